/*
 * Enemy that follows a searched path toward the tower and plays a stand animation whose speed
 * follows its movement. On attack it drains up to 50 tower energy, deals twice that as damage and
 * removes itself. On death it explodes with a sound.
 */
package com.quavoto.woe.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.quavoto.woe.managers.AnimationManager;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.system.AnimationSpriteGroup;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;

public class EnemyEnergyRober extends Enemy {
	private float time = 0.0f;
	private AnimationSpriteGroup group;
	private Animation animation;

	public EnemyEnergyRober(float x, float y, float yaw) {
		super(x, y, yaw, EnemyInfoStruct.get("EnergyRober"));
		this.addAIModel("AI.SearchPathWalk");
		this.addAIModel("AI.Attack");
		this.group = AnimationManager.get("EnergyRobber");
		this.animation = this.group.get("Stand");
	}

	@Override
	protected void onDeath() {
		super.onDeath();

		this.addAttach(Effects.Explode(0.6f), false);
		SoundManager.get("Explode").get().play(GameSettings.getSoundVolume());
	}
	
	@Override
	public void onTick(float dt) {
		// Animation time advances by the fraction of full speed actually moved, so a standing
		// robber holds its frame and one at full speed plays in real time; e.g. half speed for 0.1
		// s adds 0.05.
		this.time += Gdx.graphics.getDeltaTime() * this.body.getLinearVelocity().len() / (uInfo.Speed * GameClass.STAGE_TO_WORLD);
		super.onTick(dt);
	}

	@Override
	protected float attack(float dmg) {
		// Example: tower energy 30 drains 30 and deals 60 damage, and energy 80 drains 50 and
		// deals 100. With no energy nothing happens and the robber stays on the field.
		float energy = Math.min(GameClass.tower.getEnergy(), 50);
		if(energy > 0) {
			GameClass.tower.setEnergy(GameClass.tower.getEnergy() - energy);
			GameClass.tower.damage(2f * energy);
			this.remove();
		}
		// Returns 0 whether or not energy was drained.
		return 0;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The frame is chosen just before drawing, using the time built up in onTick.
		this.sprite.setRegion(this.animation.getKeyFrame(this.time));
		super.draw(batch, parentAlpha);
	}
}
