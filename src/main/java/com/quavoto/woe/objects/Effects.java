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
		// The scale varies by up to a fifth either way, for example 0.8 to 1.2 for scale 1.
		AnimationActor effect = new AnimationActor("Misc", "IonBuff", MathEx.getRandomFloat(scale, 0.2f * scale));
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
