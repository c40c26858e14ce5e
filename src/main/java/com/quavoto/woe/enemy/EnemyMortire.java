/*
 * Mortar enemy that follows a searched path toward the tower. On attack it launches a bomb into
 * the air layer from a point 20 units ahead along its facing and plays a launch sound. On death it
 * explodes with a sound.
 */
package com.quavoto.woe.enemy;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;

public class EnemyMortire extends Enemy {
	public EnemyMortire(float x, float y, float yaw) {
		super(x, y, yaw, EnemyInfoStruct.get("Mortire"));
		this.addAIModel("AI.SearchPathWalk");
		this.addAIModel("AI.Attack");
		
	}
	
	private void sendBomb(float x, float y, float angle) {
		// The bomb receives the remaining life fraction; e.g. 50 life of 200 maximum passes 0.25.
		GameClass.AirLayout.addActor(new EnemyMortireBomb(x, y, angle, this.getLife() / this.uInfo.MaxLife));
	}
	
	@Override
	protected void onDeath() {
		super.onDeath();
		this.addAttach(Effects.Explode(), false);
		SoundManager.get("Explode").get().play(GameSettings.getSoundVolume());
	}

	@Override
	protected float attack(float dmg) {
		Matrix3 mParent = new Matrix3();
		// The matrices form translate × rotate × scale, so the local muzzle point is scaled,
		// rotated by the enemy's angle in degrees and then moved to its position; e.g. at (100,
		// 100) with rotation 90 and scale 1, (20, 0) becomes (100, 120).
		mParent = mParent.idt().translate(getX(), getY()).mul(new Matrix3().idt().rotate(this.getRotation()));
		mParent = mParent.mul(new Matrix3().idt().scale(this.getScaleX(), this.getScaleY()));

		Vector2 vPosition = new Vector2(20.0f,0.0f);
		vPosition = vPosition.mul(mParent);
			
		sendBomb(vPosition.x, vPosition.y, this.getRotation());
		SoundManager.get("Rocket.Launch").get().play(GameSettings.getSoundVolume());
		return 0;
	}
}
