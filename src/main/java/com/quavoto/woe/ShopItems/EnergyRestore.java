/*
 * A shop item costing 150 money whose purchase adds its stored value of 100 to the tower's current
 * energy.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;

public class EnergyRestore extends ValuedShopItem {
    public EnergyRestore() {
        super("Items.EP+", "EnergyRestore", 150, 0, 100);
        button.setHint("+100 EP");
        button.showHint = true;
    }

    @Override
    protected void onBuy() {
        GameClass.tower.setEnergy(GameClass.tower.getEnergy() + data_value);
    }
}
