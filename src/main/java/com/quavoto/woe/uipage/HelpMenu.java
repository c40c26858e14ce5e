/*
 * Builds the help screen: three pages of title and wrapped text, the first two with an image, laid
 * side by side in a horizontally scrolling page slider, with a back button beneath, all inside a
 * panel table. init creates the widgets with placeholder text and picks widths and placement by
 * mobile or desktop view. update loads the localized strings and names each page after its title.
 * show puts the main menu background and the panel on a stage, then calls update. The back button
 * switches the game state to Menu.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UIPageSlider;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.UI.UITexture;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;

public class HelpMenu {
	public static Table Page1, Page2, Page3;
	public static UIPageSlider PageSlider;
	public static Label Page1_Title, Page2_Title, Page3_Title;
	public static Label Page1_Content, Page2_Content, Page3_Content;
		
	public static Table Table;
	public static Label TitleLabel;
	public static UITextButton Help_backBtn;
	
	public static void init(){
		// TitleLabel gets its localized text in update but is not added to the layout built in
		// init.
		TitleLabel = new Label("Help", UIStyles.LabelPrimary);
		
		Help_backBtn = new UITextButton("Back", UIStyles.TextButton);
		Help_backBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameClass.setGameState(GameClass.GameState.Menu);
			}
		});
		
		Page1_Title = new Label("Page 1", UIStyles.LabelPrimary);
		Page1_Content = new Label("page 1 content", UIStyles.Text);
		Page1_Content.setWrap(true);
		
		Page2_Title = new Label("Page 2", UIStyles.LabelPrimary);
		Page2_Content = new Label("page 2 content", UIStyles.Text);
		Page2_Content.setWrap(true);
		
		Page3_Title = new Label("Page 3", UIStyles.LabelPrimary);
		Page3_Content = new Label("Page 3 content", UIStyles.Text);
		Page3_Content.setWrap(true);
		
		Page1 = new Table();
		Page1.defaults().left().top();
		Page1.add(Page1_Title).row();
		Table tmpTable;
		float pageSize;
		// pageSize is the text width for a page: 1000 in mobile view, 600 otherwise.
		if (UIStyles.isMobileView()){
			pageSize = 1000;
		}else{
			pageSize = 600;
		}
		tmpTable = new Table();
		tmpTable.defaults().space(10).left().top();
		tmpTable.add(new UITexture(TextureManager.get("Help.Page1"),0 ,10 , 289, 460));
		// The page 1 text sits beside a 289-wide image, so its width is cut by 250: 350 on
		// desktop, 750 on mobile.
		tmpTable.add(Page1_Content).width(pageSize - 250);
		Page1.add(tmpTable).row();
		
		Page2 = new Table();
		Page2.defaults().left().top();
		Page2.add(Page2_Title).row();
		tmpTable = new Table();
		tmpTable.defaults().space(10).left().top();
		// Page 2 stacks its image above the text, so the text can use the full pageSize.
		tmpTable.add(new UITexture(TextureManager.get("Help.Page2"))).center().row();
		tmpTable.add(Page2_Content).width(pageSize).left().row();
		Page2.add(tmpTable).row();
		
		Page3 = new Table();
		Page3.defaults().left().top();
		Page3.add(Page3_Title).row();
		Page3.add(Page3_Content).width(pageSize);
		
		PageSlider = new UIPageSlider(UIStyles.ScrollPane);
		// Mobile uses a 1150x700 slider with 1200-wide pages; desktop uses 650x700 and leaves the
		// page width at the slider's default.
		if (UIStyles.isMobileView()){
			PageSlider.setSize(1150, 700);
			PageSlider.setPageWidth(1200);
		}else{
			PageSlider.setSize(650, 700);
		}
		PageSlider.addPage(Page1, null);
		PageSlider.addPage(Page2, null);
		PageSlider.addPage(Page3, null);
		PageSlider.setFadeScrollBars(true);
		PageSlider.setupFadeScrollBars(1, 1);
		// This disables only vertical scrolling, so the pages are paged horizontally.
		PageSlider.setScrollingDisabled(false, true);
		
		Table = new Table();
		Table.setBackground(UIStyles.PanelBackground);
		// Mobile: the panel fills its parent and is shifted down by 100. Desktop: a fixed 700x600
		// panel placed at the shared menu offset.
		if (UIStyles.isMobileView()){
			Table.setFillParent(true);
			Table.setPosition(0, -100);
			Table.center();
		}else{
			Table.setFillParent(false);
			Table.setPosition(UIStyles.Menu_OffsetX, UIStyles.Menu_OffsetY);
			Table.setSize(700, 600);
			Table.left();
		}
		Table.top();
		Table.defaults().spaceBottom(20);
		Table.defaults().left().top();
		
		Table.add(PageSlider).row();
		
		Table.add(Help_backBtn).row();
	}
	
	public static void update(){
		TitleLabel.setText(LocaleStrings.getString("MainMenu.Help.Title"));
		Help_backBtn.setText(LocaleStrings.getString("MainMenu.Help.Back"));
		
		// Each page's actor name is set to the same localized title as its heading label.
		Page1.setName(LocaleStrings.getString("MainMenu.Help.Page1.Title"));
		Page1_Title.setText(LocaleStrings.getString("MainMenu.Help.Page1.Title"));
		Page1_Content.setText(LocaleStrings.getString("MainMenu.Help.Page1.Content"));
		
		Page2.setName(LocaleStrings.getString("MainMenu.Help.Page2.Title"));
		Page2_Title.setText(LocaleStrings.getString("MainMenu.Help.Page2.Title"));
		Page2_Content.setText(LocaleStrings.getString("MainMenu.Help.Page2.Content"));
		
		Page3.setName(LocaleStrings.getString("MainMenu.Help.Page3.Title"));
		Page3_Title.setText(LocaleStrings.getString("MainMenu.Help.Page3.Title"));
		Page3_Content.setText(LocaleStrings.getString("MainMenu.Help.Page3.Content"));
	}
	
	public static void show(Stage stage){
		// The shared main menu background is added first, so it draws beneath the help panel.
		stage.addActor(MainMenu.Background);
		stage.addActor(Table);
		
		// Calling update on every show applies the current locale's strings each time the screen
		// opens.
		update();
	}
}
