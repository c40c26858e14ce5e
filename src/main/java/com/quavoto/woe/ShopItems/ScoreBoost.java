/*
 * A shop item priced at 5 cookies whose purchase adds 0.15 to the game-wide score boost, stacking
 * with each buy.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.uipage.GameShopMenu;

public class ScoreBoost extends GameShopMenu.ShopItem {
    public ScoreBoost() {
        super("Items.MoneyBoost", "ScoreBoost", 0, 5);
    }

    @Override
    protected void onBuy() {
        GameClass.setScoreBoost(GameClass.getScoreBoost() + 0.15f);
    }
}
