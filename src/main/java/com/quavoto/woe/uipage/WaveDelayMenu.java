/*
 * Shows a sliding row of three buttons between waves: upgrades, shop, and one that ends the delay
 * early through the game instance. All state is static, so init must run once before show, update
 * or hide. show stores its layout, and each panel button later opens its panel on that layout
 * after hiding the other panel, so only one is open at a time.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.WrathOfEnergyGameClass;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;

public class WaveDelayMenu {

	private static Table	Table;
	private static UITextButton	TowerMenuButton, ShopMenuButton, NextWaveButton;
	
	/**
	 * Set by show and read by both panel buttons; null until the first show.
	 */
	private static Group	lastLayout;
	/**
	 * True from a show until the next hide; hide animates only while it is set.
	 */
	private static boolean isShow	= false;
	
	public static void init()
	{
		// These labels last only until the first show, since update then sets the localized text.
		TowerMenuButton = new UITextButton("Upgrades", UIStyles.TextButton);
		TowerMenuButton.addListener(new ChangeListener() {
			@Override
			public void changed( ChangeEvent event, Actor actor )
			{
				GameShopMenu.hide();
				TowerMenu.show(lastLayout);
			}
		});
		
		ShopMenuButton = new UITextButton("Shop", UIStyles.TextButton);
		ShopMenuButton.addListener(new ChangeListener() {
			@Override
			public void changed( ChangeEvent event, Actor actor )
			{
				TowerMenu.hide();
				GameShopMenu.show(lastLayout);
			}
		});
		
		NextWaveButton = new UITextButton("Next wave", UIStyles.TextButton);
		NextWaveButton.addListener(new ChangeListener() {
			@Override
			public void changed( ChangeEvent event, Actor actor )
			{
				WrathOfEnergyGameClass.instance.dropDelay();
			}
		});
		
		Table = new Table();
		Table.setPosition(700, 650);
		Table.defaults().pad(5);
		
		Table.add(TowerMenuButton); 
		Table.add(ShopMenuButton); 
		Table.add(NextWaveButton);
	}
	
	public static void update()
	{
		// With no tower the upgrade label keeps whatever text it had before.
		if ( GameClass.tower != null )
			TowerMenuButton.setText(LocaleStrings.getString("Game.Upgrades")+ " [" + GameClass.tower.getUpgradePoints() + "]");
		ShopMenuButton.setText(LocaleStrings.getString("Game.Shop"));
		NextWaveButton.setText(LocaleStrings.getString("Game.NextWave"));
	}
	
	public static boolean isShow()
	{
		return isShow;
	}
	
	public static void hide()
	{
		if ( isShow )
		{
			// Snaps to the resting spot so the one-second rise to y 900 starts there, after which
			// the table leaves its layout.
			Table.setPosition(700, 650);
			Table.addAction(Actions.sequence(Actions.moveTo(700,900,1), Actions.removeActor()));
			isShow = false;
		}
		// Both panels close even when the bar was already hidden.
		GameShopMenu.hide();
		TowerMenu.hide();
	}
	
	public static void show( Group Layout )
	{
		isShow = true;
		update();
		
		lastLayout = Layout;
		Layout.addActor(Table);
		
		// Starts above the visible spot at y 900 and slides down to 650 over one second.
		// clearActions() drops a removal still queued by a hide() made while off the stage.
		Table.setPosition(700, 900);
		Table.clearActions();
		Table.addAction(Actions.moveTo(700,650,1));
		// The shop panel opens together with the bar.
		GameShopMenu.show(Layout);
	}
}
