/*
 * Builds the results screen once from the Leaderboard and Statistic pages. Those must be
 * initialised first because their tables go into the slider. show() adds the shared main-menu
 * background and the panel, then update() refreshes both pages and the Back text.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UIPageSlider;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;

/**
 * Results screen: the leaderboard and the statistics, each a page of one slider.
 */
public class ResultsMenu {
	public static UIPageSlider PageSlider;
	public static Table Table;
	public static UITextButton BackBtn;

	public static void init(){
		Leaderboard.init();
		Statistic.init();

		BackBtn = new UITextButton("Back", UIStyles.TextButton);
		BackBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameClass.setGameState(GameClass.GameState.Menu);
			}
		});

		PageSlider = new UIPageSlider(UIStyles.ScrollPane);
		PageSlider.setSize(650, 600);
		PageSlider.addPage(Leaderboard.Table, null);
		PageSlider.addPage(Statistic.Table, null);
		PageSlider.setFadeScrollBars(true);
		// Scroll bars fade out over one second after a one-second delay.
		PageSlider.setupFadeScrollBars(1, 1);
		// Only horizontal scrolling is allowed, so the player moves sideways between the two pages
		// and never scrolls vertically within one.
		PageSlider.setScrollingDisabled(false, true);

		Table = new Table();
		Table.setBackground(UIStyles.PanelBackground);
		// The full stage height: the leaderboard page with ten records and Back need all of it.
		Table.setBounds(UIStyles.Menu_OffsetX, 0, 700, 768);
		Table.left().top();
		Table.defaults().spaceBottom(20).left().top();
		Table.add(PageSlider).row();
		Table.add(BackBtn).row();
	}

	public static void update(){
		Leaderboard.update();
		Statistic.update();
		BackBtn.setText(LocaleStrings.getString("MainMenu.Results.Back"));
	}

	public static void show(Stage stage){
		stage.addActor(MainMenu.Background);
		stage.addActor(Table);
		update();
	}
}
