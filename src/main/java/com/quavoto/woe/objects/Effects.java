package com.quavoto.woe.objects;

import com.quavoto.woe.system.MathEx;

public final class Effects { 
	public static GameActor Explode(float scale){
		return new ParticleEffectActor("Explosion", scale);
	}

	public static GameActor Explode(){
		return Explode(1);
	}

	public static GameActor IonBuff(float scale){
		// ds is a fifth of scale, for example 0.2 for scale 1, and is passed with scale to
		// MathEx.getRandomFloat.
		float ds = 0.2f * scale;
		float randomFloat = MathEx.getRandomFloat(scale, ds);
		AnimationActor effect = new AnimationActor("Misc", "IonBuff", randomFloat);
		// The buff keeps playing after its animation ends, so the caller must remove it.
		effect.flagIsRemoveOnEnd = false;
		// Random rotation in degrees, from 0 up to 360.
		effect.setRotation((float)(Math.random() * 360f));
		return effect;
	}

	public static GameActor IonBuff(){
		return IonBuff(1f);
	}
}
