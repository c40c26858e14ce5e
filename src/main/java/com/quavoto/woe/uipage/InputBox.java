/*
 * Shows a modal text prompt: a fading background and a table with a title, a text field, and OK
 * and Cancel buttons. show stores the caller's TextInputListener, resets isInputHandled, fills in
 * the hint and start text, and adds the widgets to the stage. ENTER or OK passes the text to
 * input. ESCAPE or Cancel calls canceled. Each then asks GameClass.hideInputBox to close the box.
 * hide detaches the widgets, and it calls canceled itself only if nothing was reported since show.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.UI.UITexture;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;

public class InputBox {
	public static Table Table;
	public static UITexture Background;
	public static Label TitleLabel;
	public static TextField TextField;
	public static UITextButton OKBtn, CancelBtn;
	
	public static Input.TextInputListener textInputListener = null;
	/**
	 * Set once the listener has been given a result, so hide does not report a second cancel.
	 */
	public static boolean isInputHandled = false;
	
	/**
	 * Makes show ignore repeat calls while open and makes hide do nothing while closed.
	 */
	private static boolean isShow = false;
	
	public static void init(){
		// The background reuses PauseMenu.Background's texture, so PauseMenu must be initialized
		// first; it is stretched to 1366x768.
		Background = new UITexture(new TextureRegion(PauseMenu.Background.getTexture()));
		Background.setSize(1366, 768);
		
		TitleLabel = new Label("Label", UIStyles.LabelHeader);
		TitleLabel.setScale(0.8f);
		TextField = new TextField("", UIStyles.TextField);
		TextField.setSize(700, 20);
		TextField.addListener(new InputListener(){
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				if ((keycode == Input.Keys.ENTER) || (keycode == Input.Keys.ESCAPE)){
					if (textInputListener != null){
						if (keycode == Input.Keys.ENTER){
							textInputListener.input(TextField.getText());
						}else if (keycode == Input.Keys.ESCAPE){
							textInputListener.canceled();
						}
						isInputHandled = true;
					}
					GameClass.hideInputBox();
				}
				return true;
			}
		});
		OKBtn = new UITextButton("OK", UIStyles.TextButton);
		OKBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (textInputListener != null){
					textInputListener.input(TextField.getText());
					isInputHandled = true;
				}
				GameClass.hideInputBox();
			}			
		});
		CancelBtn = new UITextButton("Cancel", UIStyles.TextButton);
		CancelBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (textInputListener != null){
					textInputListener.canceled();
					isInputHandled = true;
				}
				GameClass.hideInputBox();
			}			
		});
		
		Table = new Table();
		Table.setPosition(600, 500);
		Table.setFillParent(false);
		Table.center();
		Table.defaults().spaceBottom(20);
		Table.add(TitleLabel).row();
		Table.add(TextField).width(700).row();
		Table.add(OKBtn).row();
		Table.add(CancelBtn).row();
	}
	
	public static void update(){
		CancelBtn.setText(LocaleStrings.getString("Inputbox.Cancel"));
		OKBtn.setText(LocaleStrings.getString("Inputbox.OK"));
	}
	
	public static void show(Stage stage, String hint, String start, Input.TextInputListener listener){
		// A second show while open is ignored, so the first prompt and its listener stay in place.
		if (isShow) return;
		isShow = true;
		
		textInputListener = listener;		
		isInputHandled = false;
		
		TitleLabel.setText(hint + ":");
		TextField.setText(start);
		// Puts the cursor after the prefilled text, so typing appends to it.
		TextField.setCursorPosition(TextField.getText().length());
		
		// Alpha starts at 0 and fades to full over 0.25 s.
		Background.setColor(1, 1, 1, 0);
		Background.addAction(Actions.fadeIn(0.25f));
		
		stage.addActor(Background);
		stage.addActor(Table);
	}
	
	public static void hide(){
		if (isShow){
			isShow = false;
			
			// Closing without OK, Enter, Cancel or Escape still tells the listener the prompt was
			// canceled.
			if (!isInputHandled && (textInputListener != null)){
				textInputListener.canceled();
			}
			
			Background.remove();
			Table.remove();
		}
	}
}
