/*
 * Plays one animation from an animation sprite group as a stage actor. The animation is picked
 * from the group by name or as the group's default, and the actor is sized from its first frame.
 * onTick advances the play time unless paused and can remove the actor once a non-looping
 * animation ends, while draw shows the key frame for the current time with the actor's position,
 * scale and rotation.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quavoto.woe.managers.AnimationManager;
import com.quavoto.woe.system.AnimationSpriteGroup;

public class AnimationActor extends GameActor {
	/**
	 * Play time accumulated by onTick and used by draw to choose the key frame; setAnimation
	 * resets it to 0.
	 */
	private float time = 0;
	private AnimationSpriteGroup group;
	private Animation animation;
	private Sprite sprite;

	/**
	 * When true, onTick removes the actor from the stage once its animation has finished.
	 */
	public boolean flagIsRemoveOnEnd = true;
	public boolean flagIsPaused = false;

	/**
	 * The group may be null, which leaves an empty sprite and no animation, so draw shows nothing.
	 */
	public AnimationActor(AnimationSpriteGroup group, float x, float y){
		this.group = group;
		if (this.group != null){
			this.animation = this.group.getDefault();
		}
		if (animation != null){
			this.sprite = new Sprite(animation.getKeyFrame(0));
		}else{
			this.sprite = new Sprite();
		}
		setSize(sprite.getWidth(), sprite.getHeight());
		setOrigin(sprite.getOriginX(), sprite.getOriginY());
		setPosition(x, y);
	}

	public AnimationActor(String group, String animation, float scale){
		// The group name must be registered with AnimationManager, because the result is used
		// without a null check; an unknown animation name falls back to the group's default.
		this.group = AnimationManager.get(group);
		if (this.group.isHasAnimation(animation)){
			this.animation = this.group.get(animation);
		}else{
			this.animation = this.group.getDefault();
		}
		createSprite();
		// Scale is set on the actor and copied onto the sprite in draw.
		setScale(scale);
	}

	public AnimationActor(String group, String animation, float x, float y){
		this.group = AnimationManager.get(group);
		if (this.group.isHasAnimation(animation)){
			this.animation = this.group.get(animation);
		}else{
			this.animation = this.group.getDefault();
		}
		createSprite();
		setPosition(x, y);
	}

	private void createSprite(){
		if (animation != null){
			this.sprite = new Sprite(animation.getKeyFrame(0));
		}else{
			this.sprite = new Sprite();
		}
		// Actor size and origin follow the sprite, which takes them from the first frame.
		setupActor();
	}

	private void setupActor(){
		this.setSize(sprite.getWidth(), sprite.getHeight());
		this.setOrigin(sprite.getOriginX(), sprite.getOriginY());
	}

	public void setAnimationGroup(AnimationSpriteGroup group){
		// Switching to a different group selects its default animation but keeps the current time;
		// if that default is missing, the sprite keeps its old frame.
		if (this.group != group){
			this.group = group;
			if (this.group != null){
				animation = this.group.getDefault();
				if (animation != null){
					sprite.setRegion(animation.getKeyFrame(0));
					setupActor();
				}
			}else{
				animation = null;
			}
		}
	}

	public void setAnimation(String animation) {
		if (group != null){
			this.animation = group.get(animation);
			// Restarting at time 0 makes the new animation play from its first frame.
			time = 0;
			if (this.animation != null){
				TextureRegion region = this.animation.getKeyFrame(0);
				this.sprite.setRegion(region);
				this.sprite.setSize(region.getRegionWidth(), region.getRegionHeight());
				// The origin is centred on the new frame so rotation turns around its middle.
				this.sprite.setOrigin(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
				setupActor();
			}
		}
	}

	public Animation getAnimation(){
		return animation;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float value) {
		time = value;
	}

	@Override
	public void onTick(float dt) {
		if ((!flagIsPaused) && (animation != null)){
			// For NORMAL and REVERSED modes time stops growing at the duration, so the animation
			// stays finished and holds its end frame when the actor is not removed.
			if (animation.isAnimationFinished(time) && flagIsRemoveOnEnd){
				remove();
			}
			// Looping play modes keep advancing past the animation duration
			if ((time < animation.getAnimationDuration())
					|| ((animation.getPlayMode() != Animation.PlayMode.NORMAL)
					&& (animation.getPlayMode() != Animation.PlayMode.REVERSED)))
					time += dt;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		if (animation != null){
			// Position, scale and rotation are copied from the actor every frame, so actions
			// applied to the actor move the sprite.
			sprite.setPosition(getX(), getY());
			sprite.setScale(getScaleX(), getScaleY());
			sprite.setRotation(getRotation());
			if (animation != null){
				sprite.setRegion(animation.getKeyFrame(time));
			}
			sprite.draw(batch, parentAlpha);
		}
	}
}
