/*
 * Frost debuff for an enemy: onStart slows it, tints it blue and halts its body, onEnd undoes
 * both, and inc extends the remaining time by the initial duration on each repeat hit.
 */
package com.quavoto.woe.buff;

import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.system.Buff;

public class FrostBuff extends Buff {
	private float startTime = 0f;
	private float delta;

	public FrostBuff(Enemy target, float time) {
		super("Frost", target);
		this.time = time;
		this.startTime = time;
	}

	@Override
	public void inc() {
		this.time += this.startTime;
	}

	@Override
	public void onStart() {
		Enemy enemy = (Enemy) this.target;
		// The slowdown is capped at 500 and stored so onEnd adds back exactly what was removed;
		// e.g. speed 800 gives delta 500 and leaves 300, and speed 300 drops to 0.
		this.delta = Math.min(500, enemy.uInfo.Speed);
		enemy.uInfo.Speed = enemy.uInfo.Speed - this.delta;
		enemy.setColor(0, 0, 1, 1);
		enemy.getBody().setLinearVelocity(0,0);
	}

	@Override
	public void onEnd() {
		Enemy enemy = (Enemy) this.target;
		enemy.setColor(1, 1, 1, 1);
		enemy.uInfo.Speed += this.delta; 
	}
}
