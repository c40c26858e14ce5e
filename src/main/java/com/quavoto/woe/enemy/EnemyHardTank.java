/*
 * Tank enemy with a separate turret sprite drawn over its hull. The turret pivots at the hull's
 * local point (-21, 0) and eases toward the tower's launch point each frame. On attack a ray is
 * drawn from the turret pivot to the launch point; it fades in, holds, fades out and is removed,
 * and a sound plays. On death it explodes with a sound.
 */
package com.quavoto.woe.enemy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quavoto.woe.UI.UITexture;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.MathEx;

public class EnemyHardTank extends Enemy {
	private final float towerAxisX = -21;
	private final float towerAxisY = 0;
	private final float towerRotationSmooth = 0.25f;
	private Sprite towerSprite;

	public EnemyHardTank(float x, float y, float yaw) {
		super(x, y, yaw, EnemyInfoStruct.get("HardTank"));
		this.towerSprite = new Sprite(TextureManager.get("Enemy.HardTank.Tower"));
		this.towerSprite.setOrigin(27, 26);
		this.towerSprite.setRotation(yaw);
		this.addAIModel("AI.SearchPathWalk");
		this.addAIModel("AI.Attack");
	}

	@Override
	protected void onDeath() {
		super.onDeath();
		this.addAttach(Effects.Explode(), false);
		SoundManager.get("Explode").get().play(GameSettings.getSoundVolume());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		Vector2 pos = this.getAttachPosition(towerAxisX, towerAxisY);
		float rotation = this.getRotation();

		// With no tower the turret follows the hull rotation; otherwise it aims at the launch
		// point, converted from radians to degrees.
		if(GameClass.tower != null)
			rotation = MathEx.getAngleBeetweenPoints(pos.x, pos.y, GameClass.tower.getLaunchX(), GameClass.tower.getLaunchY()) * MathUtils.radiansToDegrees;
		
		// The result lies a quarter of the way back from the target toward the previous turret
		// angle; e.g. previous 0 and target 40 give d = -40 and rotation 30.
		float d = this.towerSprite.getRotation() - rotation;
		rotation += this.towerRotationSmooth * d;
		
		this.towerSprite.setColor(this.getColor());
		// Sprite position is its lower-left corner, so subtracting the origin (27, 26) puts the
		// pivot on the attach point.
		this.towerSprite.setPosition(pos.x - this.towerSprite.getOriginX(), pos.y - this.towerSprite.getOriginY());		
		this.towerSprite.setRotation(rotation);
		// Colour and scale follow the hull, so tints such as Frost also show on the turret.
		this.towerSprite.setScale(this.getScaleX(), this.getScaleY());
		this.towerSprite.draw(batch, parentAlpha);
	}
	
	private float getGunX() {
		// The gun point is the turret pivot, which is correct only after draw has placed the
		// sprite.
		return this.towerSprite.getX() + this.towerSprite.getOriginX();
	}
	
	private float getGunY() {
		return this.towerSprite.getY() + this.towerSprite.getOriginY();
	}
	
	private void renderAttackRay(float targetX, float targetY) {
		float x = getGunX();
		float y = getGunY();
		float dx = targetX - x;
		float dy = targetY - y;	
		// The ray's length is the distance from pivot to target, and its origin (0, 25) pins it at
		// the gun; e.g. a target 30 right and 40 up gives width 50 at about 53.13 degrees.
		float rotation = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
		float distance = (float)Math.sqrt(dx * dx + dy * dy);
		UITexture ray = new UITexture(TextureManager.get("Enemy.HardTank.Ray"));
		ray.setOrigin(0, 25f);
		ray.setPosition(x, y);
		ray.setRotation(rotation);
		ray.setWidth(distance);
		ray.setColor(1, 1, 1, 0);
		// The ray is added to the ground layer rather than the tank, so it stays in place if the
		// tank moves or dies, and it is removed after about 0.65 seconds.
		GameClass.GroundLayout.addActor(ray);
		ray.addAction(Actions.sequence(
				Actions.alpha(1, 0.25f), 
				Actions.delay(0.15f),
				Actions.alpha(0, 0.25f),
				Actions.removeActor()
			));
	}

	@Override
	protected float attack(float dmg) {
		renderAttackRay(GameClass.tower.getLaunchX(), GameClass.tower.getLaunchY());
		SoundManager.playSound("HardTank.Attack");
		return 0;
	}
}
