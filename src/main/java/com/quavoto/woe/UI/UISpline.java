/*
 * Draws one sprite repeatedly along the x or y axis, from offset start to end, in steps of the
 * sprite's width or height.
 */
package com.quavoto.woe.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class UISpline extends Actor {
    private Sprite sprite;
    private float start;
    private float end;
    private boolean direction; // True for X direction, false for Y direction

    public UISpline(TextureRegion baseTexture, float start, float end, boolean direction) {
        sprite = new Sprite(baseTexture);
        this.start = start;
        this.end = end;
        this.direction = direction;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float size;
        if (direction) size = sprite.getWidth();
        else size = sprite.getHeight();

        sprite.setPosition(getX(), getY());
        // Each tile turns about its own origin while the offsets stay on the unrotated axis.
        sprite.setRotation(getRotation());
        // The end is inclusive: start 0, end 100 and width 32 draw at 0, 32, 64 and 96, with the
        // last tile reaching 128.
        for (float v = start; v <= end; v += size) {
            if (direction) sprite.setPosition(getX() + v, getY());
            else sprite.setPosition(getX(), getY() + v);

            sprite.draw(batch);
        }
    }
}
