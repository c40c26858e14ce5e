/*
 * Holds the shared scene2d styles, colors and layout offsets for the UI. init builds all styles
 * from FontManager and TextureManager assets. It must run after those assets load and before any
 * widget takes a style, since the fields stay null until then. Label styles use the larger font
 * and Text styles use the small one, each paired with one of the std colors.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quavoto.woe.UI.UITiledDrawable;
import com.quavoto.woe.managers.FontManager;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.MathEx;

public class UIStyles {
	/**
	 * Плотность экрана, начиная с которой используется мобильный вид
	 */
	public static final  float MobileViewDensity = 1.2f;
	
	/**
	 * A density at or above 1.2 selects the mobile layout. For example, 1.0 does not and 1.5 does.
	 */
	public static boolean isMobileView(){
		return Gdx.graphics.getDensity() >= MobileViewDensity;
	}

	
	/**
	 * Смещения меню по оси X от левой границы окна
	 */
	public static final float Menu_OffsetX = 700;
	/**
	 * Смещения меню по оси Y от нижней границы окна
	 */
	public static final float Menu_OffsetY = 100;
	
	/**
	 * Смещения магазина по оси X от левой границы окна
	 */
	public static final float Shop_OffsetX = 550;
	
	/**
	 * Set in init to 52 times the screen density, with the density clamped to 0.8..3.0. So a
	 * density of 2.0 gives 104, and 5.0 is capped at 156.
	 */
	public static float stdIconSize;
	
	public static Color stdDefaultColor;
	public static Color stdPrimaryColor;
	public static Color stdSuccessColor;
	public static Color stdWarningColor;
	public static Color stdDangerColor;
	public static Color stdActiveColor;
	public static Color stdDisabledColor;
	
	public static Color stdHeaderFontColor;

	public static Drawable PanelBackground;
	
	public static Label.LabelStyle Label;
	public static Label.LabelStyle LabelPrimary;
	public static Label.LabelStyle LabelSuccess;
	public static Label.LabelStyle LabelWarning;
	public static Label.LabelStyle LabelDanger;
	public static Label.LabelStyle LabelActive;
	public static Label.LabelStyle LabelDisabled;
	
	
	public static Label.LabelStyle LabelHeader;
	
	
	
	public static Label.LabelStyle Text;
	public static Label.LabelStyle TextPrimary;
	public static Label.LabelStyle TextSuccess;
	public static Label.LabelStyle TextWarinng;
	public static Label.LabelStyle TextDanger;
	public static Label.LabelStyle TextActive;
	public static Label.LabelStyle TextDisabled;
	
	public static TextButton.TextButtonStyle TextButton;
	public static ImageButton.ImageButtonStyle ImageButton;

	public static Slider.SliderStyle Slider;
	public static TextField.TextFieldStyle TextField;
	
	public static ScrollPane.ScrollPaneStyle ScrollPane;
	
	public static SelectBox.SelectBoxStyle SelectBox;

	public static void init(){
		stdIconSize = 52 * MathEx.clamp( Gdx.graphics.getDensity(), 0.8f, 3.0f);
				
		// Packed RGBA8888 integers, read by the libGDX Color(int) constructor.
		stdDefaultColor = new Color(0x5AFF5AFF);
		// Primary and success use the same color, so their styles look the same.
		stdPrimaryColor = Color.GREEN;
		stdSuccessColor = Color.GREEN;
		stdWarningColor = Color.ORANGE;
		stdDangerColor = Color.RED;
		stdActiveColor = Color.WHITE;
		stdDisabledColor = new Color(0x00BB00FF);
	
		stdHeaderFontColor = Color.RED;
		
		BitmapFont font;

		font  = FontManager.get("Consolas");
		Label = new Label.LabelStyle(font, stdDefaultColor);
		LabelPrimary = new Label.LabelStyle(font, stdPrimaryColor);
		LabelSuccess = new Label.LabelStyle(font, stdSuccessColor);
		LabelWarning = new Label.LabelStyle(font, stdWarningColor);
		LabelDanger = new Label.LabelStyle(font, stdDangerColor);
		LabelActive = new Label.LabelStyle(font, stdActiveColor);
		LabelDisabled = new Label.LabelStyle(font, stdDisabledColor);

		font  = FontManager.get("Consolas.Small");
		Text = new Label.LabelStyle(font, stdDefaultColor);
		TextPrimary = new Label.LabelStyle(font, stdPrimaryColor);
		TextSuccess = new Label.LabelStyle(font, stdSuccessColor);
		TextWarinng = new Label.LabelStyle(font, stdWarningColor);
		TextDanger = new Label.LabelStyle(font, stdDangerColor);
		TextActive = new Label.LabelStyle(font, stdActiveColor);
		TextDisabled = new Label.LabelStyle(font, stdDisabledColor);

		// This header style is set field by field rather than through the constructor, with the
		// large font and the header color.
		LabelHeader = new Label.LabelStyle();
		LabelHeader.font = FontManager.get("Consolas");
		LabelHeader.fontColor = stdHeaderFontColor;
		
		TextButton = new TextButton.TextButtonStyle();
		TextButton.font = FontManager.get("Consolas");
		TextButton.fontColor = stdDefaultColor;
		TextButton.overFontColor = stdActiveColor;
		// Offsets the button text by 2 pixels on each axis while the button is pressed.
		TextButton.pressedOffsetX = 2;
		TextButton.pressedOffsetY = 2;
		
		TextButton.up = new UITiledDrawable(TextureManager.get("UI.button.normal"), 20, 20);
		TextButton.down = new UITiledDrawable(TextureManager.get("UI.button.press"), 20, 20);
		
		ImageButton = new ImageButton.ImageButtonStyle();
		ImageButton.up = new UITiledDrawable(TextureManager.get("UI.btn_bcg.normal"), 4, 4);
		ImageButton.down = new UITiledDrawable(TextureManager.get("UI.btn_bcg.select"), 4, 4);
		ImageButton.disabled = new UITiledDrawable(TextureManager.get("UI.btn_bcg.disable"), 4, 4);	
		// The checked state uses the same texture as the down state, so a checked button looks
		// like a pressed one.
		ImageButton.checked = new UITiledDrawable(TextureManager.get("UI.btn_bcg.select"), 4, 4);
		
		Slider = new Slider.SliderStyle();
		Slider.knob = new TextureRegionDrawable(TextureManager.get("UI.Slider.Knob"));
		{
			UITiledDrawable slider_bcg = new UITiledDrawable(TextureManager.get("UI.Slider.Background"), 16, 16);		
			slider_bcg.setSideRenderType(UITiledDrawable.RenderType.TILED);
			slider_bcg.setTileDirectionType(UITiledDrawable.TileDirectionType.HORIZONTAL);
			Slider.background = slider_bcg;
		}
		
		
		TextField = new TextField.TextFieldStyle();
		TextField.fontColor = stdActiveColor;
		TextField.disabledFontColor = stdDefaultColor;
		TextField.font = FontManager.get("Consolas");
		
		ScrollPane = new ScrollPane.ScrollPaneStyle();
		ScrollPane.hScrollKnob = new TextureRegionDrawable(TextureManager.get("Aim.Point"));
		// Both scroll knobs share one drawable.
		ScrollPane.vScrollKnob = ScrollPane.hScrollKnob;
		
		{
			// fully transparent 1x1 background
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			// The texture copies the pixmap's pixels when it is created, so the pixmap can be
			// disposed afterward while the texture stays in use by the style.
			pixmap.setColor(0, 0, 0, 0);
			pixmap.fill();
			ScrollPane.background = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
			pixmap.dispose();
		}

		
		SelectBox  = new SelectBox.SelectBoxStyle();
		SelectBox.background = new UITiledDrawable(TextureManager.get("UI.ListBox.bcg"), 5, 5);
		SelectBox.font = FontManager.get("Consolas");
		SelectBox.fontColor = stdDefaultColor;		
		
		SelectBox.listStyle = new List.ListStyle();
		SelectBox.listStyle.font 						= FontManager.get("Consolas");
		SelectBox.listStyle.selection 					= new UITiledDrawable(TextureManager.get("UI.ListBox.item_bcg_selected"), 2, 2);

		SelectBox.listStyle.fontColorSelected			= stdActiveColor;
		SelectBox.listStyle.fontColorUnselected			= stdDefaultColor;
		
		// Uses the copy constructor, so the select box's scroll style starts from the scroll pane
		// style (knobs and transparent background). It then overrides only its own background and
		// leaves the shared style unchanged.
		SelectBox.scrollStyle = new ScrollPane.ScrollPaneStyle(ScrollPane);
		SelectBox.scrollStyle.background = new UITiledDrawable(TextureManager.get("UI.ListBox.item_bcg"), 2, 2);
				
		// Assigned last, and TowerMenu.init uses it, so UIStyles.init must finish before
		// TowerMenu.init runs.
		PanelBackground = new UITiledDrawable(TextureManager.get("UI.Panel.Background"), 17, 17);
	}
}
