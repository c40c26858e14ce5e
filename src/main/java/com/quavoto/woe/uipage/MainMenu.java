/*
 * Builds the main menu once as static widgets and puts them on a stage with the background and the
 * version label. update() re-reads every button text from the locale strings and the current
 * difficulty, and hides Continue when no save can be loaded. Most buttons only switch the game
 * state; Continue and Difficult do more.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.UI.UITexture;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;

/**
 * Main menu. Background is shared with the Help, Settings, Results and Authors screens.
 */
public class MainMenu {
	public static UITexture Background;
	public static Table Table;
	public static Label VersionLabel;
	public static UITextButton NewGameBtn, ContinueBtn, DifficultBtn, ResultsBtn, SettingsBtn, HelpBtn, AuthorsBtn;

	/**
	 * A button that switches the game to the given state.
	 */
	private static UITextButton stateButton(final GameClass.GameState state){
		// The enum name is the button's first text; update() replaces it with the localized label.
		UITextButton button = new UITextButton(state.name(), UIStyles.TextButton);
		button.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameClass.setGameState(state);
			}
		});
		return button;
	}

	public static void init(){
		// Sized to the whole 1366 by 768 stage that the desktop window uses.
		Background = new UITexture(TextureManager.get("UI.MainMenu"), 0, 0, 1366, 768);

		NewGameBtn = stateButton(GameClass.GameState.Game);
		ContinueBtn = new UITextButton("Continue", UIStyles.TextButton);
		ContinueBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The game is entered first, so the tower and the upgrade items are registered
				// before the save is read back into them.
				GameClass.setGameState(GameClass.GameState.Game);
				GameClass.savedGameData.syncLoad();
				// The game UI and the tower panel are refreshed after the load so they show the
				// loaded values, not those of a new game.
				GameUI.update();
				GameClass.tower.updateUI();
			}
		});
		DifficultBtn = new UITextButton("Difficult", UIStyles.TextButton);
		DifficultBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Toggles between the two difficulties; update() then rewrites this button's label
				// to match.
				GameClass.setGameDifficult(GameClass.getGameDifficult() == GameClass.GameDifficult.Normal ? GameClass.GameDifficult.Hardcore : GameClass.GameDifficult.Normal);
				update();
			}
		});
		ResultsBtn = stateButton(GameClass.GameState.Results);
		SettingsBtn = stateButton(GameClass.GameState.Settings);
		HelpBtn = stateButton(GameClass.GameState.Help);
		AuthorsBtn = stateButton(GameClass.GameState.Authors);

		VersionLabel = new Label(GameClass.getGameVersion(), UIStyles.Text);
		VersionLabel.setPosition(10, 10);

		Table = new Table();
		Table.setBackground(UIStyles.PanelBackground);
		// The panel starts 20 units above the bottom and is 728 high, so 20 + 728 = 748 leaves 20
		// units free at the top of the 768 stage.
		Table.setBounds(UIStyles.Menu_OffsetX, 20, 500, 728);
		Table.defaults().spaceBottom(10).width(400);
		Table.add(NewGameBtn).row();
		Table.add(ContinueBtn).row();
		Table.add(DifficultBtn).row();
		Table.add(ResultsBtn).row();
		Table.add(SettingsBtn).row();
		Table.add(HelpBtn).row();
		Table.add(AuthorsBtn).row();
	}

	public static void update(){
		NewGameBtn.setText(LocaleStrings.getString("MainMenu.NewGame"));
		ContinueBtn.setText(LocaleStrings.getString("MainMenu.Continue"));
		// Continue is hidden rather than disabled when isCanLoad() is false.
		ContinueBtn.setVisible(GameClass.savedGameData.isCanLoad());
		// The label key is built from the enum name; Hardcore, for example, reads
		// MainMenu.Difficult.Hardcore.
		DifficultBtn.setText(LocaleStrings.getString("MainMenu.Difficult") + ": " + LocaleStrings.getString("MainMenu.Difficult." + GameClass.getGameDifficult().name()));
		ResultsBtn.setText(LocaleStrings.getString("MainMenu.Results"));
		SettingsBtn.setText(LocaleStrings.getString("MainMenu.Settings"));
		HelpBtn.setText(LocaleStrings.getString("MainMenu.Help"));
		AuthorsBtn.setText(LocaleStrings.getString("MainMenu.Authors"));
	}

	public static void show(Stage stage){
		stage.addActor(Background);
		stage.addActor(Table);
		stage.addActor(VersionLabel);
		// Texts are refreshed after the widgets are added, so a language, save or difficulty
		// change since init() shows up.
		update();
	}
}
