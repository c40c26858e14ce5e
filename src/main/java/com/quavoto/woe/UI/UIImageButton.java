/*
 * A button drawn by hand as an Actor, made of a state drawable, an inset icon tinted by enabled
 * state, and optional hint text held in a font cache. One listener shared by all instances tracks
 * the press. On a release inside an enabled button, it plays a click sound and fires a ChangeEvent
 * at the target. The state flags are read on each draw, but the hint layout is rebuilt only by
 * setHint, setFont or invalidate.
 */
package com.quavoto.woe.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.managers.FontManager;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.uipage.UIStyles;

public class UIImageButton extends Actor {
  // region [ default InputListener ]
  private static InputListener _defaultInputListener = null;

  /**
   * Shared across instances, so it finds the button through getListenerActor rather than a
   * captured reference.
   */
  private static InputListener getDefaultInputListener() {
    if (_defaultInputListener == null) {
      _defaultInputListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
          UIImageButton btn = (UIImageButton) event.getListenerActor();
          if (btn != null) {
            // stop keeps other listeners and ancestors from seeing a press on a disabled button,
            // yet returning true still routes its touchUp here.
            if (btn.isDisabled) {
              event.stop();
            }
            // isDown is set even when the button is disabled, but draw shows the disabled drawable
            // first when the style has one.
            btn.isDown = true;
          }
          return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
          UIImageButton btn = (UIImageButton) event.getListenerActor();
          if (btn != null) {
            btn.isDown = false;
            // A disabled button, or a release outside the button's bounds, cancels the press.
            if (btn.isDisabled || btn.hit(x, y, true) == null) return;
            SoundManager.playSound("Button.Click");
            event.handle();
          }

          // A ChangeEvent is fired on a release within an enabled button, and on one with btn null.
          event.getTarget().fire(new ChangeListener.ChangeEvent());
        }
      };
    }
    return _defaultInputListener;
  }

  // endregion
  protected ImageButton.ImageButtonStyle imageButtonStyle;
  /**
   * Repositioned and resized on every draw, so the region's own size does not matter.
   */
  protected Sprite icon = null;

  public Object UserData = null;
  /**
   * The hint is drawn only when this is true and a hint is set.
   */
  public boolean showHint = false;
  private boolean isDown = false;
  private boolean isDisabled = false;
  private boolean isChecked = false;

  private String hint;
  private BitmapFontCache cache = new BitmapFontCache(FontManager.get("Consolas.Small"));

  public UIImageButton(ImageButton.ImageButtonStyle style, TextureRegion icon) {
    this.imageButtonStyle = style;
    addListener(getDefaultInputListener());

    if (icon != null) {
      this.icon = new Sprite(icon);
    }
    this.setSize(UIStyles.stdIconSize, UIStyles.stdIconSize);
    this.setTouchable(Touchable.enabled);
  }

  public UIImageButton(ImageButton.ImageButtonStyle style, TextureRegion icon,
                       float x, float y, float w, float h, Object UserData) {
    this.imageButtonStyle = style;
    addListener(getDefaultInputListener());

    if (icon != null) {
      this.icon = new Sprite(icon);
    }
    this.setSize(w, h);
    this.UserData = UserData;
    this.setPosition(x, y);
    this.setTouchable(Touchable.enabled);
  }

  public boolean isDisabled() {
    return isDisabled;
  }

  public void setDisabled(boolean state) {
    this.isDisabled = state;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean state) {
    isChecked = state;
  }

  public void setIconTexture(TextureRegion iconTexture) {
    if (iconTexture != null) {
      if (icon != null) icon.setRegion(iconTexture);
      else icon = new Sprite(iconTexture);
    }
  }

  public void setHint(String hint) {
    this.hint = hint;
    invalidate();
  }

  public String getHint() {
    return hint;
  }

  public void setFont(BitmapFont font) {
    cache = new BitmapFontCache(font);
    invalidate();
  }

  /**
   * The layout uses the current size, so call this again after resizing. Text is centered in the
   * width minus 2, and its top sits half a line above mid-height so one line is centered: height
   * 64 with line height 16 gives y 40.
   */
  public void invalidate() {
    cache.clear();
    if (hint != null) {
      cache.setColor(UIStyles.stdDefaultColor);
      cache.addWrappedText(hint, 0, getHeight() * 0.5f + cache.getFont().getLineHeight() * 0.5f, getWidth() - 2, BitmapFont.HAlignment.CENTER);
    }
  }

  @Override
  public Actor hit(float x, float y, boolean touchable) {
    // A point in local coordinates within 0 to width and 0 to height, edges included, counts as a
    // hit; the touchable check applies only when requested.
    return (!touchable || this.getTouchable() == Touchable.enabled) && x >= 0.0F && x <= this.getWidth() && y >= 0.0F && y <= this.getHeight() ? this : null;
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // The priority is disabled, then checked, then down, then up; the first two fall through when
    // the style lacks their drawable.
    if (isDisabled && imageButtonStyle.disabled != null) {
      imageButtonStyle.disabled.draw(batch, getX(), getY(), getWidth(), getHeight());
    }
    else if (isChecked() && imageButtonStyle.checked != null) {
      imageButtonStyle.checked.draw(batch, getX(), getY(), getWidth(), getHeight());
    }
    else if (isDown) {
      imageButtonStyle.down.draw(batch, getX(), getY(), getWidth(), getHeight());
    }
    else {
      imageButtonStyle.up.draw(batch, getX(), getY(), getWidth(), getHeight());
    }

    if (icon != null) {
      if (isDisabled) {
        icon.setColor(Color.DARK_GRAY);
      }
      else {
        icon.setColor(Color.WHITE);
      }
      // The icon is inset by 5 units on each side, so a 64 by 64 button gets a 54 by 54 icon.
      icon.setPosition(getX() + 5, getY() + 5);
      icon.setSize(getWidth() - 10, getHeight() - 10);
      icon.setRotation(getRotation());
      icon.draw(batch);
    }

    if (hint != null && showHint) {
      // The cache holds offsets from invalidate, so this moves the laid-out text onto the button.
      cache.setPosition(getX(), getY());
      cache.draw(batch, parentAlpha);
    }
  }
}
