/*
 * On each bounce an ion ball kills an EnemyEnergyRober outright. Any other enemy gets a new
 * IonBuff with 12 when its buff list has no "Ion" entry, and otherwise the existing buff's inc()
 * is called. Unlike the frost ball, it does not change LifeTime.
 */
package com.quavoto.woe.EnergyBalls;

import com.quavoto.woe.buff.IonBuff;
import com.quavoto.woe.enemy.EnemyEnergyRober;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.objects.UserTower;
import com.quavoto.woe.system.Buff;

public class IonEnergyBall extends EnergyBall {
		
	public IonEnergyBall(float x, float y, UserTower uowner, EnergyBallInfoStruct binfo) {
		super(x,y,uowner, binfo);
	}
	
	@Override
	protected void onBounce(final Enemy enemy) {
		Buff buff;
		buff = enemy.getBuffList().get("Ion");
		
		//Енеми робер дохнет отъ ЙОНной физыки
		if (enemy instanceof EnemyEnergyRober) {
			enemy.kill();
		} else 
		if (buff==null) {
			new IonBuff(enemy, 12);
		} else {
			buff.inc();
		}
	}
}
