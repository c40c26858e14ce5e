package com.quavoto.woe.system;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * Contract of contact b2d listener
 */
public interface IContactListener {

    /**
     * This function call before join with another physical object
     * @param otherBodyUserData Body that collised
     * @return true - if objects must be joined
     */
    public boolean preContact(Body otherBodyUserData);

    /**
     * This function call after join with another physical object
     * @param otherBodyUserData Body that collised
     */
    public void postContact(Body otherBodyUserData);

}
