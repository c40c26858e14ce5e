package com.quavoto.woe;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.quavoto.woe.ShopItems.LifeHeal;
import com.quavoto.woe.ShopItems.MoneyBoost;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.uipage.GameShopMenu;
import com.quavoto.woe.uipage.UIStyles;
import org.junit.Test;

public class ShopTest {
	private static void openShop() throws Exception {
		newGame();
		run(() -> GameClass.GetWave().enemy_count = 0);
		waitUntil(() -> GameShopMenu.isShow() && GameShopMenu.Table.getX() == UIStyles.Shop_OffsetX, 15000);
	}

	@Test
	public void anItemIsBoughtOnlyWhenThePriceIsCovered() throws Exception {
		openShop();
		run(new Action() {
			@Override
			public void run() {
				GameClass.setMoney(200);
				GameClass.setCookie(7);
				GameClass.tower.setLife(100);
				GameShopMenu.update();
				click(findButton(GameShopMenu.Table, LifeHeal.class));
				assertEquals(50, GameClass.getMoney());
				assertEquals(200, GameClass.tower.getLife(), 0.5f);
				assertTrue(findButton(GameShopMenu.Table, LifeHeal.class).isDisabled());
				click(findButton(GameShopMenu.Table, LifeHeal.class));
				assertEquals(50, GameClass.getMoney());
				assertEquals(200, GameClass.tower.getLife(), 0.5f);

				GameShopMenu.PageSlider.setPage(1);
			}
		});
		sleep(1000);
		run(new Action() {
			@Override
			public void run() {
				click(findButton(GameShopMenu.Table, MoneyBoost.class));
				assertEquals(2, GameClass.getCookie());
				assertEquals(1.15f, GameClass.getMoneyBoost(), 0.001f);
				click(findButton(GameShopMenu.Table, MoneyBoost.class));
				assertEquals(2, GameClass.getCookie());
				assertEquals(1.15f, GameClass.getMoneyBoost(), 0.001f);
			}
		});
	}
}
