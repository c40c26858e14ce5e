/*
 * Turns a bounce into an area blast: onBounce opens a CircleSensor of radius 200 × info.Size
 * around the ball and gives it a listener that pushes or damages each body it reports. It then
 * disposes the sensor, adds an explosion particle actor to the ground layer and plays a sound. The
 * listener removes the ball when the sensor calls onDestroy. Bullets are ignored, other non-enemy
 * bodies have their velocity overwritten, ground enemies get an impulse and falloff damage, and
 * flying enemies are left alone.
 */
package com.quavoto.woe.EnergyBalls;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.objects.ParticleEffectActor;
import com.quavoto.woe.objects.UserTower;
import com.quavoto.woe.sensors.CircleSensor;
import com.quavoto.woe.sensors.Sensor;
import com.quavoto.woe.sensors.SensorListener;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;

public class ExplodeEnergyBall extends EnergyBall {
	
	public ExplodeEnergyBall(float x, float y, UserTower uowner, EnergyBallInfoStruct binfo) {
		super(x,y,uowner, binfo);
	}

	@Override
	protected void onBounce(final Enemy enemy) {
		final float  force = 200 * info.Size;
		final ExplodeEnergyBall ball = this;
		
		//Бежим и ищем всех чуваков в радиусе для этого в мировых координатах.
		CircleSensor sensor = new CircleSensor(getX(),getY(), force,
		new SensorListener() {
			@Override
			public void onDestroy() {
				ball.remove();
			}

			@Override
			public void Trigger(Sensor s, Body b) {
				// Without a physics body the ball has no centre to measure from, so the trigger
				// does nothing.
				if ((ball==null) || (ball.getBody()==null)) return;
		
				Vector2 p2 = b.getPosition();
				Vector2 p1 = ball.getBody().getPosition();
				
				//Пули не трогаем
				if (!b.isBullet()) {
					float deltaX = p2.x - p1.x;
					float deltaY = p2.y - p1.y;
					float angle = MathUtils.atan2(deltaY,deltaX);  //Вычисляем угол
					// Takes the radius converted to world units minus the centre-to-body distance.
					// It is largest at the centre, zero at the edge and negative beyond it.
					float distance = force*GameClass.STAGE_TO_WORLD - (float)Math.sqrt(deltaX*deltaX+deltaY*deltaY);  // Сила отталкивания убывает с расстоянием
				
					if (b.getUserData()==null || b.getUserData()!=null && !(b.getUserData() instanceof Enemy)) {
						b.setLinearVelocity(MathUtils.cos(angle)*distance,MathUtils.sin(angle)*distance);
						} else
						if (b.getUserData()!=null && (b.getUserData() instanceof Enemy)) {
							Enemy enemy = (Enemy)b.getUserData();
							if (!enemy.isFlying  && !b.isBullet()) {
							float pow = 50 * ball.getBody().getLinearVelocity().len() * distance;
							b.applyLinearImpulse(new Vector2(pow*MathUtils.cos(angle),pow*MathUtils.sin(angle)), p2, true);
					
							// With Size 1 the damage divisor equals the full radius, so a body
							// halfway out takes 2 × Damage × 0.5 = Damage, times the damage boost.
							if (distance>=0) {
								////Оп мы теоретически попали. Надо вычислить distance и damage
								enemy.damage(2 * ball.info.Damage * (distance / (force * ball.info.Size * GameClass.STAGE_TO_WORLD)) * GameClass.getDamageBoost());
							}
						}//====================
					}//=====================				
				}// end if
			}//end function
		});		

		sensor.dispose();
		
		ParticleEffectActor effect = new ParticleEffectActor("EnergyBallExplode", getX(),getY());
		GameClass.GroundLayout.addActor(effect);
		SoundManager.get("EnergyBall.Disintegrate").get().play(GameSettings.getSoundVolume());
	}

}
