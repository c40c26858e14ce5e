/*
 * Flying enemy that starts airborne with a sensor fixture, a looping rotor sound and two
 * engine-smoke effects. Flight follows the Frost buff: onTick drops Frost whose time exceeds 30
 * and calls setFlying with whether any Frost is left. Frost balls can ground it or, when a Frost
 * buff is already present, swap that Frost for a HotShild and lift it again. setFlying is the
 * single switch for scale, rotor sound, fixture sensor state, crash damage and the shield, and it
 * returns early when the state is unchanged.
 */
package com.quavoto.woe.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.quavoto.woe.WrathOfEnergyGameClass;
import com.quavoto.woe.buff.HotShildBuff;
import com.quavoto.woe.managers.EffectManager;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.system.Buff;
import com.quavoto.woe.system.GameSettings;

public class EnemyFlyBird extends Enemy {
	private Sound rotorSound;
	private long rotorSoundID = -1;
	
	private Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();

	public EnemyFlyBird(float x, float y, float yaw) {
		super(x, y, yaw, EnemyInfoStruct.get("FlyBird"));
		this.isFlying = true;
		this.healthStatusBar.ShowHint = true;

		this.rotorSound = SoundManager.getSound("FlyBird.MoveLoop");
		// A null-sound placeholder is turned into null, so later checks only need to test for
		// null.
		if(SoundManager.isNullSound(this.rotorSound))
			this.rotorSound = null;
		if(this.rotorSound != null)
			this.rotorSoundID = this.rotorSound.loop(GameSettings.getSoundVolume() * 0.5f);

		MassData md = this.body.getMassData();
		// The heavy mass is written back through setMassData, since changing the returned copy
		// alone has no effect.
		md.mass = 3000f;
		this.body.setMassData(md);

		this.addAIModel("AI.Walk");
		this.addAIModel("AI.Attack");
		
		this.effects.add(EffectManager.createEffect("EngineSmoke"));
		this.effects.add(EffectManager.createEffect("EngineSmoke"));
	}

	@Override
	protected boolean preFixtureCreate(FixtureDef fixtureDef) {
		fixtureDef.isSensor = true;
		return true;
	}

	@Override
	public void postContact(Body B) {
		if(B.getUserData() != null && B.getUserData() instanceof EnergyBall) {
			EnergyBall ball = (EnergyBall)B.getUserData();

			Buff buff = this.getBuffList().get("HotShild");
			// An active HotShild makes frost hits do nothing special. Without a Frost buff the hit
			// grounds the bird; with one, that Frost is replaced by a HotShild of time 15 and the
			// bird rises.
			if(buff == null && ball.info.ID.equals("frost")) {
				buff = this.getBuffList().get("Frost");
				if(buff == null)
					this.setFlying(false);
				else {
					buff.remove();
					this.getBuffList().add(new HotShildBuff(this, 15));
					this.setFlying(true);
				}
			}

			// Only a grounded bird takes damage from balls; while flying its fixtures are sensors.
			if(!this.isFlying) {
				this.damage(ball.getDamage());
			}
		}
	}
	
	@Override
	public void preRemove() {
		// rotorSoundID of -1 means no loop is playing. Both this and onDeath reset it, so the loop
		// is stopped at most once.
		if(this.rotorSoundID >= 0) {
			rotorSound.stop(this.rotorSoundID);
			this.rotorSoundID = -1;
		}
		
		// Pooled effects are handed back to their pool before the list is cleared.
		for(int i = 0; i < this.effects.size; ++i)
			this.effects.get(i).free();
		this.effects.clear();
	}

	@Override
	protected void onDeath() {
		super.onDeath();

		if(this.rotorSoundID >= 0) {
			rotorSound.stop(this.rotorSoundID);
			this.rotorSoundID = -1;
		}

		this.addAttach(Effects.Explode(3), false);
		SoundManager.playSound("Explode");
	}
	
	public void setFlying(boolean isFlying) {
		// Dead birds and repeated states return at once, so the per-frame call from onTick only
		// acts on a real change.
		if(!this.isAlive() || this.isFlying == isFlying)
			return;
		this.isFlying = isFlying;

		// The body is deactivated while fixtures switch between sensor and solid and then
		// reactivated. The switch reads isFlying when it runs, not when it was created.
		final Runnable updateFixture = new Runnable() {
			@Override
			public void run() {
				if(EnemyFlyBird.this.body != null) {
					EnemyFlyBird.this.body.setActive(false);
					Array<Fixture> fixtureList = EnemyFlyBird.this.body.getFixtureList();
					for(Fixture fixture : fixtureList)
						fixture.setSensor(EnemyFlyBird.this.isFlying);
					EnemyFlyBird.this.body.setActive(true);
				}
			}
		};

		if(isFlying) {
			this.addAction(Actions.scaleBy(0.2f, 0.2f, 1.0f));
			if(this.rotorSound != null)
				this.rotorSoundID = this.rotorSound.loop(GameSettings.getSoundVolume() * 0.5f);
			Gdx.app.postRunnable(updateFixture);

			// Taking off without a shield adds a short HotShild of time 1.
			if(this.getBuffList().get("HotShild") == null)
				this.getBuffList().add(new HotShildBuff(this, 1));
		}
		else {
			if(this.rotorSoundID >= 0) {
				rotorSound.stop(this.rotorSoundID);
				this.rotorSoundID = -1;
			}

			SoundManager.playSound("FlyBird.CrashAlert");

			// Landing first shrinks over one second. Only then does the bird take 20 crash damage,
			// shake the camera and make its fixtures solid.
			this.addAction(Actions.sequence(
					Actions.scaleBy(-0.2f, -0.2f, 1.0f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							EnemyFlyBird.this.damage(20);
							SoundManager.playSound("FlyBird.Crash");
							WrathOfEnergyGameClass.instance.cameraShakeStart(1, 0.5f);
							Gdx.app.postRunnable(updateFixture);
						}
					})
					));
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for(int i = 0; i < effects.size; ++i) {
			ParticleEffectPool.PooledEffect effect = this.effects.get(i);
			effect.draw(batch);
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void onTick(float dt) {
		super.onTick(dt);
		for(int i = 0; i < effects.size; ++i) {
			ParticleEffectPool.PooledEffect effect = this.effects.get(i);
			// The two smoke effects sit at local offsets (0, 50) and (0, -50), one on each side.
			Vector2 position = this.getAttachPosition(0, (i == 0 ? 1 : -1) * 50);
			effect.setPosition(position.x, position.y);

			Array<ParticleEmitter> emitters = effect.getEmitters();
			for(int j = 0; j < emitters.size; ++j) {
				ParticleEmitter emitter = emitters.get(j);
				ParticleEmitter.ScaledNumericValue angle = emitter.getAngle();
				// Emission points opposite the facing, spread 4 degrees to either side.
				float rotation = this.getRotation() + 180.0f;
				angle.setLow(rotation - 4.0f, rotation + 4.0f);
				angle.setHigh(rotation - 4.0f, rotation + 4.0f);
			}

			// When grounded, allowCompletion lets the smoke fade out instead of cutting it off.
			if(this.isFlying)
				effect.start();
			else
				effect.allowCompletion();
			effect.update(dt);
		}
		
		Buff buff = this.getBuffList().get("Frost");
		// Frost stacked past 30, for example through repeated inc calls, is dropped. The bird then
		// takes off again, because flight follows whether a Frost buff is present.
		if(buff != null && buff.getTime() > 30) {
			buff.remove();
			buff = null;
		}
		this.setFlying(buff == null);
	}

	@Override
	protected float attack(float dmg) {
		addAction(Actions.sequence(
			Actions.run(new Runnable() { 
				@Override
				public void run() {
					SoundManager.playSound("FlyBird.Reload");
				}
			}), 
			Actions.delay(1.6f),
			Actions.run(new Runnable() { 
				@Override
				public void run() {
					SoundManager.playSound("FlyBird.Attack");
				}
			})
		));

		// Plays the reload sound, waits 1.6 seconds and then plays the attack sound; it returns
		// 1.7, while the other enemies here return 0.
		return 1.7f;
	}
}
