/*
 * Routes Box2D world callbacks to game objects stored as body user data. Bodies whose user data is
 * not an IContactListener are skipped on both callbacks.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Hands Box2D contacts to the bodies' user data that implement IContactListener. Sensor fixtures get
 * only begin and end, so each side hears of a contact at its begin; before the solve either side
 * may refuse it.
 */
public class ContactHandler implements ContactListener {
	@Override
	public void beginContact(Contact contact) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		// Both sides are told, each receiving the other body, so a contact between two listeners
		// produces two calls.
		if (a.getUserData() instanceof IContactListener) ((IContactListener) a.getUserData()).postContact(b);
		if (b.getUserData() instanceof IContactListener) ((IContactListener) b.getUserData()).postContact(a);
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		boolean enabled = true;
		if (a.getUserData() instanceof IContactListener) enabled = ((IContactListener) a.getUserData()).preContact(b);
		// preContact on b runs even when a has already refused, because it is evaluated before the
		// &&. The contact is then disabled if either side returned false.
		if (b.getUserData() instanceof IContactListener) enabled = ((IContactListener) b.getUserData()).preContact(a) && enabled;
		// Box2D applies setEnabled(false) only to the current time step, so the listeners are
		// asked again at the next preSolve.
		if (!enabled) contact.setEnabled(false);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
