/*
 * Drives the entity along a path over GameClass.mapGraph toward the tower's launch point. The path
 * is searched again only when the entity's node differs from the one stored under "LastNode". It
 * is cached under "Path" in per-entity shared data, which unset removes. The entity heads for the
 * path's last node, or straight for the launch point when there is no path. While the tower is
 * dead no steering happens and velocity and spin only decay.
 */
package com.quavoto.woe.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.quavoto.woe.WrathOfEnergyGameClass;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.MapGraph;
import com.quavoto.woe.system.MathEx;
import com.quavoto.woe.system.ObjectAIModel;

import java.util.List;

public class SearchPathWalkingAI extends ObjectAIModel {
    public SearchPathWalkingAI() {
        super("AI.SearchPathWalk");
    }

    @Override
    public void unset(Enemy entity, Body body) {
        removeSharedData(entity);
    }

    @Override
    public void step(Enemy entity, Body body, float deltaT) {
        if (body == null) return;

        Vector2 body_velocity = body.getLinearVelocity(),
                velocity_vector = new Vector2(0, 0);

        float body_rotation = body.getAngularVelocity(), av = 0;

        // Fallback goal, used when this step has no path.
        float target_x = GameClass.tower.getLaunchX(), target_y = GameClass.tower.getLaunchY();

        /* find the path -------------------------------------------------------------------------- */
        List<MapGraph.Node> path = null;
        if(GameClass.tower.isAlive()){
            // findPath receives AttackRadius minus this 30 as its range, and the no-path stop
            // distance below uses the same 30.
            final float offset = 30;
            float x = entity.getX(), y = entity.getY();
            // recompute the path only when the entity enters a different node
            MapGraph.Node node = GameClass.mapGraph.getNode(x, y);
            MapGraph.Node node_last = (MapGraph.Node) getSharedData(entity).get("LastNode");
            MapGraph.Node target = GameClass.mapGraph.getNode(GameClass.tower.getLaunchX(), GameClass.tower.getLaunchY());

            // On a node change the stored node is replaced. A null node (off the graph) leaves
            // "LastNode" absent, so the next off-graph step compares null with null and reuses the
            // cached "Path".
            if (node != node_last) {
                getSharedData(entity).remove("LastNode");
                if (node != null)
                    getSharedData(entity).put("LastNode", node);
                // With no target node, "Path" keeps its old value but path stays null for this
                // step, so the entity heads straight for the launch point.
                if (target != null) {
                    // can find target
                    path = GameClass.mapGraph.findPath(node, target, entity.uInfo.AttackRadius - offset, body);
                    if (path != null)
                        getSharedData(entity).put("Path", path);
                    else {
                        getSharedData(entity).remove("Path");
                    }
                }
            } else {
                // reuse the cached path
                Object obj = getSharedData(entity).get("Path");
                path = (obj != null && obj instanceof List) ? (List<MapGraph.Node>) obj : null;
            }

            // walk step based on the path planned
            if (path != null) {
                if(WrathOfEnergyGameClass.debugPath)
                    MapGraph.debugPathRender(path);
                // The last element of the path replaces the launch point as this step's goal.
                target_x = path.get(path.size() - 1).getX();
                target_y = path.get(path.size() - 1).getY();
            }

            float dx, dy, d, angle, body_angle, da, sign;

            dx = target_x - entity.getX();
            dy = target_y - entity.getY();
            d = (float) Math.sqrt(dx * dx + dy * dy);

            angle = MathEx.correctAngle(MathUtils.atan2(dy, dx));
            body_angle = MathEx.correctAngle(body.getAngle());

            da = MathEx.getAngleDelta(angle, body_angle);
            // sign is +1 or -1, taken from the signed angle difference.
            sign = da / Math.abs(da);

            // For units that ignore the attack angle, a difference within about 0.1745 rad sets
            // both da and sign to 0, so av stays 0 and the unit stops turning.
            if (entity.uInfo.IgnoreAttackAngle && Math.abs(da) <= 0.17453292f) {
                da = 0; sign = 0;
            }

            // test if out of attack angle range?
            if (entity.uInfo.IgnoreAttackAngle || Math.abs(da) <= entity.uInfo.AttackAngle / 2 * MathUtils.degreesToRadians) {
                // might need slow-stop?
                if (Math.abs(da) >= 0.17453292f)
                    av = entity.uInfo.RotationSpeed * MathUtils.degreesToRadians * sign;

                // With a path the entity walks until it is within 10 units of the path's last
                // node. Without one it stops at AttackRadius - 30 from the launch point, so an
                // AttackRadius of 100 stops it at 70.
                if(path != null ? d > 10 : d > entity.uInfo.AttackRadius - 30){
                    velocity_vector.set(entity.uInfo.Speed * dx / d * GameClass.STAGE_TO_WORLD, entity.uInfo.Speed * dy / d * GameClass.STAGE_TO_WORLD);
                }
            } else {
                // Outside the cone it turns without moving.
                av = entity.uInfo.RotationSpeed * MathUtils.degreesToRadians * sign;
            }
        }

        // When the tower is dead, velocity_vector and av are still zero here, so these calls only
        // slow the current motion.
        body.setLinearVelocity(body_velocity.lerp(velocity_vector, 1.0f * deltaT));
        body.setAngularVelocity((1 - 5 * deltaT) * body_rotation + av * 5 * deltaT);
    }
}
