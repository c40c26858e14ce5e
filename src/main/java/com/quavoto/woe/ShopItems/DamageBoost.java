/*
 * A shop item priced at 8 cookies and no money whose purchase adds 0.22 to the game-wide damage
 * boost, so each buy stacks.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.uipage.GameShopMenu;

public class DamageBoost extends GameShopMenu.ShopItem {
    public DamageBoost() {
        super("Items.DamageBoost", "DamageBoost", 0, 8);
    }

    @Override
    protected void onBuy() {
        GameClass.setDamageBoost(GameClass.getDamageBoost() + 0.22f);
    }
}
