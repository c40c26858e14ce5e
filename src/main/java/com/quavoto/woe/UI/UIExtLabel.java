/*
 * Label that works on its own copy of the given style, so setColor also recolors the text without
 * altering the style passed in. When drawn, it puts an optional icon to its left, or, with no
 * icon, applies the actor's scale to the font.
 */
package com.quavoto.woe.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/*
Support setColor and draw icon at LabelStyle
 */
public class UIExtLabel extends Label {
    private Sprite icon = null;
    private LabelStyle selfStyle;

    public UIExtLabel(String caption, LabelStyle style) {
        super(caption, style);
        selfStyle = new LabelStyle(style);
        setStyle(selfStyle);
    }

    public void setIcon(TextureRegion icon) {
        if (icon != null) {
            if (this.icon == null) {
                this.icon = new Sprite(icon);
            } else {
                this.icon.setRegion(icon);
            }
        } else {
            this.icon = null;
        }
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        selfStyle.fontColor = getColor();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        selfStyle.fontColor = getColor();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (icon != null) {
            // The icon sits 10 units left of the label with their bottoms aligned: a 32-wide icon
            // beside a label at x 100 starts at x 58.
            icon.setPosition(getX() - icon.getWidth() - 10, getY());
            icon.draw(batch, parentAlpha);
            super.draw(batch, parentAlpha);
        } else {
            selfStyle.font.setScale(getScaleX(), getScaleY());
            super.draw(batch, parentAlpha);
            // Resetting the scale to 1 keeps it from leaking into other text drawn with the same
            // font.
            selfStyle.font.setScale(1.0f);
        }
    }
}
