/*
 * A rocket fired by the robot that trails engine smoke from a pooled particle effect. onTick keeps
 * the smoke at the rocket, aims it behind the rocket and advances it. draw renders the smoke over
 * the rocket body. attack plays an explosion and removes the rocket.
 */
package com.quavoto.woe.enemy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.quavoto.woe.managers.EffectManager;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;

public class EnemyRobotRocket extends Enemy {
    public EnemyRobotRocket(float x, float y, float yaw) {
        super(x, y, yaw, EnemyInfoStruct.get("Robot.Rocket"));

        healthStatusBar.setVisible(false);

        addAIModel("AI.RocketWalk");
        addAIModel("AI.Attack");

        effect = EffectManager.createEffect("EngineSmoke");

    }

    @Override
    protected float attack(float dmg) {
        SoundManager.get("Rocket.Explode").get().play(GameSettings.getSoundVolume());
        addAttach(Effects.Explode(0.4f), false);
        remove();

        return 0;
    }

    @Override
    protected boolean preBodyCreate(BodyDef bodyDef) {
        // As with the mortar shell, bullet mode gives this fast body continuous collision.
        bodyDef.bullet = true;
        return true;
    }

    @Override
    protected boolean preFixtureCreate(FixtureDef fixtureDef) {
        return false;
    }

    private ParticleEffectPool.PooledEffect effect = null;
    public void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The smoke is drawn after the body, so it appears on top of the rocket.
        effect.draw(batch);

        // If the tower has died, the rocket removes itself on its next draw.
        if (!GameClass.tower.isAlive()) {
            remove();
        }
    }

    @Override
    public void onTick(float delta) {
        super.onTick(delta);

        // The smoke source follows the rocket's attach point at offset (0,0) on every tick.
        Vector2 pos = getAttachPosition(0,0);

        effect.setPosition(pos.x, pos.y);

        {
            Array<ParticleEmitter> arr = effect.getEmitters();
            ParticleEmitter.ScaledNumericValue angle;

            float r;

            // point the engine smoke backwards relative to the rocket
            for (int i = 0; i < arr.size; i++) {
                angle = arr.get(i).getAngle();

                // With rotation 30 every emitter sends smoke between 206 and 214 degrees, an 8
                // degree cone pointing straight back.
                r = getRotation() + 180.0f;

                angle.setLow(r - 4.0f, r + 4.0f);
                angle.setHigh(r - 4.0f, r + 4.0f);
            }
        }

        // The pooled effect is advanced here with the tick delta; draw only renders it.
        effect.update(delta);
    }
}
