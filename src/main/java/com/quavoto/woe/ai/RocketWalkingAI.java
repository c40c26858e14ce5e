/*
 * Steers the entity toward the tower's launch point, which is stored once per entity. It turns at
 * RotationSpeed and drives straight at the point only while the point lies within half the
 * AttackAngle on either side. A wobble of plus or minus 5 is added to the turn rate, switching
 * halfway through a half-second cycle kept in shared data. Velocity and spin are eased toward
 * their wanted values rather than set outright.
 */
package com.quavoto.woe.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.MathEx;
import com.quavoto.woe.system.ObjectAIModel;

public class RocketWalkingAI extends ObjectAIModel {
    public RocketWalkingAI() {
        super("AI.RocketWalk");
    }

    @Override
    public void step(Enemy entity, Body body, float deltaT) {
        if (body == null) return;

        Vector2 body_velocity = body.getLinearVelocity(),
                velocity_vector = new Vector2(0, 0);

        float body_rotation = body.getAngularVelocity(), av = 0;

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
        // sign is +1 or -1 and picks the turn direction from the signed angle difference.
        sign = da / Math.abs(da);

        // test if out of attack angle range?
        if (entity.uInfo.IgnoreAttackAngle || Math.abs(da) <= entity.uInfo.AttackAngle / 2 * MathUtils.degreesToRadians) {
            // might need slow-stop?
            if (Math.abs(da) >= 0.17453292f)
                av = entity.uInfo.RotationSpeed * MathUtils.degreesToRadians * sign;
            else
                entity.setRotation(MathUtils.radiansToDegrees * angle);
            // Thrust stops once within AttackRadius - 10 of the target. Because dx/d and dy/d form
            // a unit vector, the speed is Speed scaled by STAGE_TO_WORLD.
            if (d > entity.uInfo.AttackRadius - 10)
                velocity_vector.set(entity.uInfo.Speed * dx / d * GameClass.STAGE_TO_WORLD, entity.uInfo.Speed * dy / d * GameClass.STAGE_TO_WORLD);
        } else {
            // Outside the cone it only turns; velocity_vector stays zero, so the body slows down.
            av = entity.uInfo.RotationSpeed * MathUtils.degreesToRadians * sign;
        }

        // wobble: alternate the spin direction every quarter second
        Float time = 0.0f;
        if (getSharedData(entity).containsKey("time"))
            time = (Float) getSharedData(entity).get("time");
        // time stays in (0, 0.5]. Subtracting instead of resetting keeps the remainder, so 0.49 +
        // 0.02 = 0.51 becomes 0.01.
        time += deltaT;
        if (time > 0.5f) time -= 0.5f;
        getSharedData(entity).put("time", time);

        // The first half of the cycle adds -5 and the second half +5, whatever the steering above
        // decided.
        av += time > 0.25f ? 5 : -5;

        // (1 - 5*deltaT) damps the current spin, and av*5*deltaT pulls it toward av.
        body.setLinearVelocity(body_velocity.lerp(velocity_vector, 1.0f * deltaT));
        body.setAngularVelocity((1 - 5 * deltaT) * body_rotation + av * 5 * deltaT);
    }
}
