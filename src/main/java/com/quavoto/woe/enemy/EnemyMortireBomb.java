/*
 * A mortar shell that flies from where it spawns toward a scattered point near the tower's launch
 * position and explodes there. The constructor picks the landing point, shares it with the AI
 * models under the key "target", and records the start point and start distance. draw compares the
 * remaining distance with that start distance to pick a sprite frame and a scale. attack damages
 * bodies within a radius, plays the explosion and removes the shell.
 */
package com.quavoto.woe.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.sensors.CircleSensor;
import com.quavoto.woe.sensors.Sensor;
import com.quavoto.woe.sensors.SensorListener;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.ObjectAIModel;

public class EnemyMortireBomb extends Enemy {
    public EnemyMortireBomb(float x, float y, float yaw, float prct) {
        super(x, y, 180, EnemyInfoStruct.get("Mortire.Bomb"));

        healthStatusBar.setVisible(false);

        // random landing point around the tower, scattered less as prct grows
        float rad = MathUtils.random() * ((float) Math.PI * 2.0f);
        // The scatter radius is up to 50 times (1 - prct): prct 0 allows up to 50, prct 0.5 up to
        // 25, and prct 1 lands exactly on the launch point.
        float dist = MathUtils.random() * 50 * (1 - prct);


        target = new Vector2(GameClass.tower.getLaunchX() + MathUtils.cos(rad) * dist, GameClass.tower.getLaunchY() + MathUtils.sin(rad) * dist);
        ObjectAIModel.getSharedData(this).put("target", target);


        addAIModel("AI.Walk");
        addAIModel("AI.Attack");

        startX = x;
        startY = y;

        float ox = target.x - x;
        float oy = target.y - y;

        // This is the fixed baseline for draw's progress ratio and scale curve; it is set once
        // here and never updated.
        startDist = (float)Math.sqrt(ox * ox + oy * oy);

        sprite.setSize(frameSize, frameSize);
    }

    protected float attack(final float dmg) {
        // Every body within a radius of 200 whose user data is an Enemy takes dmg; the listener
        // ignores all other bodies.
        final CircleSensor sensor = new CircleSensor(getX(), getY(), 200, new SensorListener() {
            @Override
            public void Trigger(Sensor sensor, Body b) {
                if (b.getUserData() != null && b.getUserData() instanceof  Enemy) {
                    Enemy e = (Enemy) b.getUserData();

                    e.damage(dmg);
                }
            }
        });

        // Disposal is posted to run later on the render thread rather than done at once, so the
        // sensor stays in the world until then.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                sensor.dispose();
            }
        });

        SoundManager.get("Rocket.Explode").get().play(GameSettings.getSoundVolume());

        //remove and send attach (effect)
        addAttach(Effects.Explode(0.5f), false);
        remove();

        return 0;
    }

    @Override
    protected boolean preBodyCreate(BodyDef bodyDef) {
        // Bullet mode gives the fast-moving shell Box2D continuous collision, so it does not pass
        // through other bodies between steps.
        bodyDef.bullet = true;
        return true;
    }

    @Override
    protected boolean preFixtureCreate(FixtureDef fixtureDef) {
        return false;
    }

    public float startX, startY;
    public Vector2 target;
    public float startDist;
    public void draw (Batch batch, float parentAlpha) {
        int frameID = 0;
        float dist = Vector2.dst(target.x, target.y, getX(), getY());
        float prc = dist / startDist;

        // Frames advance as the shell closes in: above 0.75 of the start distance it shows frame
        // 0, down to 0.5 frame 1, down to 0.25 frame 2, and frame 3 for the last quarter.
        if (prc <= 0.25)
            frameID = 3;
        else if (prc <= 0.5)
            frameID = 2;
        else if (prc <= 0.75)
            frameID = 1;

        // Frames are frameSize squares laid side by side in the row starting at y 85.
        sprite.setRegion(frameSize * frameID, 85, frameSize, frameSize);

        // parabolic scale: largest halfway along the flight
        float scale = 0.8f + (-((dist - startDist / 2) * (dist - startDist / 2)) + 0.25f * (startDist * startDist)) / 250000.0f;

        // With startDist 500 the scale is 0.8 at launch and at landing, and 0.8 + 62500/250000 =
        // 1.05 at the midpoint, so longer flights swell more.
        setScale(scale);
        super.draw(batch, parentAlpha);

        // Once the tower is dead, the shell removes itself on its next draw instead of landing.
        if (!GameClass.tower.isAlive()) {
            remove();
        }
    }

    private final static int frameSize = 36;
}
