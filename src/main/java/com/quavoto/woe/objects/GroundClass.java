/*
 * Builds one static Box2D body holding two closed chain loops, both spanning 0 to WORLD_X_MAX: one
 * from height 7.2 up to WORLD_Y_MAX, and one from 0 up to just under 0.4. It also draws the ground
 * sprite. The body's user data is this actor, so contact code sees a non-enemy body.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.GameClass;

public class GroundClass extends Actor {	
	private Sprite sprite;		
	private Body body;
	private BodyDef bodyDef;
	private FixtureDef fixtureDef;

	public GroundClass() {		
		sprite = new Sprite(TextureManager.get("Ground"));
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(0, 0);
		
		ChainShape top = new ChainShape();
		// Each array lists four corners in order, and createLoop closes them into a rectangle
		// outline.
		Vector2[] v = {new Vector2(0, GameClass.WORLD_Y_MAX), new Vector2(GameClass.WORLD_X_MAX, GameClass.WORLD_Y_MAX), new Vector2(GameClass.WORLD_X_MAX, 7.2f), new Vector2(0, 7.2f)};		
		ChainShape down = new ChainShape();
		Vector2[] v2 = {new Vector2(0, 0.39999998f), new Vector2(GameClass.WORLD_X_MAX, 0.39999998f), new Vector2(GameClass.WORLD_X_MAX, 0.0f), new Vector2(0, 0.0f)};
		
		top.createLoop(v);
		fixtureDef = new FixtureDef();
		fixtureDef.shape = top;
		// Density has no effect on a static body; friction and restitution set how balls bounce
		// off these edges.
		fixtureDef.density = 100;
		fixtureDef.friction = 0f;
		fixtureDef.restitution = 0.6f;
		
		body = GameClass.world.createBody(bodyDef);
		body.setUserData(this);
		body.createFixture(fixtureDef);
		// The fixture keeps its own copy of the shape, so the shape can be disposed and fixtureDef
		// reused with the same settings for the second loop.
		top.dispose();
		
		down.createLoop(v2);
		fixtureDef.shape = down;
		body.createFixture(fixtureDef);
		down.dispose();
	}
		
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The sprite is drawn at its own position rather than the actor's, and parentAlpha is not
		// applied to it.
		sprite.draw(batch);
		super.draw(batch, parentAlpha);
	}
	 
}
