/*
 * Grants the tower three life-help charges, with a value and cookie price that step up every 20
 * waves.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;

public class LifeHelp extends ValuedShopItem {
    public LifeHelp() {
        super("Items.BattleHP", "LifeHelp", 0, 20, 400);
        button.setHint("x3");
        button.showHint = true;
    }

    @Override
    protected void onBuy() {
        GameClass.tower.addLifeHelpCount(3);
    }

    @Override
    protected void doUpdateCost() {
        // At wave 45, 45/20 is 2, so the value becomes 1200 and the cookie cost 40.
        data_value = (GameClass.game_wave_count / 20 + 1) * 400;
        setCookieCost(20 + GameClass.game_wave_count / 20 * 10);
    }
}
