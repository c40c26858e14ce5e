/*
 * Grants the tower five energy-help charges, with a value and cookie price that step up every 20
 * waves.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;

public class EnergyHelp extends ValuedShopItem {
    public EnergyHelp() {
        super("Items.BattleEP", "EnergyHelp", 0, 15, (GameClass.game_wave_count / 20 + 1) * 400);
        button.setHint("x5");
        button.showHint = true;
    }

    @Override
    protected void onBuy() {
        GameClass.tower.addEnergyHelpCount(5);
    }

    @Override
    protected void doUpdateCost() {
        // Integer division makes the steps: at wave 45, 45/20 is 2, giving value 1200 and cookie
        // cost 25.
        data_value = (GameClass.game_wave_count / 20 + 1) * 400;
        setCookieCost(15 + GameClass.game_wave_count / 20 * 5);
    }
}
