/*
 * Steers the entity toward the tower's launch point, which is stored once per entity in shared
 * data. It turns at RotationSpeed until the point lies within half the AttackAngle on either side,
 * and snaps its rotation once nearly aligned. It then walks in until it is within AttackRadius -
 * 10. Flying units that are in range strafe sideways instead, on an 8-second cycle. Velocity and
 * spin are eased toward their wanted values each step.
 */
package com.quavoto.woe.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.MathEx;
import com.quavoto.woe.system.ObjectAIModel;

public class WalkingAI extends ObjectAIModel {
    public WalkingAI() {
        super("AI.Walk");
    }

    @Override
    public void step(Enemy entity, Body body, float deltaT) {
        if (body == null) return;

        Vector2 body_velocity = body.getLinearVelocity(),
                velocity_vector = new Vector2(0, 0);

        float body_rotation = body.getAngularVelocity(), av = 0;

        // Stored on the first step, so later steps aim at the same point even if the launch
        // coordinates change.
        Vector2 target = (Vector2) getSharedData(entity).get("target");
        if (target == null) {
            target = new Vector2(GameClass.tower.getLaunchX(), GameClass.tower.getLaunchY());
            getSharedData(entity).put("target", target);
        }

        float dx, dy, d, angle, body_angle, da, sign;
        dx = target.x - entity.getX();
        dy = target.y - entity.getY();
        d = (float) Math.sqrt(dx * dx + dy * dy);

        angle = MathEx.correctAngle(MathUtils.atan2(dy, dx));
        body_angle = MathEx.correctAngle(body.getAngle());

        da = MathEx.getAngleDelta(angle, body_angle);
        // sign is +1 or -1 and sets the turn direction.
        sign = da / Math.abs(da);

        // test if out of attack angle range?
        if (entity.uInfo.IgnoreAttackAngle || Math.abs(da) <= entity.uInfo.AttackAngle / 2 * MathUtils.degreesToRadians) {
            // might need slow-stop?
            if (Math.abs(da) >= 0.17453292f)
                av = entity.uInfo.RotationSpeed * MathUtils.degreesToRadians * sign;
            else
                entity.setRotation(MathUtils.radiansToDegrees * angle);
            // Walking speed is Speed along the unit vector (dx/d, dy/d). With an AttackRadius of
            // 100, walking stops once d is 90 or less.
            if (d > entity.uInfo.AttackRadius - 10)
                velocity_vector.set(entity.uInfo.Speed * dx / d * GameClass.STAGE_TO_WORLD, entity.uInfo.Speed * dy / d * GameClass.STAGE_TO_WORLD);
            else if (entity.isFlying) {
                // in range: flying units strafe sideways, switching direction every 4 seconds
                Float time = 0.0f;
                if (getSharedData(entity).containsKey("time"))
                    time = (Float) getSharedData(entity).get("time");
                time += deltaT;
                // time cycles in (0, 8]; the remainder is kept, so 7.99 + 0.02 wraps to 0.01.
                if (time > 8.0f) time -= 8.0f;
                getSharedData(entity).put("time", time);

                // The strafe direction is -1 for the first 4 seconds of the cycle and +1 for the
                // next 4.
                float sign2 = time >= 4.0f ? 1.0f : -1.0f;
                // Strafe speed is 30% of Speed, on the same 0.01 scale as walking, at right angles
                // to the heading (cos, sin).
                velocity_vector.set(
                        -entity.uInfo.Speed * 0.3f * MathUtils.sin(body_angle) * sign2 * GameClass.STAGE_TO_WORLD,
                        entity.uInfo.Speed * 0.3f * MathUtils.cos(body_angle) * sign2 * GameClass.STAGE_TO_WORLD
                );
            }
        } else {
            // Outside the cone the unit only turns, and the zero velocity_vector lets the body
            // slow to a stop.
            av = entity.uInfo.RotationSpeed * MathUtils.degreesToRadians * sign;
        }

        // Each step closes a deltaT fraction of the velocity gap and blends spin toward av at rate
        // 5*deltaT.
        body.setLinearVelocity(body_velocity.lerp(velocity_vector, 1.0f * deltaT));
        body.setAngularVelocity((1 - 5 * deltaT) * body_rotation + av * 5 * deltaT);
    }
}
