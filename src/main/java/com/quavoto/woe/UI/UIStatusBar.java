package com.quavoto.woe.UI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * Draws a border sprite with a bar cut to the fill ratio of Position within MinValue..MaxValue,
 * plus an optional value label.
 */
public class UIStatusBar extends Actor
{
	public enum UIStatusBarLabelPosition
	{
		Dynamic,						// Above the bar end (below it when flipped vertically)
		Top,
		Bottom,
		Left,
		Right
	}
	
	public enum UIStatusBarDirection
	{
		HLeft,
		HRight,
		VUp,
		VDown
	}
	
	public float Position;			// Position (current value)
	public float MinValue;			// Minimal value
	public float MaxValue;			// Maximum value
	
	public boolean ShowHint = true;	// Show label with current value
	public float LeftMargin = 0;			// left bar margin
	public float RightMargin = 0;			// right bar margin
	public float TopMargin = 0;			// top bar margin
	public float BottomMargin = 0;			// bottom bar margin	
	
	public boolean FlippedX = false;
	public boolean FlippedY = false; 
	public boolean UseBlinking = false;		// Use blinking mechanism 
	public float BlinkingLimit = 0.25f;		// Blink if position is less than this percentage of max value  
	public float BlinkingTime = 0.25f;		// Interval between blink toggles
	public boolean BlinkingApply = false;	// Whether the bar is currently shown while blinking

	public UIStatusBarLabelPosition LabelPosition = UIStatusBarLabelPosition.Dynamic;		// Text position
	public UIStatusBarDirection Direction = UIStatusBarDirection.HLeft;						// Bar fill direction
	
	private UIExtLabel hintLabel = null;	// Label widget
	private float time = 0.0f;				// Time since the last blink toggle
	private Sprite border;					// Border
	private Sprite bar;						// Bar
	private TextureRegion barRegion;		// Bar region as given, within its texture

	public UIStatusBar(TextureRegion borderRegion, TextureRegion barRegion)
	{
		init(borderRegion, barRegion, null);
	}
	
	public UIStatusBar(TextureRegion borderRegion, TextureRegion barRegion, LabelStyle hintLabelStyle)
	{
		init(borderRegion, barRegion, hintLabelStyle);
	}

	private void init(TextureRegion borderRegion, TextureRegion barRegion, LabelStyle hintLabelStyle)
	{
		border = new Sprite(borderRegion);
		bar = new Sprite(barRegion);
		this.barRegion = barRegion;
		// Without a style there is no label, so getFontScale, setFontScale and setFontStyle with a
		// non-null value need the three-argument constructor.
		ShowHint = (hintLabelStyle != null);

		if (hintLabelStyle!= null)
			hintLabel = new UIExtLabel("", hintLabelStyle);
	}
	
	/**
	 * Returns current status bar label style
	 */
	public LabelStyle getFontStyle()
	{
		return hintLabel == null ? null : hintLabel.getStyle();
	}

	/**
	 * Sets current status bar label style
	 */
	public void setFontStyle(LabelStyle value)
	{
		if (value != null)
			hintLabel.setStyle(value);
	}
	
	/**
	 * Returns label scaling
	 */
	public float getFontScale()
	{
		return hintLabel.getScaleX();
	}
	
	/**
	 * Sets label scaling
	 */
	public void setFontScale(float value)
	{
		hintLabel.setScale(value);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		float dist = Position - MinValue;
		float width = MaxValue - MinValue;

		// Example: MinValue 0, MaxValue 200, Position 50 gives 0.25. When MaxValue equals MinValue
		// the division gives infinity, clamped to 0 or 1, or NaN, which clamp passes through.
		float percent = MathUtils.clamp(dist / width, 0, 1);
		bar.setPosition(getX(), getY());		// May cause problems if negative scale is used
		
		float x1 = LeftMargin, y1 = TopMargin;
		// Example: a border 100 wide with margins 2 and 2 leaves 96; at 0.25 the fill is 24.
		float w1 = border.getWidth() - (LeftMargin + RightMargin);
		float h1 = border.getHeight() - (TopMargin + BottomMargin);
		
		switch(Direction)
		{
			case HRight:
				// Keeps the right end fixed: with the numbers above, x1 = 2 + 96 - 24 = 74.
				x1 = x1 + w1 - w1 * percent;
				w1 *= percent;
				break;
				
			case HLeft:
			default:
				w1 *= percent;
				break;
		}
		
		border.setOrigin(0, 0);
		// A negative scale mirrors around origin (0,0), so the position moves by the scaled size
		// to keep the border in the same rectangle.
		border.setPosition(FlippedX ? getX() + border.getWidth() * getScaleX() : getX(), FlippedY ? getY() + border.getHeight() * getScaleY() : getY());
		border.setScale(FlippedX ? -getScaleX() : getScaleX(), FlippedY ? -getScaleY() : getScaleY());

		if (UseBlinking)
		{
			// The limit is a fraction of MaxValue, not of the range: 0.25 of 200 blinks below 50.
			// Above it the bar is always shown, and time keeps its value instead of being reset.
			if (Position >= BlinkingLimit * MaxValue)
				BlinkingApply = true;
			else
			{
				time += Gdx.graphics.getDeltaTime();
				
				if (time >= BlinkingTime)
				{
					BlinkingApply = !BlinkingApply;
					time = 0.0f;
				}
			}
		}
		
		if (!UseBlinking || (UseBlinking && BlinkingApply))
		{
			if (FlippedX)
			{
				int tW = barRegion.getRegionX() + barRegion.getRegionWidth();
				// setRegion takes texels of the whole bar texture, so the bar region's offset is
				// added; starting at its right edge with a negative width mirrors the fill.
				bar.setRegion(tW, barRegion.getRegionY() + (int)y1, -(int)w1, (int)h1);
			}
			else bar.setRegion(barRegion.getRegionX() + (int)x1, barRegion.getRegionY() + (int)y1, (int)w1, (int)h1);
		}
		
		float x = getX() + x1 * getScaleX() + (FlippedX ? border.getWidth() * getScaleX() : 0f);
		// On screen the bottom margin lies below the bar, or above it when flipped vertically.
		float y = getY() + (FlippedY ? border.getHeight() - BottomMargin : BottomMargin) * getScaleY();
		float w = w1 * getScaleX();
		float h = h1 * getScaleY() * (FlippedY ? -1 : 1);
		
		if (!UseBlinking || (UseBlinking && BlinkingApply))
		{
			if (FlippedX)
				x -= border.getWidth() * getScaleX();
			
			bar.setPosition(x, y);
			bar.setSize(w, h);		
			bar.draw(batch);
		}

		border.draw(batch);
		
		if (ShowHint && hintLabel != null)
		{
			// Example: 50 of 200 gives " 50/200".
			String str = String.format("%3.0f/%3.0f", Position, MaxValue);
			BitmapFont.TextBounds bounds = getFontStyle().font.getBounds(str);

			switch(LabelPosition)
			{
				case Dynamic:
					hintLabel.setPosition(x, y + h + (FlippedY ? -1 : 1) * bounds.height);
					break;

				case Top:
					hintLabel.setPosition(x, y + h - bounds.height);
					break;
					
				case Bottom:
					hintLabel.setPosition(x, y - bounds.height);
					break;
					
				case Left:
					hintLabel.setPosition(x - bounds.width, y);
					break;
					
				case Right:
					hintLabel.setPosition(x + border.getWidth() * getScaleX(), y + bounds.height / 2.0f);
					break;
				
			}
			
			hintLabel.setText(str);
			hintLabel.draw(batch, parentAlpha);
		}
	}
}
