/*
 * Pushes a ground enemy directly away from the ball's centre on each bounce; flying enemies are
 * not moved.
 */
package com.quavoto.woe.EnergyBalls;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.objects.UserTower;

public class NormalEnergyBall extends EnergyBall {
	
	public NormalEnergyBall(float x, float y, UserTower uowner, EnergyBallInfoStruct binfo) {
		super(x,y,uowner, binfo);
	}

	@Override
	protected void onBounce(final Enemy enemy) {
		// Если это робер который можно лететь то его даже не двигаем
		if (!enemy.isFlying) {
			// Impulse size scales with ball speed. At speed 4 it is 100, and with the enemy
			// straight to the right (angle 0) the impulse is (100, 0), applied at the enemy body's
			// position.
			float pow = 25 * getBody().getLinearVelocity().len();

			Vector2 p2 = enemy.getBody().getPosition();
			Vector2 p1 = getBody().getPosition();
			float deltaX = p2.x - p1.x;
			float deltaY = p2.y - p1.y;
			float angle = MathUtils.atan2(deltaY,deltaX);  //Вычисляем угол
			enemy.getBody().applyLinearImpulse(new Vector2(pow*MathUtils.cos(angle),pow*MathUtils.sin(angle)), p2, true);
		}
	}
}
