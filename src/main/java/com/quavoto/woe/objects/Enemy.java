/*
 * Base class for enemies that exist both as stage actors and as Box2D bodies. The constructor
 * builds the sprite, a health bar and a box-shaped dynamic body, with hooks that let subclasses
 * adjust or skip the body and fixture. Each onTick updates buffs, attached actors, AI models and
 * the attack cool down. damage lowers Life through setLife, and reaching zero runs death once,
 * paying score, experience and a possible item drop, before remove tears down AI models, buffs and
 * the body; attackEvent rolls damage and hits the tower when in range.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quavoto.woe.UI.UIStatusBar;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.BuffList;
import com.quavoto.woe.system.DropTable;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameStatistics;
import com.quavoto.woe.system.IBuffable;
import com.quavoto.woe.system.IContactListener;
import com.quavoto.woe.system.MusicController;
import com.quavoto.woe.system.ObjectAIModel;

import java.util.ArrayList;
import java.util.List;

public abstract class Enemy extends GameActor implements IContactListener,
		IBuffable {
	protected Body body = null;

	/**
	 * Set by death and by remove; once true, death does nothing, so rewards are paid at most once.
	 */
	protected boolean isDeath = false;

	public boolean isFlying = false;

	/**
	 * AI models stepped in order every tick; addAIModel keeps out null and duplicate entries.
	 */
	protected ArrayList<ObjectAIModel> aiModelList = new ArrayList<ObjectAIModel>();

	protected BuffList buffList = new BuffList();

	/**
	 * Time left before attackEvent may attack again, counted down by dt in onTick.
	 */
	protected float attackCoolDown = 0;

	/**
	 * Actors whose positions follow the enemy each tick; filled by addAttach when lockPosition is
	 * true.
	 */
	private ArrayList<Actor> attachList = new ArrayList<Actor>();

	/**
	 * Basic information data about unit<br>
	 * AttackDamageMin - Minimum attack damage.<br>
	 * AttackDamageMax - Maximum attack damage.<br>
	 * AttackRadius - Radius of attack.<br>
	 * AttackSpeed - Speed of attack (cool down between attacks).<br>
	 * AttackAngle - Maximum range of attack.<br>
	 * Speed - Unit speed.<br>
	 * MaxLife - Maximum unit health.<br>
	 * Invulnerable - is unit invulnerable.
	 */

	public UnitInfoStruct uInfo;

	public EnemyInfoStruct info;

	/**
	 * Current health, kept within 0 and uInfo.MaxLife by setLife; remove sets it straight to 0.
	 */
	public float Life;

	protected Sprite sprite;

	protected UIStatusBar healthStatusBar;

	/**
	 * Subtracting half the actor's size centres the attached actor on the enemy, since getX here
	 * already returns the enemy's centre.
	 */
	public float getAttachX(Actor actor) {
		return getX() - actor.getWidth() / 2;
	}

	public float getAttachY(Actor actor) {
		return getY() - actor.getHeight() / 2;
	}

	/**
	 * The actor always goes into the ground layer but follows the enemy only when lockPosition is
	 * true; the result tells whether the enemy itself is on a stage.
	 */
	public boolean addAttach(Actor actor, boolean lockPosition) {
		actor.setPosition(getAttachX(actor), getAttachY(actor));
		GameClass.GroundLayout.addActor(actor);
		if (lockPosition) {
			attachList.add(actor);
		}
		return getStage() != null;
	}

	public void removeAttach(Actor actor) {
		if (actor != null) {
			attachList.remove(actor);
			actor.remove();
		}
	}

	public List<Actor> getAttachList() {
		return attachList;
	}

	/**
	 * Drops entries that are null or no longer have a parent; idx-- cancels the following ++idx so
	 * the element shifted into the removed slot is not skipped.
	 */
	private void updateAttaches() {
		int idx = 0;
		while (idx < attachList.size()) {
			Actor actor = attachList.get(idx);
			if ((actor != null) && (actor.getParent() != null)) {
				actor.setPosition(getAttachX(actor), getAttachY(actor));
			} else {
				attachList.remove(idx--);
			}
			++idx;
		}
	}

	/**
	 * Returns the centre rather than the lower left corner by adding the origin, which comes from
	 * the sprite; draw uses super.getX and super.getY when it needs the corner.
	 */
	@Override
	public float getX() {
		return super.getX() + getOriginX();
	}

	@Override
	public float getY() {
		return super.getY() + getOriginY();
	}

	public Enemy(float x, float y, float yaw, EnemyInfoStruct info) {
		uInfo = info.uInfo.Copy();
		this.info = info;
		Life = uInfo.MaxLife;
		// Actor size comes from the region named by info.TextureID; an unknown ID gives the error
		// texture's size.
		sprite = new Sprite(TextureManager.get(info.TextureID));
		this.setSize(sprite.getWidth(), sprite.getHeight());
		healthStatusBar = new UIStatusBar(
				TextureManager.get("UI.EnemyStatusBar.border"),
				TextureManager.get("UI.EnemyStatusBar.life"));
		healthStatusBar.MinValue = 0;
		healthStatusBar.Position = Life;
		healthStatusBar.Direction = UIStatusBar.UIStatusBarDirection.HLeft;
		healthStatusBar.ShowHint = false;

		this.setOrigin(sprite.getOriginX(), sprite.getOriginY());
		this.setPosition(x, y);
		this.setRotation(yaw);
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Stage coordinates are scaled by STAGE_TO_WORLD for the physics world, and the yaw in
		// degrees is converted to the radians Box2D expects.
		bodyDef.position.set(x * GameClass.STAGE_TO_WORLD, y * GameClass.STAGE_TO_WORLD);
		bodyDef.angle = yaw * MathUtils.degreesToRadians;
		PolygonShape shape = new PolygonShape();
		float w = sprite.getWidth() * GameClass.STAGE_TO_WORLD;
		float h = sprite.getHeight() * GameClass.STAGE_TO_WORLD;
		// setAsBox takes half extents, so the box matches the sprite's full width and height.
		shape.setAsBox(w / 2, h / 2);
		// When preBodyCreate returns false no body is made, body stays null and the unused shape
		// is disposed in the else branch.
		if (preBodyCreate(bodyDef)) {
			body = GameClass.world.createBody(bodyDef);
			body.setUserData(this);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;
			fixtureDef.density = 1000.0f;
			fixtureDef.friction = 0.0f;
			fixtureDef.restitution = 0.6f;
			if (preFixtureCreate(fixtureDef)) {
				body.createFixture(fixtureDef);
			}
			// Box2D keeps its own copy of the shape once the fixture exists, so it is disposed
			// here; the check covers a hook that cleared fixtureDef.shape.
			if (fixtureDef.shape != null) {
				fixtureDef.shape.dispose();
			}

		} else shape.dispose();
	}

	public boolean isAlive() {
		return Life > 0f;
	}

	@Override
	public BuffList getBuffList() {
		return buffList;
	}

	public void damage(float dmg) {
		// Invulnerable units ignore all damage, including kill.
		if (!uInfo.Invulnerable) {
			setLife(getLife() - dmg);
		}
	}

	public void kill() {
		// Deals one more than the current life so the clamped result is exactly 0: for Life 40,
		// damage 41 gives -1, which clamps to 0.
		damage(getLife() + 1f);
	}

	public void setLife(float value) {
		// Clamps into [0, MaxLife]: with MaxLife 100, 130 becomes 100 and -5 becomes 0.
		Life = MathUtils.clamp(value, 0f, uInfo.MaxLife);
		if (Life <= 0) {
			death();
			// death runs at once, but removal, which destroys the physics body, is posted to run
			// on the application thread later instead of inside the current call chain, such as
			// postContact.
			Gdx.app.postRunnable(new Runnable() {

				public void run() {
					remove();
				}
			});
		}
	}

	public float getLife() {
		return Life;
	}

	public Body getBody() {
		return body;
	}

	public boolean preContact(Body B) {
		return true;
	}

	public void postContact(Body B) {
		// Only contacts with an EnergyBall hurt the enemy, by the ball's damage value.
		if ((B.getUserData() != null)
				&& (B.getUserData() instanceof EnergyBall)) {
			EnergyBall ball = (EnergyBall) B.getUserData();
			damage(ball.getDamage());
		}
	}

	public void addAIModel(ObjectAIModel aiModel) {
		if ((aiModel != null) && (!aiModelList.contains(aiModel))) {
			aiModelList.add(aiModel);
		}
	}

	public void addAIModel(String aiModelID) {
		ObjectAIModel aiModel = ObjectAIModel.get(aiModelID);
		if ((aiModel != null) && (!aiModelList.contains(aiModel))) {
			aiModelList.add(aiModel);
		}
	}

	protected void preRemove() {

	}

	@Override
	public boolean remove() {
		// Teardown runs only while the actor has a parent, so a second call does not unset AI
		// models or destroy the body again. Removing a living enemy sets isDeath without calling
		// death, so no score, experience or drop is granted.
		if (getParent() != null) {
			preRemove();
			isDeath = true;
			Life = 0;
			for (ObjectAIModel aiModel : aiModelList) {
				aiModel.unset(this, getBody());
			}
			aiModelList.clear();
			buffList.clear();
			if (body != null) {
				body.setActive(false);
				GameClass.world.destroyBody(body);
				// Clearing the field lets getBody and later checks see that the body is gone.
				body = null;
			}
		}
		return super.remove();
	}

	@Override
	public void onTick(float dt) {
		buffList.tick(dt);
		updateAttaches();
		// Stepping by index means models appended during a step are stepped in the same tick
		// instead of raising a ConcurrentModificationException.
		for (int idx = 0; idx < aiModelList.size(); ++idx) {
			aiModelList.get(idx).step(this, getBody(), dt);
		}

		// Counts down by dt and settles at 0 one tick after going non-positive: with AttackSpeed 1
		// and dt 0.3 it goes 0.7, 0.4, 0.1, -0.2, then 0; attackEvent already allows an attack at
		// -0.2.
		if (attackCoolDown > 0) {
			attackCoolDown -= dt;
		} else {
			attackCoolDown = 0;
		}
		// Covers Life being set to 0 directly, bypassing setLife; death does nothing if it already
		// ran.
		if (Life <= 0) {
			death();
			remove();
		}
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The sprite and health bar use the lower left corner from super.getX, because getX here
		// returns the centre.
		sprite.setPosition(super.getX(), super.getY());
		sprite.setRotation(getRotation());
		sprite.setColor(getColor());
		sprite.setScale(getScaleX(), getScaleY());
		sprite.draw(batch);
		if (this.healthStatusBar.isVisible()) {
			// Value and maximum are refreshed on every draw, so changes to Life or MaxLife show at
			// once; the bar is placed at the middle of the enemy's top edge.
			healthStatusBar.Position = Life;
			healthStatusBar.MaxValue = uInfo.MaxLife;
			healthStatusBar.setPosition(super.getX() + getWidth() / 2, super.getY() + getHeight());
			healthStatusBar.draw(batch, parentAlpha);
		}
	}

	public void attackEvent() {
		// Damage is rolled, the cool down restarted and attack called even when the tower turns
		// out to be out of range.
		if (attackCoolDown <= 0f) {
			final float dmg = MathUtils.random(uInfo.AttackDamageMin,
					uInfo.AttackDamageMax);
			attackCoolDown = uInfo.AttackSpeed;
			// attack returns the delay before the damage lands; the base version returns 0, so the
			// hit is applied at once.
			float delay = attack(dmg);
			if (dmg > 0) {
				float dx = getX() - GameClass.tower.getLaunchX();
				float dy = getY() - GameClass.tower.getLaunchY();
				// Compares squared distances to avoid a square root: with AttackRadius 100, dx 60
				// and dy 80 give 3600 + 6400 = 10000, which is not above 10000, so the tower is
				// hit.
				float d = dx * dx + dy * dy;
				if (d <= uInfo.AttackRadius * uInfo.AttackRadius) {
					if (delay > 0f) {
						// The delayed hit uses the damage rolled now, and range is not checked
						// again when it lands.
						addAction(Actions.sequence(Actions.delay(delay),
								Actions.run(new Runnable() {
									public void run() {
										GameClass.tower.damage(dmg);
									}
								})));
					} else {
						GameClass.tower.damage(dmg);
					}
				}
			}
		}
	}

	protected void onDeath() {
	}

	protected final void death() {
		// Ensures the death effects run at most once, whether triggered from setLife, onTick or
		// both.
		if (!isDeath) {
			onDeath();
			for (ObjectAIModel aiModel : aiModelList) {
				aiModel.death(this, getBody());
			}
			GameClass.addScore(info.Cost);
			GameClass.tower.addExp(info.ExpReward);
			Life = 0;
			isDeath = true;
			++GameStatistics.KilledEnemyTotalCount;
			GameStatistics.Save();
			// The drop roll is made at the enemy's centre with its DropPercent; a returned item is
			// added to the UI layout.
			Item item = DropTable.getItem(getX(), getY(), info.DropPercent);
			if (item != null) {
				GameClass.UILayout.addActor(item);
			}
			if (GameClass.music != null)
				GameClass.music.play(MusicController.MusicType.Battle);
		}
	}

	/**
	 * Subclasses can change bodyDef or return false to make an enemy with no physics body.
	 */
	protected boolean preBodyCreate(BodyDef bodyDef) {
		return true;
	}

	/**
	 * Returning false skips the fixture while keeping the body.
	 */
	protected boolean preFixtureCreate(FixtureDef fixtureDef) {
		return true;
	}

	/**
	 * Subclasses perform the attack here and return the delay before the tower takes dmg.
	 */
	protected float attack(float dmg) {
		return 0;
	}
}
