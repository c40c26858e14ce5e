/*
 * Builds the between-wave shop as a static panel with two slider pages, one for money items and
 * one for cookie items. init() creates the shared click listener and the panel, and
 * initCategories() makes fresh pages. initItems() adds the fixed item set and refreshes every
 * label and enabled state. Each button carries its ShopItem in UserData, so one listener routes
 * every click back to its item. show() and hide() slide the panel in and out and track this in
 * isShow.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.ShopItems.BuyExp;
import com.quavoto.woe.ShopItems.DamageBoost;
import com.quavoto.woe.ShopItems.EnergyHelp;
import com.quavoto.woe.ShopItems.EnergyRestore;
import com.quavoto.woe.ShopItems.ExpBoost;
import com.quavoto.woe.ShopItems.LifeHeal;
import com.quavoto.woe.ShopItems.LifeHelp;
import com.quavoto.woe.ShopItems.MoneyBoost;
import com.quavoto.woe.ShopItems.ScoreBoost;
import com.quavoto.woe.ShopItems.SellCookie;
import com.quavoto.woe.UI.UIHelpButton;
import com.quavoto.woe.UI.UIPageSlider;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop between waves. Items paid with money and items paid with cookies each fill a page of the
 * slider. Like TowerMenu, everything is static and init() runs once.
 */
public class GameShopMenu {
	/**
	 * One item of the shop. A click buys it only while money and cookies cover its price; the
	 * price is taken before onBuy() applies the effect.
	 */
	public static abstract class ShopItem {
		protected abstract void onBuy();
		protected UIHelpButton button;
		private String textID;
		private int moneyCost, cookieCost;
		private Label nameLabel, priceLabel, hintLabel;
		private Table table;

		public ShopItem(String iconID, String textID, int moneyCost, int cookieCost){
			this.textID = textID;
			this.moneyCost = moneyCost;
			this.cookieCost = cookieCost;
			// The button is created in the constructor, so GameShopMenu.init() must have run
			// first: clickHandler is only assigned there.
			button = new UIHelpButton(UIStyles.ImageButton, TextureManager.get(iconID));
			button.setTitle(textID);
			button.setSize(64, 64);
			// The shared clickHandler finds this item again through UserData.
			button.UserData = this;
			button.addListener(GameShopMenu.clickHandler);

			hintLabel = new Label("Hint", UIStyles.Text);
			// The hint label lives in the button's help container; update() fills it with the hint
			// followed by the price.
			button.getHelpContainer().add(hintLabel).left().row();

			nameLabel = new Label(textID, UIStyles.Text);
			priceLabel = new Label("0", UIStyles.Text);
			Table tmpTable = new Table();
			tmpTable.defaults().left().top().width(220);
			tmpTable.add(nameLabel).row();
			tmpTable.add(priceLabel);

			table = new Table();
			table.add(button).left().space(5);
			table.add(tmpTable);
		}

		/**
		 * Price changes with the wave count go here; empty by default.
		 */
		protected void doUpdateCost(){
		}

		public void setCookieCost(int cookieCost){
			this.cookieCost = cookieCost;
		}

		public String getHint(){
			// The key is Game.Shop.Items, then the text ID, then .Hint.
			return LocaleStrings.getString("Game.Shop.Items." + textID + ".Hint");
		}

		private boolean canBuy(){
			// Both prices must be covered at the same time. A cost of zero is met whenever that
			// balance is not negative.
			return GameClass.getMoney() >= moneyCost && GameClass.getCookie() >= cookieCost;
		}

		/**
		 * Balances are read again at click time instead of relying on the button's disabled state,
		 * which only update() refreshes.
		 */
		void clicked(){
			if(canBuy()){
				GameClass.addMoney(-moneyCost);
				GameClass.addCookie(-cookieCost);
				onBuy();
			}
		}

		public void update(){
			// The cost hook runs first so the price text built below uses the current cost.
			doUpdateCost();
			String name = LocaleStrings.getString("Game.Shop.Items." + textID);
			// Only one currency is shown: the money price if moneyCost is above zero, otherwise
			// the cookie price. An item costing 50 money and 2 cookies therefore shows only the 50
			// money.
			String price = LocaleStrings.getString("Game.Shop.Price") + ": " + (moneyCost > 0 ? moneyCost + " " + LocaleStrings.getString("Game.Money") : cookieCost + " " + LocaleStrings.getString("Game.Cookie"));
			button.setTitle(name);
			nameLabel.setText(name);
			priceLabel.setText(price);
			hintLabel.setText(getHint() + "\n" + price);
			// Disabled while unaffordable; this is re-evaluated only when update() runs.
			button.setDisabled(!canBuy());
		}
	}

	/**
	 * One listener shared by every item button, assigned in init().
	 */
	private static ChangeListener clickHandler;
	private static List<ShopItem> items = new ArrayList<ShopItem>();
	private static Table MoneyCategory, CookieCategory;
	public static UIPageSlider PageSlider;
	public static Table Table;
	public static Label TitleLabel;
	private static boolean isShow = false;

	public static void init(){
		clickHandler = new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor){
				((ShopItem) ((UIHelpButton)event.getListenerActor()).UserData).clicked();
			}
		};
		TitleLabel = new Label("Shop", UIStyles.LabelPrimary);
		Table = new Table();
		Table.setBackground(UIStyles.PanelBackground);
		Table.setSize(750, 500);
		Table.top().defaults().pad(5);
		initCategories();
	}

	/**
	 * Drops the old pages and their items; initItems() fills the new ones.
	 */
	public static void initCategories(){
		// The old items go away together with the old page tables that replace them below.
		// Table.clear() further down also drops the previous slider.
		items.clear();
		MoneyCategory = new Table();
		MoneyCategory.top().left().defaults().left().pad(5);
		CookieCategory = new Table();
		CookieCategory.top().left().defaults().left().pad(5);
		PageSlider = new UIPageSlider(UIStyles.ScrollPane);
		PageSlider.setSize(700, 400);
		PageSlider.addPage(MoneyCategory, null);
		PageSlider.addPage(CookieCategory, null);
		PageSlider.setScrollingDisabled(false, true);
		// Table is created in init(), so this method can only run after it.
		Table.clear();
		Table.add(TitleLabel).row();
		Table.add(PageSlider).width(700).height(400).row();
	}

	public static void initItems(){
		addItem(new LifeHeal());
		addItem(new EnergyRestore());
		addItem(new BuyExp());
		addItem(new LifeHelp());
		addItem(new EnergyHelp());
		addItem(new DamageBoost());
		addItem(new ExpBoost());
		addItem(new MoneyBoost());
		addItem(new ScoreBoost());
		addItem(new SellCookie());
		update();
	}

	private static void addItem(ShopItem item){
		items.add(item);
		// The page is chosen by moneyCost alone, so an item with any money price goes to the money
		// page even if it also costs cookies.
		Table category = item.moneyCost > 0 ? MoneyCategory : CookieCategory;
		// two items a row
		category.add(item.table);
		// For example, the first item leaves the row open, the second (two cells) closes row one,
		// and the third starts row two.
		if(category.getCells().size % 2 == 0) category.row();
	}

	public static void update(){
		TitleLabel.setText(LocaleStrings.getString("Game.Shop"));
		MoneyCategory.setName(LocaleStrings.getString("Game.Shop.ForMoney"));
		CookieCategory.setName(LocaleStrings.getString("Game.Shop.ForCookies"));
		for(ShopItem item : items){
			item.update();
		}
	}

	public static boolean isShow(){
		return isShow;
	}

	/**
	 * Slides in from the right edge to Shop_OffsetX in one second.
	 */
	public static void show(Group layout){
		// Calls while already shown do nothing, so the slide is not restarted.
		if(!isShow){
			isShow = true;
			update();
			// The panel starts 900 units right of its resting x and moves back to it.
			Table.setPosition(UIStyles.Shop_OffsetX + 900, UIStyles.Menu_OffsetY);
			// Clearing actions cancels a hide still under way; its removeActor would otherwise
			// take the panel off after it had slid back in.
			Table.clearActions();
			Table.addAction(Actions.moveTo(UIStyles.Shop_OffsetX, UIStyles.Menu_OffsetY, 1));
			layout.addActor(Table);
		}
	}

	public static void hide(){
		// isShow flips at once while the slide-out still runs, so show() may be called during it.
		// removeActor takes the panel off its parent only after the move ends.
		if(isShow){
			isShow = false;
			Table.addAction(Actions.sequence(
					Actions.moveTo(UIStyles.Shop_OffsetX + 900, UIStyles.Menu_OffsetY, 1),
					Actions.removeActor()));
		}
	}
}
