/*
 * A shop item costing 150 money whose purchase adds its stored value of 100 to the tower's current
 * life.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;

public class LifeHeal extends ValuedShopItem {
    public LifeHeal() {
        super("Items.HP+", "LifeHeal", 150, 0, 100);
        button.setHint("+100 HP");
        button.showHint = true;
    }

    @Override
    protected void onBuy() {
        GameClass.tower.setLife(GameClass.tower.getLife() + data_value);
    }
}
