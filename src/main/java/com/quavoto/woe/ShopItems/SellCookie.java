/*
 * A shop item priced at one cookie whose purchase adds its stored value of 100 to the game's
 * money.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.system.GameClass;

public class SellCookie extends ValuedShopItem {
    public SellCookie() {
        super("Items.BuyMoney", "BuyMoney", 0, 1, 100);
        button.setHint("+100");
        button.showHint = true;
    }

    @Override
    protected void onBuy() {
        GameClass.addMoney(data_value);
    }
}
