/*
 * A shop item priced at 5 cookies whose purchase adds 0.15 to the game-wide money boost, stacking
 * with each buy.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.uipage.GameShopMenu;

public class MoneyBoost extends GameShopMenu.ShopItem {
    public MoneyBoost() {
        super("Items.MoneyBoost", "MoneyBoost", 0, 5);
    }

    @Override
    protected void onBuy() {
        GameClass.setMoneyBoost(GameClass.getMoneyBoost() + 0.15f);
    }
}
