/*
 * Stores one particle effect pool per key and hands out pooled effect instances from it; callers
 * register a template effect with add, then call createEffect each time they need one.
 */
package com.quavoto.woe.managers;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import java.util.Hashtable;

public class EffectManager {
	private static Hashtable<String, ParticleEffectPool> effectsStorage = new Hashtable<String, ParticleEffectPool>();

	public static void add(String key, ParticleEffect effect){
		// When a pool already exists for the key, the new effect is ignored and the existing pool
		// is put back, so the first template registered for a key wins.
		ParticleEffectPool pool = effectsStorage.get(key);
		if (pool == null){
			// The pool starts with room for 2 effects and keeps at most 32 freed effects for
			// reuse.
			pool = new ParticleEffectPool(effect, 2, 32);
		}
		effectsStorage.put(key, pool);
	}
	
	public static ParticleEffectPool.PooledEffect createEffect(String key){
		ParticleEffectPool pool = effectsStorage.get(key);
		// An unregistered key yields null rather than an effect.
		if (pool == null)
			return null;
		return pool.obtain();
	}
}
