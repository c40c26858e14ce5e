/*
 * A walking robot enemy that fires a pair of rockets when it attacks and explodes when it dies.
 * Its feet are a separate sprite played from the "Robot" walk animation. onTick advances that
 * animation's clock by the body's current speed. draw renders the feet under the body and turns
 * them gradually toward the body's rotation.
 */
package com.quavoto.woe.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.quavoto.woe.managers.AnimationManager;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.objects.Effects;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.system.AnimationSpriteGroup;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;

public class EnemyRobot extends Enemy {
    public EnemyRobot(float x, float y, float yaw) {
        super(x, y, yaw, EnemyInfoStruct.get("Robot"));

        addAIModel("AI.SearchPathWalk");
        addAIModel("AI.Attack");

        group = AnimationManager.get("Robot");

        animation = group.get("Walk");

        footSprite = new Sprite(animation.getKeyFrame(time));
        footSprite.setScale(0.4f);
    }

    @Override
    protected boolean preFixtureCreate(FixtureDef fixtureDef) {
        PolygonShape shape = (PolygonShape)fixtureDef.shape;
        // setAsBox takes half-extents, so this makes a 0.64 by 0.64 box; the cast needs the
        // prepared shape to be a PolygonShape.
        shape.setAsBox(0.32f, 0.32f);

        return true;
    }

    private void sendRocket(float x, float y, float rotation) {
        EnemyRobotRocket rocket = new EnemyRobotRocket(x, y, rotation);

        // Each rocket becomes its own actor on GroundLayout, driven by its own AI models.
        GameClass.GroundLayout.addActor(rocket);

    }

    @Override
    protected void onDeath() {
        super.onDeath();

        addAttach(Effects.Explode(), false);
        SoundManager.get("Explode").get().play(GameSettings.getSoundVolume());
    }

    private float time = 0;
    @Override
    public void onTick(float delta) {
        // At full uInfo.Speed the walk animation plays at its normal rate, at half speed at half
        // rate, and a stopped robot freezes its feet; the elapsed time comes from Gdx.graphics,
        // not the delta argument.
        float ms = body.getLinearVelocity().len();
        // advance the walk animation in proportion to the current speed
        time += Gdx.graphics.getDeltaTime() * ms / (uInfo.Speed * GameClass.STAGE_TO_WORLD);

        super.onTick(delta);
    }

    @Override
    protected float attack(float dmg) {
        Vector2 p;

        // The two launch points sit 25 units ahead and 28 to either side, and both rockets start
        // with the robot's current rotation.
        p = getAttachPosition(25, 28);
        sendRocket(p.x, p.y, getRotation());

        p = getAttachPosition(25, -28);
        sendRocket(p.x, p.y, getRotation());

        SoundManager.playSound("Rocket.Launch");

        return 0;
    }

    private AnimationSpriteGroup group;
    private Animation animation;
    private Sprite footSprite;
    @Override
    public void draw (Batch batch, float parentAlpha) {
        footSprite.setColor(getColor());
        footSprite.setRegion(animation.getKeyFrame(time));
        // The feet close 5% of the remaining angle gap each frame, so a 90 degree turn moves them
        // 4.5 degrees in the first frame.
        footSprite.setRotation(footSprite.getRotation() + (getRotation() - footSprite.getRotation()) * 0.05f);

        // Subtracting the sprite origin centres the feet on the actor position, and drawing them
        // before super.draw keeps them under the body.
        footSprite.setPosition(getX() - footSprite.getOriginX(), getY() - footSprite.getOriginY());
        footSprite.draw(batch, parentAlpha);
        super.draw(batch, parentAlpha);
    }
}
