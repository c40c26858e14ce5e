/*
 * A shop item costing 375 money and no cookies whose purchase adds its stored value of 350
 * experience to the tower.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;

public class BuyExp extends ValuedShopItem {
    public BuyExp() {
        super("Items.Exp", "BuyExp", 375, 0, 350);
        button.setHint("+350 EXP");
        button.showHint = true;
    }

    @Override
    protected void onBuy() {
        GameClass.tower.addExp(data_value);
    }
}
