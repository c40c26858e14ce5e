/*
 * Base class for game actors that caches a translate-scale-rotate matrix and runs per-frame logic
 * through onTick. Each position, origin, scale and rotation setter marks the cache dirty, and
 * getMatrix rebuilds it on its next call. This way getAttachPosition maps a local offset to stage
 * space with current values. act is final and skips both scene2d actions and onTick while the game
 * is paused.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quavoto.woe.system.GameClass;

public abstract class GameActor extends Actor {
	private boolean isNeedUpdateMatrix = true;
	private Matrix3 matrix = null;
	
	private void invalidateMatrix() {
		isNeedUpdateMatrix = true;
	}
	
	protected Matrix3 getMatrix() {
		if (isNeedUpdateMatrix || matrix == null) {
			if (matrix == null)
				matrix = new Matrix3();			
			// An offset is rotated first, then scaled, then moved by (x, y); the origin is not
			// used. Example: at (100, 50) with scale 2 and rotation 90, offset (10, 0) maps to
			// (100, 70).
			matrix.idt().translate(getX(), getY()).scale(getScaleX(), getScaleY()).rotate(getRotation());
			isNeedUpdateMatrix = false;
		}
		return matrix;
	}
	
	public Vector2 getAttachPosition(float offsetX, float offsetY) {
		Vector2 result = new Vector2(offsetX, offsetY);
		// Allocates a new Vector2 on each call.
		return result.mul(getMatrix());
	}
	
	
	abstract public void onTick(float dt);
	
	@Override
	public final void act (float dt) {
		// While paused, actions and onTick both stop, and subclasses can't override this because
		// act is final.
		if (!GameClass.isPause()) {
			super.act(dt);
			onTick(dt);
		}
	}
	
	@Override
	public void setX (float x) {
		super.setX(x);
		invalidateMatrix();
	}
	
	@Override
	public void setY (float y) {
		super.setY(y);
		invalidateMatrix();
	}
	
	@Override
	public void setPosition (float x, float y) {
		super.setPosition(x, y);
		invalidateMatrix();
	}
	
	@Override
	public void setOriginX (float originX) {
		super.setOriginX(originX);
		invalidateMatrix();
	}
	
	@Override
	public void setOriginY (float originY) {
		super.setOriginY(originY);
		invalidateMatrix();
	}
	
	@Override
	public void setOrigin (float originX, float originY) {
		super.setOrigin(originX, originY);
		invalidateMatrix();
	}
	
	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		invalidateMatrix();
	}
	
	@Override
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		invalidateMatrix();
	}
	
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		invalidateMatrix();
	}
	
	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		invalidateMatrix();
	}
	
	@Override
	public void setRotation (float degrees) {
		super.setRotation(degrees);
		invalidateMatrix();
	}
}
