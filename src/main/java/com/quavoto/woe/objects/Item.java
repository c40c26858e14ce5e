/*
 * A pickup actor that waits on the stage for up to LifeTime seconds. Once tapped, it floats upward
 * and fades out over one second, then removes itself. A tap sets upped, resets time and calls
 * doUpped. doUpped records the pickup, plays a sound, and then either grants a cookie by a small
 * random chance or adds the item's cost as money, showing a hint at the item. While upped, paused,
 * or with the tower dead, hit returns null, so taps stop registering.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.GameStatistics;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.UIStyles;

public class Item extends GameActor
{
    public static final float LifeTime = 10f;
    private Sprite sprite;
    /**
     * Set once by touchUp; it switches onTick to the rise-and-fade phase and makes hit ignore
     * further touches.
     */
    private boolean upped = false;
    /**
     * Seconds spent in the current phase; it is reset on tap so the one-second fade starts from
     * full opacity.
     */
    private float time = 0;
    private int cost = 2;
    private String ID;

    public Item(String ID, TextureRegion texture, float x, float y, int cost)
    {
        this.ID = ID;
        sprite = new Sprite(texture);
        this.cost = cost;
        sprite.setSize(UIStyles.stdIconSize, UIStyles.stdIconSize);
        setPosition(x, y);

        setTouchable(Touchable.enabled);
        this.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true claims the touch, so scene2d delivers the matching touchUp to
                    // this listener.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    Item.this.upped = true;
                    Item.this.time = 0;
                    Item.this.doUpped();
                }
        });
    }

    @Override
    public Actor hit(float x, float y, boolean touchable)
    {
        if (upped || GameClass.isPause() || !GameClass.tower.isAlive() ||
                (touchable && getTouchable() != Touchable.enabled)) return null;
        // The box is in local coordinates, from the origin to the sprite's size; e.g. a point at
        // (-1, 5) misses.
        return x >= 0 && x <= sprite.getWidth() &&
               y >= 0 && y <= sprite.getHeight() ? this : null;
    }

    @Override
    public void onTick(float dT)
    {
        if (upped)
        {
            time += dT;
            // The item rises 50 units per second and is removed once time passes 1, so it travels
            // about 50 units.
            setY(getY() + 50f * dT);
            if (time > 1f) this.remove();
        }
        else
        {
            time += dT;
            if (time > LifeTime) this.remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        sprite.setPosition(getX(), getY());
        // Alpha 1 - time fades linearly over the rise; e.g. at time 0.25 the sprite draws at 0.75.
        if (upped)
            sprite.draw(batch, 1f - time);
        else
            sprite.draw(batch);
    }

    /**
     * Returning true skips the reward after the sound plays; this version returns false, so the
     * reward is granted.
     */
    protected boolean upped()
    {
        return false;
    }

    private final void doUpped()
    {
        GameStatistics.TotalItemsUpped++;
        GameStatistics.Save();

        Sound sound = SoundManager.getSound(ID);
        // When no sound is registered under the item's ID, the generic pickup sound plays instead.
        if (SoundManager.isNullSound(sound))
            sound = SoundManager.getSound("Items.pickup");
        sound.play(GameSettings.getSoundVolume());

        if (upped()) return;
        float rnd = MathUtils.random();

        // cost / 30 is integer division and rnd lies in [0, 1), so the chance is cost/30 percent
        // rounded down: cost 2 gives 0 and never a cookie, while cost 90 gives a 3% chance.
        if (100f * rnd < (cost / 30)) {
            GameClass.addCookie(1);
            GameClass.showHintMessage(LocaleStrings.getString("Game.Lucky") + " "
                    + String.format(LocaleStrings.getString("Game.AddCookie"), 1),
                    UIStyles.stdSuccessColor, this.getX(), this.getY());
        } else {
            // The hint shows the amount addMoney returns, not this.cost.
            int cost = GameClass.addMoney(this.cost);
            GameClass.showHintMessage(String.format(LocaleStrings.getString("Game.AddMoney"), cost),
                    UIStyles.stdSuccessColor, this.getX(), this.getY());
        }
    }
}
