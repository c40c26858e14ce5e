/*
 * Builds and drives the in-game HUD from static widgets that are shared across calls. init creates
 * three background panels, the score, money, cookie, wave and boost labels, and the pause button,
 * so it must run before any other method here. show refreshes their text and adds them to a given
 * group. update re-reads the values from GameClass whenever it is called. showWaveLabel adds the
 * wave banner separately, with a timed animation that removes the banner again.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UIExtLabel;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.LocaleStrings;

public class GameUI {
	public static Table BottomPanel;
	public static Table LeftPanel;
	public static Table RightPanel;
	
	public static UIExtLabel MoneyLabel;
	public static UIExtLabel CookieLabel;
	public static Label WaveLabel;
	public static Label BoostLabel;
	public static UITextButton PauseBtn;
	public static UIExtLabel ScoreLabel;
	
	public static void init(){
		BottomPanel = new Table();
		// Negative coordinates push each panel partly past the bottom edge of the group (and
		// LeftPanel past the left edge), so only its upper part shows.
		BottomPanel.setPosition(450, -50);
		BottomPanel.setSize(450, 135);
		BottomPanel.setBackground(UIStyles.PanelBackground);
		
		LeftPanel = new Table();
		LeftPanel.setPosition(-50, -50);
		LeftPanel.setSize(250, 135);
		LeftPanel.setBackground(UIStyles.PanelBackground);
		
		RightPanel = new Table();
		RightPanel.setPosition(1166, -50);
		RightPanel.setSize(250, 135);
		RightPanel.setBackground(UIStyles.PanelBackground);
		
		BoostLabel = new Label("Boost: 0", UIStyles.Text);
		BoostLabel.setPosition(700, 660);
		
		ScoreLabel = new UIExtLabel("0", UIStyles.Label);
		ScoreLabel.setPosition(10, 30);
		ScoreLabel.setScale(1);
		
		CookieLabel = new UIExtLabel("0", UIStyles.Label);
		CookieLabel.setIcon(TextureManager.get("UI.Icon.Cookie"));
		CookieLabel.setPosition(1250, 40);
		MoneyLabel = new UIExtLabel("0", UIStyles.Label);
		MoneyLabel.setIcon(TextureManager.get("UI.Icon.Money"));
		MoneyLabel.setPosition(1250, 10);
		
		WaveLabel = new Label("Wave: 0", UIStyles.Label);
		WaveLabel.setPosition(400, 30);
		
		PauseBtn = new UITextButton("Pause (ESC)", UIStyles.TextButton);
		PauseBtn.setPosition(1150, 700);
		PauseBtn.setSize(200, 40);
	    // Pressing the button only sets the pause flag in GameClass and does nothing else here.
	    PauseBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameClass.setPause(true);
			}
	    });
	}
	
	public static void showWaveLabel(Group layout){
		// The shown wave number is one-based: a game_wave_count of 0 displays the localized prefix
		// followed by ": 1".
		WaveLabel.setText(LocaleStrings.getString("Game.Wave") + ": " + (GameClass.game_wave_count + 1));
        
		// Clearing first stops a banner that is still animating, so a repeated call restarts from
		// the centre position and does not continue the old slide.
		WaveLabel.clearActions();
		WaveLabel.setPosition(600, 470);		
		// Timeline: hidden for 1 s, then shown at rest for 3.5 s, then moved to y 900 over 1.5 s
		// and detached, for about 6 s in all.
		WaveLabel.addAction(Actions.sequence(
		  Actions.hide(),
		  Actions.delay(1),
		  Actions.show(),
		  Actions.delay(3.5f),
		  Actions.moveTo(600, 900, 1.5f),
		  Actions.removeActor()
		  ));
		
		layout.addActor(WaveLabel);
	}
	
	public static void updateBoostLabel(){
		String msg = "";
		// Only boosts above 1.0 are listed, one line each; a boost of 1.5 prints as "x1.50" (width
		// 4, two decimals).
		if (GameClass.getMoneyBoost() > 1.0f){
			msg += String.format("%s: x%4.2f\n", LocaleStrings.getString("Items.MoneyBoost"), GameClass.getMoneyBoost());
		}
		
		if (GameClass.getScoreBoost() > 1.0f){
			msg += String.format("%s: x%4.2f\n", LocaleStrings.getString("Items.ScoreBoost"), GameClass.getScoreBoost());
		}
		
		if (GameClass.getDamageBoost() > 1.0f){
			msg += String.format("%s: x%4.2f\n", LocaleStrings.getString("Items.DamageBoost"), GameClass.getDamageBoost());
		}
		
		if (GameClass.getExpBoost() > 1.0f){
			msg += String.format("%s: x%4.2f\n", LocaleStrings.getString("Items.ExpBoost"), GameClass.getExpBoost());
		}
		
		// With no boost above 1.0 the message stays empty and the label is hidden.
		BoostLabel.setVisible(msg.length() > 0);
		BoostLabel.setText(msg);
	}
	
	public static void update(){
		updateBoostLabel();
		// When isLeftHand is true the pause button goes to the right side (x 1150); otherwise it
		// goes to the left (x 26).
		if (GameSettings.isLeftHand()){
			PauseBtn.setPosition(1150, 700);
		} else {
			PauseBtn.setPosition(26, 700);
		}
		PauseBtn.setText(LocaleStrings.getString("Game.Pause") + " (ESC)");
		
		ScoreLabel.setText("" + GameClass.getScore());
		MoneyLabel.setText("" + GameClass.getMoney());
		CookieLabel.setText("" + GameClass.getCookie());
		// The shop menu is refreshed only while it is shown.
		if (GameShopMenu.isShow()) {
			GameShopMenu.update();
		}
	}
	
	public static void show(Group layout){
		// Refreshing before attaching means the first drawn frame already shows current values and
		// localized text.
		update();
		
		layout.addActor(BottomPanel);
		layout.addActor(LeftPanel);
		layout.addActor(RightPanel);
		layout.addActor(ScoreLabel);
		layout.addActor(PauseBtn);
		layout.addActor(CookieLabel);
		layout.addActor(MoneyLabel);
		layout.addActor(BoostLabel);
	}
}
