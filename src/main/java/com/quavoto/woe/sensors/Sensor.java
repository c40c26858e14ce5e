/*
 * Base for static Box2D sensor bodies that pass contacts to a SensorListener. Subclasses store
 * their size and call Init, which builds a body definition and a sensor fixture from getShape. The
 * world cannot create or destroy bodies mid-step, so BeforeWorldStep and AfterWorldStep bracket
 * each step. While locked, new bodies are queued in createList and built at the next
 * BeforeWorldStep. Disposals are queued in deleteList and carried out in AfterWorldStep.
 */
package com.quavoto.woe.sensors;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Disposable;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.IContactListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Sensor implements IContactListener, Disposable {
    /**
     * True from BeforeWorldStep until AfterWorldStep finishes; while true, Init and dispose queue
     * their work instead of touching the world.
     */
    private static boolean isLocked = false;
    private static List<Sensor> createList = new ArrayList<Sensor>(), deleteList = new ArrayList<Sensor>();

    private Body body;
    private BodyDef bodyDef;
    private FixtureDef fixtureDef;
    private Shape shape;
    private boolean enabled = true;
    private float x, y;
    protected SensorListener handler;

    public static final void BeforeWorldStep() {
        // Locking before the loop means any sensor that calls Init from here until AfterWorldStep
        // waits for the next BeforeWorldStep.
        isLocked = true;
        for (int idx = 0; idx < createList.size(); idx++)
        {
            Sensor sensor = createList.get(idx);
            if (sensor != null)
                sensor.CreateBody();
        }
        createList.clear();
    }

    public static final void AfterWorldStep() {
        // A fresh list is swapped in first because DestroyBody re-adds a sensor without a body to
        // deleteList; such a sensor lands in the new list and is retried after the next step
        // instead of looping here.
        List<Sensor> list = deleteList;
        deleteList = new ArrayList<Sensor>();
        for (int idx = 0; idx < list.size(); idx++)
        {
            Sensor sensor = list.get(idx);
            if (sensor != null)
                sensor.DestroyBody();
        }
        list.clear();
        isLocked = false;
    }

    public Sensor(float x, float y, SensorListener handler) {
        this.x = x;
        this.y = y;
        this.handler = handler;
    }

    protected void Init() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x * GameClass.STAGE_TO_WORLD, y * GameClass.STAGE_TO_WORLD);
        bodyDef.angle = 0;
        bodyDef.active = enabled;

        shape = getShape();

        fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;

        // Outside a step the body is built at once; inside one, body stays null until
        // BeforeWorldStep.
        if (isLocked) createList.add(this);
        else CreateBody();
    }

    private void CreateBody() {
        body = GameClass.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(this);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        if (shape != null) shape.dispose();
    }

    private void DestroyBody() {
        // A sensor still queued for creation has no body yet, so its destruction is deferred until
        // BeforeWorldStep has built it. onDestroy runs only when a body existed.
        if (body != null) {
            GameClass.world.destroyBody(body);
            if (handler != null)
                handler.onDestroy();
        }
        else
            deleteList.add(this);
    }

    public float getX() {return x;}
    public float getY() {return y;}
    public float getWidth() {return 0;}
    public float getHeight() {return 0;}
    public float getRadius() {return 0;}
    public boolean isEnabled() {return enabled;}
    public void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;
            // Without a body, the flag goes into bodyDef so CreateBody starts the body in the
            // matching state.
            if (body != null)
                body.setActive(this.enabled);
            else
                bodyDef.active = this.enabled;
        }
    }

    @Override
    public boolean preContact(Body B) {
        // Every contact is accepted; the listener is told in postContact.
        return true;
    }

    @Override
    public void postContact(Body B) {
        if (handler != null) handler.Trigger(this, B);
    }

    //region Disposable
    @Override
    public void dispose() {
        // Bodies cannot be destroyed during a step, so destruction waits for AfterWorldStep.
        if (isLocked)
            deleteList.add(this);
        else
            DestroyBody();
    }
    //endregion

    //region Abstracts...
    protected abstract Shape getShape() ;
    //endregion
}
