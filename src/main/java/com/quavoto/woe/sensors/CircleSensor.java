/*
 * A circular sensor whose stage-unit radius getShape converts to world units. The radius is stored
 * before Init because Init reads it through getShape.
 */
package com.quavoto.woe.sensors;

import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.quavoto.woe.system.GameClass;

public class CircleSensor extends Sensor {
    private float radius;
    @Override public float getRadius() {return radius;}

    public CircleSensor(float x, float y, float radius, SensorListener Handler) {
        super(x, y, Handler);
        this.radius = radius;
        Init();
    }

    @Override protected Shape getShape() {
        CircleShape shape = new CircleShape();
        shape.setRadius(radius * GameClass.STAGE_TO_WORLD);
        return shape;
    }
}
