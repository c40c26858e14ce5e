/*
 * A slingshot-style projectile: while held on its tower it follows the dragging pointer, kept
 * within info.MaxRadius of the tower's launch point, and on release it gets a Box2D body and is
 * fired back toward that point. Launching clears parentTower. That makes onTick start counting
 * LifeTime, makes hit() stop accepting touches and stops the aim line in draw. Each instance is
 * added to the static allEnergyBalls list on construction and taken out in remove(). Contacts
 * reported through postContact build a combo across distinct ground enemies; the combo scales
 * getDamage and grants score, experience and energy.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.GameStatistics;
import com.quavoto.woe.system.IContactListener;
import com.quavoto.woe.system.LocaleStrings;

import java.util.ArrayList;

public class EnergyBall extends GameActor implements IContactListener {
	
	/**
	 * Shared by all balls, held or launched; the constructor adds to it, remove() takes out, and
	 * getEnergyBall scans it on each call.
	 */
	public static ArrayList<EnergyBall> allEnergyBalls = new ArrayList<EnergyBall>();
	private Body body = null;	
	private float pressDownX, pressDownY;
	private boolean isPress = false;
	/**
	 * -1 means no pointer owns the ball; touchDown claims it, and from then on only that pointer's
	 * drag and release are handled. It goes back to -1 only when a shot is actually fired.
	 */
	private int pointerId = -1;
	public UserTower parentTower = null;	
	public float Stable = 1.0f; // 稳定性，影响旋转速度，生命末期随透明度一起降低
	public EnergyBallInfoStruct info = null;	
	/**
	 * Counts hits on distinct non-flying enemies; combo_last_enemy keeps repeated contacts with
	 * the same enemy from counting twice. Touching a non-enemy body clears combo_last_enemy but
	 * leaves the count unchanged.
	 */
	private int combo_count = 0;
	private Enemy combo_last_enemy = null;
		
	
	/**
	 * Spin angle in degrees, kept below 360 by onTick.
	 */
	private float rotation;
	/**
	 * Pulse phase in radians, kept below 2π by onTick and fed to sin() in draw.
	 */
	private float scaling;
	public float LifeTime; // 已经存在的时间
	
	
	private Sprite sprite;
	/**
	 * Built in the constructor but used only at launch, when touchUp creates the body from them.
	 */
	private BodyDef bodyDef;
	private FixtureDef fixtureDef;
	
	
	/**
	 * Finds launched balls whose body centre lies within r of (x, y), edge included. r is in physics
	 * units. The radius is squared once so no square root is needed per ball.
	 */
	public static ArrayList<EnergyBall> getEnergyBall(float x, float y, float r) {
		ArrayList<EnergyBall> result = new ArrayList<EnergyBall>();
		r *= r; // 平方
		float dx, dy;
		float d;
		for (int i=0; i<allEnergyBalls.size(); i++) {
			EnergyBall obj = allEnergyBalls.get(i);
			if (obj.body == null) continue; // still held on its tower
			dx = obj.body.getPosition().x - x;
			dy = obj.body.getPosition().y - y;
			d = dx * dx + dy * dy;
			if (d <= r) {
				result.add(obj);
			}
		}		
		return result;
	}
	
	
	/**
	 * Creates the sprite and the physics definitions but no body; x and y are stage coordinates
	 * here, and bodyDef.position is overwritten in world units at launch.
	 */
	protected EnergyBall(float x, float y, UserTower tower, EnergyBallInfoStruct Info) {
		info = Info;
		parentTower = tower;
		rotation = 0.0f;
		scaling = 1.0f;
		LifeTime = 0.0f;		
		
		sprite = new Sprite(TextureManager.get("EnergyBall"));
		setOrigin(sprite.getOriginX(), sprite.getOriginY());
		setPosition(x, y);
		
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
			
		fixtureDef = new FixtureDef();
		fixtureDef.shape = new CircleShape();
		// Half the unscaled sprite width, converted from stage to world units by STAGE_TO_WORLD.
		fixtureDef.shape.setRadius(sprite.getWidth() / 2.0f * GameClass.STAGE_TO_WORLD);
		fixtureDef.density = 0.01f;
		fixtureDef.friction = 0.0f;
		fixtureDef.restitution = 0.6f;				
		// Ghost balls get a sensor fixture, so contacts are reported without any bounce.
		fixtureDef.isSensor = info.IsGhost;
		
		allEnergyBalls.add(this);
		
		setTouchable(Touchable.enabled);
		addListener(new InputListener() { 
			
			@Override 
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Accepts the touch if no pointer owns the ball or the owning pointer touches
				// again; returning true makes scene2d send that pointer's drag and up events to
				// this listener.
				if (pointer == pointerId || pointerId < 0) {					
					if (getStage() != null) {
						pointerId = pointer;
						isPress = true;	
						float sX = event.getStageX();
						float sY = event.getStageY();
						pressDownX = sX;
						pressDownY = sY;
						
						float dx = parentTower.getLaunchX() - sX;
						float dy = parentTower.getLaunchY() - sY;						
						// Inside the MaxRadius circle the ball centre follows the touch; outside
						// it, the centre is put on the circle edge along the line from the launch
						// point to the touch. Example: MaxRadius 150 and a touch 300 to the right
						// gives dx -300 and d 300, so the centre lands 150 to the right of the
						// launch point.
						if (dx*dx + dy*dy <= info.MaxRadius * info.MaxRadius)
							setPosition(sX - getOriginX(), sY - getOriginY());
						else {
							float d = (float)Math.sqrt(dx*dx + dy*dy);
							setX(parentTower.getLaunchX() - getOriginX() - info.MaxRadius * dx / d);
							setY(parentTower.getLaunchY() - getOriginY() - info.MaxRadius * dy / d);
						}
						
						return true;						
					}
				}
				return false;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Applies the same clamping as touchDown, for the owning pointer only.
				if (pointerId == pointer) {					
					if (getStage() != null && parentTower != null) {
						float sX = event.getStageX();
						float sY = event.getStageY();
						
						float dx = parentTower.getLaunchX() - sX;
						float dy = parentTower.getLaunchY() - sY;						
						if (dx*dx + dy*dy <= info.MaxRadius * info.MaxRadius)
							setPosition(sX - getOriginX(), sY - getOriginY());
						else {
							float d = (float)Math.sqrt(dx*dx + dy*dy);
							setX(parentTower.getLaunchX() - getOriginX() - info.MaxRadius * dx / d);
							setY(parentTower.getLaunchY() - getOriginY() - info.MaxRadius * dy / d);
						}							
					}
				}
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (pointerId == pointer) {
					if (getStage() != null && parentTower != null) {
						isPress = false;
						float sX = event.getStageX(); // 舞台坐标
						float sY = event.getStageY();						
						float ox = getX() + getOriginX(); // 球心坐标
						float oy = getY() + getOriginY();
						float dx = sX - pressDownX; // 滑动距离
						float dy = sY - pressDownY;
						
						// 防止意外发射
						if (dx*dx + dy*dy <= 100) {
							setPosition(parentTower.getLaunchX(), parentTower.getLaunchY());
						} else {
							// 创建新物体，并向塔反向发射
							bodyDef.position.set(ox * GameClass.STAGE_TO_WORLD, oy * GameClass.STAGE_TO_WORLD);
							// The body exists only from here on, placed at the ball centre in
							// world units; bullet turns on continuous collision for this fast
							// body.
							bodyDef.bullet = true;
							
							body = GameClass.world.createBody(bodyDef);
							body.setUserData(EnergyBall.this);
							body.createFixture(fixtureDef);
							// The fixture keeps its own copy of the shape, so the shape is
							// disposed here; remove() disposes it only when no body was ever made.
							fixtureDef.shape.dispose();
							
							MassData md = body.getMassData();
							// Mass is set to 10 whatever the density and radius work out to.
							md.mass = 10.0f; 
							body.setMassData(md);
							
							// The velocity points from the ball centre back to the launch point
							// and grows with the pull. Example: pulled 100 stage units away with
							// Power 10, the speed is 1000 times STAGE_TO_WORLD.
							dx = parentTower.getLaunchX() - getX() - getOriginX();
							dy = parentTower.getLaunchY() - getY() - getOriginY();
							body.setLinearVelocity(info.Power * dx * GameClass.STAGE_TO_WORLD, info.Power * dy * GameClass.STAGE_TO_WORLD);
							
							SoundManager.playSound("EnergyBall.Launch");
							
							pointerId = -1;
							// With parentTower null, onTick starts ageing the ball, hit() returns
							// null so it can't be grabbed again, and draw skips the aim line.
							parentTower = null;	
							
							// 统计信息
							if (info.ID == "default")
								GameStatistics.EnergyBallDefaultTotalCount++;
							else if (info.ID == "frost")
								GameStatistics.EnergyBallFrostTotalCount++;
							else if (info.ID == "explode")
								GameStatistics.EnergyBallExplodeTotalCount++;
							else if (info.ID == "ion")
								GameStatistics.EnergyBallIonTotalCount++;
							
							GameStatistics.Save(); // 保存变化
						}
					}
				}
			}
		});			
	}
	
	public Body getBody() {
		return body;
	}
	
	/**
	 * Grows with combo and speed. Example: combo_count 2, Damage 5, speed 10 and boost 1 give 3 *
	 * 5 * 10 / 5 = 30. It reads the body's velocity, which exists only after launch.
	 */
	public float getDamage() {
		return (combo_count+1) * info.Damage * body.getLinearVelocity().len() / 5.0f * GameClass.getDamageBoost();
	}
		
	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		// Only a ball still on its tower can be touched, and none while paused; the hit area is a
		// circle of radius info.MaxRadius around the actor's local (0, 0).
		if (GameClass.isPause() || parentTower == null) return null;
        if (touchable) {
        	if (getTouchable() != Touchable.enabled)
        		return null;
        }
        return x * x + y * y <= info.MaxRadius * info.MaxRadius ? this : null; 
	}
	
	
	@Override
	public boolean remove() {
		// The parent check lets a second remove() call skip the cleanup, so the body is not
		// destroyed twice. Before launch, body is null and the unused circle shape is disposed.
		if (getParent() != null) {
			// Runs the subclass hook before the body is destroyed.
			preRemove();
			allEnergyBalls.remove(this);
			if (body != null) {
				body.setActive(false);
				GameClass.world.destroyBody(body);
				body = null;
			} else fixtureDef.shape.dispose();
		}	
		return super.remove();
	}
	
	
	@Override
	public boolean preContact(Body B) { return true; }
	
	@Override
	public void postContact(Body B) {
		// The bounce sound plays on every contact, including walls and flying enemies.
		SoundManager.get("EnergyBall.Bounce").get().play(GameSettings.getSoundVolume());
		if (B.getUserData() != null) {
			if (Enemy.class.isInstance(B.getUserData())) {
				Enemy enemy = (Enemy)B.getUserData();
				// Flying enemies get neither onBounce nor combo handling.
				if (enemy.isFlying == false) {
					onBounce(enemy);
					
					// Ghost balls still reach onBounce but never build a combo.
					if (!info.IsGhost && combo_last_enemy != enemy) {
						combo_last_enemy = enemy;
						combo_count++;
						if (combo_count > GameStatistics.MaxComboCount) {
							GameStatistics.MaxComboCount = combo_count;
							GameStatistics.MaxComboPlayer = GameSettings.getLastUserName();
							GameStatistics.isMaxComboInCurrentGame = true;
							GameStatistics.Save(); // 保存变化
						}
						
						if (combo_count > 1) {
							// From the second distinct enemy on, each hit adds 2 seconds to
							// LifeTime, bringing removal 2 seconds closer. It adds combo_count / 5
							// + 1 score in integer division (1 for combos 2 to 4, 2 for 5 to 9)
							// and combo_count * 2 experience.
							LifeTime += 2;
							GameClass.addScore(combo_count / 5 + 1);
							GameClass.tower.addExp(combo_count * 2);	
							String hint; 
							// If the localized format fails, the error is logged and a plain text
							// is shown instead.
							try {
								hint = String.format(LocaleStrings.getString("Game.Combo"), combo_count);
							} catch (Exception e) {
								Gdx.app.error("EnergyBall.Combo", e.getLocalizedMessage());
								hint = "Combo X" + combo_count;
							}
							// Every fifth combo (5, 10, ...) refills 40% of the main tower's
							// MaxEnergy and adds emphasis to the hint.
							if ((combo_count % 5) == 0) {
								GameClass.tower.addEnergy(GameClass.tower.MaxEnergy * 0.4f);
								hint = hint + "!!!";
								SoundManager.playSound("EnergyRestored");
							}
							GameClass.showHintMessage(hint, Color.RED, getX(), getY());
						}
					}					
				}
			} else 
				combo_last_enemy = null;
		} else 
			combo_last_enemy = null;
	}
	
	/**
	 * Hook for subclasses, called on each contact with a ground enemy, ghost or not, before combo
	 * handling.
	 */
	protected void onBounce(Enemy enemy) {}
	
	protected void preRemove() {		
		
	}

	@Override
	public void onTick(float dt) {		
		// Only launched balls age; once MaxLifeTime is reached the ball removes itself and skips
		// the animation update.
		if (parentTower == null) {
			LifeTime += dt;
			if (LifeTime >= info.MaxLifeTime) {
				remove();
				return;
			}
		}
		
		// Spins at 720 degrees per second times Stable, which draw lowers near end of life; the
		// pulse phase completes one cycle per second.
		rotation += 720.0f * Stable * dt;
		if (rotation >= 360.0f) rotation -= 360.0f;		
		scaling += 2f * MathUtils.PI * dt;
		if (scaling >= 2f * MathUtils.PI) scaling -= 2f * MathUtils.PI;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		sprite.setRotation(rotation);
		// The scale swings between 7/8 and 9/8 of info.Size.
		sprite.setScale(info.Size + MathUtils.sin(scaling) * info.Size / 8.0f);
		sprite.setPosition(getX(), getY());		
		
	    float alpha = 1.0f;
	    // In the last 10% of MaxLifeTime, alpha falls linearly to 0 and Stable follows it.
	    // Example: with MaxLifeTime 20, fading starts at 18 s, and at 19 s alpha is 1 / 2 = 0.5.
	    float lt_delta = info.MaxLifeTime - LifeTime;
	    if (lt_delta < info.MaxLifeTime * 0.1f) {
	    	alpha = lt_delta / (info.MaxLifeTime * 0.1f);
	    	Stable = alpha;
	    }
	    sprite.setColor(info.color);
	    sprite.draw(batch, alpha);
	
		// While the ball is being pulled, aim dots are drawn every 20 units from the launch point
		// out to AimRadius, in the direction from the ball toward the launch point, which is the
		// direction of the shot.
		if (isPress && parentTower != null) {
			float dx = parentTower.getLaunchX() - getX() - getOriginX();
			float dy = parentTower.getLaunchY() - getY() - getOriginY();
			float d = (float)Math.sqrt(dx * dx + dy * dy);
			dx /= d;  // 化成单位长度
			dy /= d;
			
			for (d = 0; d <= parentTower.AimRadius; d += 20) {
				parentTower.aimPointSprite.setPosition(parentTower.getLaunchX() + 12 + dx * d, parentTower.getLaunchY() + 12 + dy * d);
				parentTower.aimPointSprite.draw(batch);				
			}
		}
	}
	
}
