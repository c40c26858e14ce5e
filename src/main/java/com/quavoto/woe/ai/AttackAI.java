/*
 * Per-step AI that fires the entity's attackEvent when the tower's launch point is within the
 * unit's AttackRadius. Unless IgnoreAttackAngle is set, the point must also lie within AttackAngle
 * degrees of the body's heading on either side. The point is stored once in per-entity shared data
 * under "target", and unset removes that data.
 */
package com.quavoto.woe.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.MathEx;
import com.quavoto.woe.system.ObjectAIModel;

public class AttackAI extends ObjectAIModel {
    public AttackAI() {
        super("AI.Attack");
    }

    @Override
    public void unset(Enemy entity, Body body) {
        removeSharedData(entity);
    }

    @Override
    public void step(Enemy entity, Body body, float deltaT) {
        // Skips the step when there is no physics body or the unit type cannot attack.
        if (body == null || !entity.uInfo.CanAttack) return;

        Vector2 target = (Vector2) getSharedData(entity).get("target");
        // The launch point is read only on the first step for this entity; later steps reuse the
        // stored vector.
        if (target == null) {
            target = new Vector2(GameClass.tower.getLaunchX(), GameClass.tower.getLaunchY());
            getSharedData(entity).put("target", target);
        }
        // This check comes after the target is stored, so a dead tower still has its point
        // recorded but triggers no attack.
        if (!GameClass.tower.isAlive()) return;

        float dx, dy, d;
        dx = target.x - entity.getX();
        dy = target.y - entity.getY();
        d = (float) Math.sqrt(dx * dx + dy * dy);

        if (d <= entity.uInfo.AttackRadius) {
            if (!entity.uInfo.IgnoreAttackAngle) {
                float angle, body_angle, da;
                angle = MathEx.correctAngle(MathUtils.atan2(dy, dx));
                body_angle = MathEx.correctAngle(body.getAngle());

                // The angle difference is compared with the full AttackAngle converted to radians.
                // For example, 30 degrees gives a limit of about 0.5236 rad on either side.
                da = MathEx.getAngleDelta(angle, body_angle);

                // out of attack angle
                if (!(Math.abs(da) <= entity.uInfo.AttackAngle * MathUtils.degreesToRadians))
                    return;
            }

            // Fires on each step that passes the range and angle tests.
            entity.attackEvent();
        }
    }
}
