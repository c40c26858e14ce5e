/*
 * Checks buying in the between-wave shop: a purchase happens only when money or cookies cover the
 * price, a disabled item fires no change, and a press dragged off an item buys nothing. openShop
 * ends the first wave and waits for the shop panel to settle. The test then sets money and cookies
 * directly and compares their values after each click.
 */
package com.quavoto.woe;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.ShopItems.LifeHeal;
import com.quavoto.woe.UI.UIHelpButton;
import com.quavoto.woe.ShopItems.MoneyBoost;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.uipage.GameShopMenu;
import com.quavoto.woe.uipage.UIStyles;
import org.junit.Test;

public class ShopTest {
	private static void openShop() throws Exception {
		newGame();
		// With no enemies left to come, the wave ends and the shop opens. The wait also needs the
		// table to have slid fully to Shop_OffsetX, so that clicks land on the buttons' final
		// positions.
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
				// From 200 money the heal leaves 50 and lifts life from 100 to 200.
				click(findButton(GameShopMenu.Table, LifeHeal.class));
				assertEquals(50, GameClass.getMoney());
				assertEquals(200, GameClass.tower.getLife(), 0.5f);
				UIHelpButton heal = findButton(GameShopMenu.Table, LifeHeal.class);
				assertTrue(heal.isDisabled());
				final int[] changes = { 0 };
				ChangeListener counter = new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) { changes[0]++; }
				};
				// The counting listener shows that clicking the disabled button fires no change
				// event at all, not only that nothing is paid.
				heal.addListener(counter);
				click(heal);
				heal.removeListener(counter);
				assertEquals(0, changes[0]);
				assertEquals(50, GameClass.getMoney());
				assertEquals(200, GameClass.tower.getLife(), 0.5f);

				// a press dragged off an item before its release buys nothing
				GameClass.setMoney(200);
				Vector2 p = heal.localToStageCoordinates(new Vector2(heal.getWidth() / 2, heal.getHeight() / 2));
				touchDown(p.x, p.y);
				touchUp(p.x + 300, p.y);
				assertEquals(200, GameClass.getMoney());

				// The money boost is on page 1. The pause afterwards lets the page change settle
				// before its button is clicked.
				GameShopMenu.PageSlider.setPage(1);
			}
		});
		sleep(1000);
		run(new Action() {
			@Override
			public void run() {
				// From 7 cookies the boost costs 5, leaving 2, and sets the money boost to 1.15.
				// With 2 cookies left, a second click changes neither value.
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
