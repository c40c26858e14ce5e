/*
 * An axis-aligned box sensor sized in stage units. getShape halves width and height for setAsBox's
 * half-extents and converts them with STAGE_TO_WORLD. Size is stored before Init because Init
 * calls getShape.
 */
package com.quavoto.woe.sensors;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.quavoto.woe.system.GameClass;

public class BoxSensor extends Sensor {
    private float w, h;
    @Override public float getWidth() {return w;}
    @Override public float getHeight() {return h;}

    public BoxSensor(float x, float y, float w, float h, SensorListener Handler) {
        super(x, y, Handler);
        this.w = w;
        this.h = h;
        Init();
    }

    @Override public Shape getShape() {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(w / 2.0f * GameClass.STAGE_TO_WORLD, h / 2.0f * GameClass.STAGE_TO_WORLD);
        return shape;
    }
}
