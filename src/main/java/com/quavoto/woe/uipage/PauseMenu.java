/*
 * Builds the pause overlay once: a translucent full-stage shade and a small panel with Resume and
 * Main menu buttons. show() refreshes the texts and adds both to the given group, and hide()
 * removes them from wherever they are.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.UI.UITexture;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;

/**
 * Shown by GameClass.setPause over the game. Its dark background also catches the taps meant for
 * the game behind it.
 */
public class PauseMenu {
	public static UITexture Background;
	public static Table Table;
	public static Label TitleLabel;
	public static UITextButton ResumeBtn, MainMenuBtn;

	public static void init(){
		// dark, half-transparent 1x1 texture stretched over the stage
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.6f);
		pixmap.fill();
		Background = new UITexture(new TextureRegion(new Texture(pixmap)), 0, 0, 1366, 768);
		// The texture holds its own copy of the pixels, so the pixmap can be disposed straight
		// after the texture is made.
		pixmap.dispose();

		TitleLabel = new Label("Pause", UIStyles.LabelHeader);
		ResumeBtn = new UITextButton("Resume", UIStyles.TextButton);
		ResumeBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameClass.setPause(false);
			}
		});
		MainMenuBtn = new UITextButton("Main menu", UIStyles.TextButton);
		MainMenuBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameClass.setGameState(GameClass.GameState.Menu);
			}
		});

		Table = new Table();
		Table.setBackground(UIStyles.PanelBackground);
		// Centred on the 1366 by 768 stage: (1366 - 400) / 2 = 483 and (768 - 300) / 2 = 234.
		Table.setBounds(483, 234, 400, 300);
		Table.defaults().spaceBottom(20).width(300);
		Table.add(TitleLabel).row();
		Table.add(ResumeBtn).row();
		Table.add(MainMenuBtn).row();
	}

	public static void update(){
		TitleLabel.setText(LocaleStrings.getString("Game.Pause"));
		ResumeBtn.setText(LocaleStrings.getString("Game.Resume"));
		MainMenuBtn.setText(LocaleStrings.getString("Game.MainMenu"));
	}

	public static void show(Group layout){
		update();
		// The shade is added first so it lies under the panel, and the panel's buttons still
		// receive the taps.
		layout.addActor(Background);
		layout.addActor(Table);
	}

	public static void hide(){
		Background.remove();
		Table.remove();
	}
}
