/*
 * Extends TextButton so that each button plays the "Button.Click" sound through SoundManager when
 * it receives a ChangeEvent, such as on a click. Each of the three constructors adds the listener
 * after the superclass has built the button.
 */
package com.quavoto.woe.UI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.managers.SoundManager;

public class UITextButton extends TextButton
{
	/**
	 * The listener holds no state, so one static instance is shared by all buttons.
	 */
	private static ChangeListener soundListener = new ChangeListener()
	{
		@Override
		public void changed(ChangeEvent event, Actor actor)
		{
			SoundManager.playSound("Button.Click");
		}
	};
	
	public Object UserData;
	
	public UITextButton(String text, Skin skin, String styleName)
	{
		super(text, skin, styleName);
		addListener(soundListener);
	}

	public UITextButton(String text, Skin skin)
	{
		super(text, skin);
		addListener(soundListener);
	}
	
	public UITextButton(String text, TextButtonStyle style)
	{
		super(text, style);
		addListener(soundListener);
	}
}
