/*
 * Empty default callbacks; subclasses override only the events they need.
 */
package com.quavoto.woe.sensors;

import com.badlogic.gdx.physics.box2d.Body;

public abstract class SensorListener {
    public void Trigger(Sensor sensor, Body B) {
    }

    public void onDestroy() {
    }
}
