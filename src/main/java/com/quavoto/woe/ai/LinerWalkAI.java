/*
 * Moves the entity straight along its current body heading at uInfo.Speed. It never steers, and it
 * lets any spin die away.
 */
package com.quavoto.woe.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.ObjectAIModel;

public class LinerWalkAI extends ObjectAIModel {
    public LinerWalkAI() {
        super("AI.LinerWalk");
    }

    @Override
    public void step(Enemy entity, Body body, float deltaT) {
        if (body == null) return;

        Vector2 body_velocity = body.getLinearVelocity(),
                velocity_vector = new Vector2(entity.uInfo.Speed * MathUtils.cos(body.getAngle()) * GameClass.STAGE_TO_WORLD, entity.uInfo.Speed * MathUtils.sin(body.getAngle()) * GameClass.STAGE_TO_WORLD);

        float body_rotation = body.getAngularVelocity(), av = 0;

        // lerp closes a deltaT fraction of the gap to the wanted velocity. With av fixed at 0,
        // spin shrinks by the factor (1 - 5*deltaT), which is 0.92 per step at deltaT 0.016.
        body.setLinearVelocity(body_velocity.lerp(velocity_vector, 1.0f * deltaT));
        body.setAngularVelocity((1 - 5 * deltaT) * body_rotation + av * 5 * deltaT);
    }
}
