/*
 * Base for shop items that carry an integer value, which subclasses apply on purchase and getHint
 * formats into the base hint string.
 */
package com.quavoto.woe.ShopItems;

import com.quavoto.woe.uipage.GameShopMenu;

public abstract class ValuedShopItem extends GameShopMenu.ShopItem {
    protected int data_value;

    public ValuedShopItem(String iconID, String textID, int moneyCost, int cookieCost, int data_value) {
        super(iconID, textID, moneyCost, cookieCost);
        this.data_value = data_value;
    }

    @Override
    public String getHint() {
        return String.format(super.getHint(), data_value);
    }
}
