/*
 * Ion debuff that stops an enemy attacking while it lasts and attaches an ion animation to it;
 * each repeat hit through inc adds the initial duration again.
 */
package com.quavoto.woe.buff;

import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.GameActor;
import com.quavoto.woe.system.Buff;

public class IonBuff extends Buff {
	private float startTime;
	private GameActor buffAnimation = null;

	public IonBuff(Enemy target, float time) {
		super("Ion", target);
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
		enemy.uInfo.CanAttack = false;
		// The animation is kept in a field so that onEnd can remove the same actor it attached.
		this.buffAnimation = Effects.IonBuff(1.5f);
		enemy.addAttach(this.buffAnimation, true);
	}

	@Override
	public void onEnd() {
		Enemy enemy = (Enemy) this.target;
		enemy.uInfo.CanAttack = true;
		// buffAnimation is set only in onStart, so onEnd depends on onStart having run first.
		this.buffAnimation.remove();
	}
}
