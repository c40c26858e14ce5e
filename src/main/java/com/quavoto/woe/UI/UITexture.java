/*
 * Wraps a texture region in a scene2d actor so it can sit in a stage or group and follow the
 * actor's transform and tint. The region can be swapped later without touching the bounds.
 */
package com.quavoto.woe.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that draws one texture region with its position, size, origin, scale, rotation and colour.
 */
public class UITexture extends Actor {
	private TextureRegion texture;

	public UITexture(TextureRegion texture) {
		// Without explicit bounds the actor sits at the origin and takes the region's own pixel
		// size.
		this(texture, 0, 0, texture.getRegionWidth(), texture.getRegionHeight());
	}

	public UITexture(TextureRegion texture, float x, float y, float width, float height) {
		this.texture = texture;
		setBounds(x, y, width, height);
	}

	public void changeTexture(TextureRegion texture) {
		this.texture = texture;
	}

	public TextureRegion getTexture() {
		return texture;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// The actor's alpha is multiplied by the parent's, so fading a group also fades this
		// image.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		// The batch tint goes back to white so actors drawn after this one are not tinted by it.
		batch.setColor(Color.WHITE);
	}
}
