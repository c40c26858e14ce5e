/*
 * A pickup that raises the tower's life capacity by 50 and adds 50 to current life; it is always
 * accepted.
 */
package com.quavoto.woe.items;

import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.objects.Item;
import com.quavoto.woe.system.GameClass;

public class ItemHCAdd extends  Item {
    public ItemHCAdd(float x, float y) {
        super("Items.HC+", TextureManager.get("Items.HC+"), x, y, 30);
    }

    @Override
    protected boolean upped() {
        GameClass.tower.MaxLife += 50;
        GameClass.tower.setLife(GameClass.tower.getLife() + 50);

        return true;
    }
}
