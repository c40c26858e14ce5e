/*
 * Builds the credits panel once in init(). show() then puts the shared main-menu background and
 * the panel on a stage and fills the texts from the current locale. The fields are static, so
 * init() must run before show() or update(), and the same panel is reused every time it is shown.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;

/**
 * Credits screen.
 */
public class AuthorsMenu {
	public static Table Table;
	public static Label TitleLabel;
	public static Label ContentLabel;
	public static UITextButton BackBtn;

	public static void init(){
		TitleLabel = new Label("Authors", UIStyles.LabelPrimary);
		ContentLabel = new Label("Authors content", UIStyles.Text);
		// Wrapping works only because the cell below gets a fixed width of 550; without a width
		// the text would not break into lines.
		ContentLabel.setWrap(true);
		BackBtn = new UITextButton("Back", UIStyles.TextButton);
		BackBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameClass.setGameState(GameClass.GameState.Menu);
			}
		});

		Table = new Table();
		Table.setBackground(UIStyles.PanelBackground);
		// The height is fixed at 600 whatever the content, and top() keeps the rows pinned to the
		// panel's upper edge.
		Table.setBounds(UIStyles.Menu_OffsetX, UIStyles.Menu_OffsetY, 600, 600);
		Table.top();
		Table.defaults().spaceBottom(20);
		Table.add(TitleLabel).row();
		Table.add(ContentLabel).width(550).row();
		Table.add(BackBtn).row();
	}

	public static void update(){
		TitleLabel.setText(LocaleStrings.getString("MainMenu.Authors.Title"));
		ContentLabel.setText(LocaleStrings.getString("MainMenu.Authors.Content"));
		BackBtn.setText(LocaleStrings.getString("MainMenu.Authors.Back"));
	}

	public static void show(Stage stage){
		stage.addActor(MainMenu.Background);
		stage.addActor(Table);
		// Texts are read again on every show, so a language chosen since init() appears without
		// rebuilding the widgets.
		update();
	}
}
