/*
 * Timed red-tint marker on an enemy, looked up by the name HotShild; the flying enemy uses it to
 * ignore frost hits and to decide whether to add a fresh one.
 */
package com.quavoto.woe.buff;

import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.system.Buff;

public class HotShildBuff extends Buff {
	public HotShildBuff(Enemy target, float time) {
		super("HotShild", target);
		this.time = time;
	}

	@Override
	public void onStart() {
		Enemy enemy = (Enemy) this.target;
		enemy.setColor(1, 0.2f, 0.2f, 1);
	}

	@Override
	public void onEnd() {
		Enemy enemy = (Enemy) this.target;
		enemy.setColor(1, 1, 1, 1);
	}
	
	@Override
	public String toString() {
		// Shows only the remaining time after a colon separator.
		return " : " + this.getTime();
	}
}
