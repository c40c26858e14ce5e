/*
 * Stationary enemy that pairs with another wall and spans a box sensor between them. Energy balls
 * entering the sensor are removed on a later frame, and an ion ball switches the sensor off for
 * ten more seconds on both walls. Both partners hold the same sensor and copy the disable timer,
 * and setSecond keeps these links symmetric. While the sensor is enabled, draw covers its box with
 * a flickering red rectangle.
 */
package com.quavoto.woe.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.sensors.BoxSensor;
import com.quavoto.woe.sensors.Sensor;
import com.quavoto.woe.sensors.SensorListener;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;

public class EnemyEnergyWall extends Enemy {
	private BoxSensor sensor;
	private EnemyEnergyWall second = null;
	/**
	 * Seconds the sensor stays disabled. Each wall counts down its own copy in onTick, and an ion
	 * hit copies the raised value to the partner.
	 */
	private float time = 0.0f;

	public EnemyEnergyWall(float x, float y, float yaw) {
		super(x, y, yaw, EnemyInfoStruct.get("EnergyWall"));
	}

	public void setSecond(EnemyEnergyWall second) {
		// Passing the current partner does nothing. Otherwise the old partner loses both its link
		// and its sensor reference, and the new partner links back here and receives the same
		// sensor.
		if(second != this.second) {
			// Unpairing or pairing anew disposes the old shared sensor.
			if(this.sensor != null)
				this.sensor.dispose();

			if(this.second != null) {
				this.second.second = null;
				this.second.sensor = null;
			}
			this.second = second;
			if(this.second != null)
				this.second.second = this;

			if(second != null) {
				// The sensor centre is the midpoint of the two walls, with y measured from their
				// origins. Its height is their vertical gap, so walls at y 100 and 300 give h 200,
				// and its width is always 20.
				float x = (this.second.getX() + this.getX()) / 2;
				float y = (this.second.getY() - this.second.getOriginY() + this.getY() - this.getOriginY()) / 2;		
				float h = Math.abs(this.second.getY() - this.getY());
				
				this.sensor = new BoxSensor(x, y, 20, h, new SensorListener() {
					@Override
					public void Trigger(Sensor sensor, Body body) {
						// Only EnergyBall bodies are affected; other bodies pass through the
						// sensor untouched.
						if(body.getUserData() != null && body.getUserData() instanceof EnergyBall) {
							final EnergyBall ball = (EnergyBall)body.getUserData();
							// an ion ball disables the wall of both towers for a while
							if (ball.info.ID.equals("ion")) {
								EnemyEnergyWall.this.time += 10;
								EnemyEnergyWall.this.second.time = EnemyEnergyWall.this.time;
							}
							Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {ball.remove();}
								});
						}
					}
				});
			}
			if(this.second != null)
				this.second.sensor = this.sensor;
		}
	}

	@Override
	protected boolean preBodyCreate(BodyDef bodyDef) {
		// A kinematic body is moved only by code, so collisions never push the wall.
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		return true;
	}

	@Override
	protected boolean preFixtureCreate(FixtureDef fixtureDef) {
		return true;
	}

	@Override
	protected void onDeath() {
		super.onDeath();

		// Unpairing here disposes the shared sensor and clears the partner's links, so the
		// surviving wall no longer blocks anything.
		this.setSecond(null);

		this.addAttach(Effects.Explode(0.8f), false);
		SoundManager.get("Explode").get().play(GameSettings.getSoundVolume());
	}

	@Override
	protected float attack(float dmg) {
		return 0;
	}
	
	@Override
	public void onTick(float dt) {
		if(sensor != null) {
			// While time is positive the sensor stays off. Once time runs out it is clamped to 0,
			// which also clears any overshoot from a large dt, and the sensor is turned back on.
			if(this.time > 0) {
				sensor.setEnabled(false);
				this.time -= dt;
			}
			else {
				this.time = 0;
				sensor.setEnabled(true);
			}
		}
		super.onTick(dt);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(this.sensor != null && this.sensor.isEnabled()) {
			// The shape renderer unbinds the batch's shader, so the batch is ended around it.
			batch.end();
			GameClass.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			// New random brightness and alpha on every frame make the barrier flicker.
			float light = MathUtils.random(0.3f, 0.7f);
			float alpha = MathUtils.random(0.2f, 0.3f);
			GameClass.shapeRenderer.setProjectionMatrix(this.getStage().getCamera().combined);
			GameClass.shapeRenderer.setColor(light, 0, 0, alpha);
			float w = this.sensor.getWidth();
			float h = this.sensor.getHeight();
			// The sensor's position is its centre, so half of each size is subtracted to get the
			// corner that rect expects.
			float x = this.sensor.getX() - w / 2;
			float y = this.sensor.getY() - h / 2;
			GameClass.shapeRenderer.rect(x, y, w, h);
			GameClass.shapeRenderer.flush();
			GameClass.shapeRenderer.end();
			batch.begin();
		}
		super.draw(batch, parentAlpha);
	}
}
