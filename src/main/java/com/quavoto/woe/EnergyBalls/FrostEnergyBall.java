/*
 * On each bounce a frost ball adds 10 to its inherited LifeTime. If the enemy's buff list has no
 * "Frost" entry it attaches a new FrostBuff with 10; otherwise it calls inc() on the existing
 * buff.
 */
package com.quavoto.woe.EnergyBalls;

import com.quavoto.woe.buff.FrostBuff;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.objects.UserTower;
import com.quavoto.woe.system.Buff;

public class FrostEnergyBall extends EnergyBall {
		
	public FrostEnergyBall(float x, float y, UserTower uowner, EnergyBallInfoStruct binfo) {
		super(x,y,uowner, binfo);
	}
	
	@Override
	protected void onBounce(final Enemy enemy) {
		Buff buff;
		buff = enemy.getBuffList().get("Frost");
		LifeTime += 10;
		
		if (buff==null) {
			new FrostBuff(enemy, 10);
		} else {
			buff.inc();
		}
	}
}
