/*
 * Builds and drives the tower panel, a static scene2d Table that shows the tower's life, energy
 * and level, a stats grid for the energy balls, and a scrolling list of upgrades the player can
 * buy. init must run first, after UIStyles.init, because every widget takes a style from it; init
 * creates the widgets and registers the five upgrade items. update then refreshes the labels and
 * rebuilds the upgrade rows and the ball grid from GameClass.tower. Every upgrade button uses one
 * shared ChangeListener, which calls UpgradeItem.clicked to spend points and raise the level, then
 * refreshes the whole panel. show and hide slide the panel in and out and set the isShow flag that
 * gates the label refresh.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UIExtLabel;
import com.quavoto.woe.UI.UIHelpButton;
import com.quavoto.woe.UI.UIPageSlider;
import com.quavoto.woe.UI.UITexture;
import com.quavoto.woe.UpgradeItems.AimUpgrade;
import com.quavoto.woe.UpgradeItems.EnergyUpgrade;
import com.quavoto.woe.UpgradeItems.ExplodeEnergyBallUpgrade;
import com.quavoto.woe.UpgradeItems.LifeUpgrade;
import com.quavoto.woe.UpgradeItems.NormalEnergyBallUpgrade;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.system.SavedGameData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TowerMenu {
	/**
	 * An extra requirement that an upgrade can declare: isCondition reports whether it is met now,
	 * and getConditionText gives the line shown in green or red in the help popup.
	 */
	public interface ICondition
	{
		String getConditionText();
		boolean isCondition();
	}
	
	/**
	 * One upgrade the player can buy. It owns its button, its help popup labels and its hint row,
	 * and it tracks its own level. It saves that level under a key built from the concrete
	 * subclass name. Subclasses supply doUpgrade and may override the condition and hint hooks.
	 */
	public static abstract class UpgradeItem implements SavedGameData.ISaveableObject{
		/**
		 * Applies the effect of one more level. clicked calls it after spending the points and
		 * incrementing level, so getLevel already returns the new level here.
		 */
		protected abstract void doUpgrade();
		private int level;
		private UIHelpButton button;
		private Label lvlLabel;
		private Label helpUpgradeLabel;
		private Label helpUpgradeConditionLabel;
		
		private UIExtLabel hintLabel;
		private Label hintLvlLabel;
		
		private Table helpUpgradeConditionTable;
		private Table table;
		private UIHelpButton helpBtn;
		/**
		 * Upgrade points taken for each purchase; checkCondition also requires at least this many
		 * points.
		 */
		private int needPoints = 0;
		
		/**
		 * ANDs all extra conditions and stops at the first false one. A null list from
		 * getExtConditions counts as met, and so does an empty list.
		 */
		protected final boolean extCondition(){
			List<ICondition> list = getExtConditions();
			boolean result;
			if(list != null){
				result = true;
				for(int i=0;i<list.size() && result;i++){
					result = list.get(i).isCondition();
				}
			}else{
				result = true;
			}
			return result;
		}
		
		/**
		 * Hook for subclasses. A null result means no extra requirements, and update then hides
		 * the requirements heading.
		 */
		protected List<ICondition> getExtConditions(){
			return null;
		}

		/**
		 * Text for the upgrade line of the help popup; update passes it to setText unchanged.
		 */
		protected String getUpgradeHint(){
			return null;
		}
		
		protected String getUpgradeConditionHint(){
			return null;
		}
		public int getLevel(){return level;}

		private String textID;
		
		/**
		 * Builds the widgets once. The icon button carries this item in UserData so the shared
		 * click handler can find it. The help popup gets the level, the hint, the requirements
		 * heading and the condition table, and table pairs the button with a hint column 320 wide.
		 */
		public UpgradeItem(String iconID, String textID, int needUP){
			this.textID = textID;
			needPoints = needUP;
			button = new UIHelpButton(UIStyles.ImageButton, TextureManager.get(iconID));
			button.setTitle(textID);
			button.setSize(64, 64);
			button.UserData = this;
			button.addListener(TowerMenu.clickHandler);
			
			lvlLabel = new Label("[0]", UIStyles.Text);
			lvlLabel.setWidth(50);

			
			helpUpgradeLabel = new Label("Upgrade", UIStyles.Text);
			helpUpgradeConditionLabel = new Label("Upgrade condition: ", UIStyles.Text);
			helpUpgradeConditionTable = new Table();
			
			Table helpTbl = button.getHelpContainer();
			helpTbl.left();
			helpTbl.add(lvlLabel).row();
			helpTbl.add(helpUpgradeLabel).left().row();
			
			helpTbl.add(helpUpgradeConditionLabel).left().row();
			helpTbl.add(helpUpgradeConditionTable).left().row();
			
			hintLabel = new UIExtLabel("Hint", UIStyles.Text);
			hintLabel.setWidth(320);
			hintLabel.setWrap(true);
			
			hintLvlLabel = new Label("[0]", UIStyles.Text);
			hintLvlLabel.setWidth(320);
			hintLvlLabel.setWrap(true);
			
			Table tmpTable = new Table();
			tmpTable.defaults().left().top().width(320).padBottom(5);
			tmpTable.add(hintLabel).row();
			tmpTable.add(hintLvlLabel);
			
			table = new Table();
			table.add(button).left().space(5);
			table.add(tmpTable);
		}
		
		/**
		 * A purchase is allowed only when the tower holds at least needPoints and every extra
		 * condition holds. For example, with 3 points and needPoints 5 it fails whatever the
		 * conditions say. GameClass.tower must not be null here.
		 */
		public boolean checkCondition(){
			return (GameClass.tower.getUpgradePoints() >= needPoints) && extCondition();
		}

		/**
		 * Clears and refills the condition table on every call, with one label per condition,
		 * styled as success or danger by that condition's current state.
		 */
		private void rebuildConditionTable(){
			helpUpgradeConditionTable.clear();
			
			List<ICondition> list = getExtConditions();
			if(list!= null){
				for(int i=0;i<list.size();i++){
					ICondition condition = list.get(i);
					Label conditionLabel = new Label(condition.getConditionText(), condition.isCondition()? UIStyles.TextSuccess : UIStyles.TextDanger);
					
					helpUpgradeConditionTable.add(conditionLabel).padLeft(10).left().row();
				}
			}	
		}
		
		/**
		 * Refreshes the item before returning, so the row shows the current points and localized
		 * text whenever build_items_table lays it out.
		 */
		public Table getTable(){
			update();
			return table;
		}
		
		/**
		 * Applies the localized text and the enabled state again. A disabled button and dimmed
		 * hint colors mark an upgrade that can't be bought now.
		 */
		public void update(){
			boolean state = checkCondition() && extCondition();
			button.setTitle(LocaleStrings.getString("Game.Upgrades.Items." + textID));
			helpUpgradeLabel.setText(getUpgradeHint());
			
			
			helpUpgradeConditionLabel.setText(LocaleStrings.getString("Game.Upgrades.Requirements") + ": ");
			helpUpgradeConditionLabel.setVisible(getExtConditions() != null);
			
			rebuildConditionTable();
			
			button.setDisabled(!state);
			// For example, if the localized level word is Level and the item is at level 2, this
			// gives "Level [2]". The popup and the hint row both use this text.
			String lvlText = String.format("%s [%d]",LocaleStrings.getString("Game.Level"), getLevel());
			lvlLabel.setText(lvlText);
			
			hintLabel.setText(LocaleStrings.getString("Game.Upgrades.Items." + textID));
			hintLvlLabel.setText(lvlText);
			
			if(state){
				hintLabel.setColor(UIStyles.stdSuccessColor);
				hintLvlLabel.setStyle(UIStyles.Text);
			}else{
				hintLabel.setColor(UIStyles.stdDisabledColor);
				hintLvlLabel.setStyle(UIStyles.TextDisabled);
			}
		}
		
		
		
		/**
		 * Checks again at click time, so a click buys only while points and conditions still allow
		 * it. The cost goes to addUpgradePoints as a negative number, then level rises and
		 * doUpgrade runs.
		 */
		void clicked(){
			if(checkCondition()){
				GameClass.tower.addUpgradePoints(-needPoints);
				level++;
				doUpgrade();
			}
		}
		
		
		@Override
		public void sync_in(Hashtable<String, Object> SharedData){
			// Stores the level under the runtime class name plus "_level", so each subclass has
			// its own slot.
			SharedData.put(this.getClass().getName() + "_level", getLevel());
		}

		@Override
		public void sync_out(Hashtable<String, Object> SharedData){
			// Resets the level to 0 first, so a missing key or a non-Integer value leaves it at 0.
			// The cast or unboxing exception is caught.
			level = 0;
			try{level = (Integer)SharedData.get(this.getClass().getName() + "_level");}catch(Exception e){};
		}
	};

	
	/**
	 * One listener shared by every upgrade button. init assigns it before it constructs the items
	 * that register it.
	 */
	private static ChangeListener clickHandler;

	public static ScrollPane infoScrollPane; 
	public static ScrollPane UpgradesScrollPane;
	
	public static Table page_tower;	
	public static Table page_energy_ball_info;
	
	public static UIPageSlider infoPageSlider;	
	public static Table UpgradesTable;
	/**
	 * Root panel that show attaches and slides in, and that hide slides out and removes.
	 */
	public static Table Table;
	
	public static Label TowerTitle;
	public static Label UpgradesTitle;
	
	public static Label LifeLabel;
	public static Label EnergyLabel;
	public static Label LevelLabel;
	
	/**
	 * True between show and hide. It gates update_tower_labels and makes repeated show or hide
	 * calls do nothing.
	 */
	private static boolean isShow = false;
	
	/**
	 * Registered items in display order. build_items_table lays them out in this order, and
	 * findItem returns the first match.
	 */
	private static List<UpgradeItem> upgradeItems = new ArrayList<UpgradeItem>();
	public static void init(){

		// Gets the item from the listener actor's UserData and buys it. It then refreshes the
		// whole panel so the point total and every button's enabled state change together.
		clickHandler = new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor){
				UpgradeItem item = null;
				try{item = (UpgradeItem) ((UIHelpButton)event.getListenerActor()).UserData;} catch(Exception e){};
				item.clicked();
				update();
			}
		};
		
		
		TowerTitle = new Label("Tower", UIStyles.LabelPrimary);		
		LifeLabel = new Label("Life: 1 / 1 (+5.0)", UIStyles.Text);
		EnergyLabel = new Label("Energy: 1 / 1 (+25.0)", UIStyles.Text);
		LevelLabel = new Label("Level: 1", UIStyles.Text);		
	
		page_tower = new Table();
		page_tower.defaults().left().pad(5);
		page_tower.columnDefaults(0).maxWidth(450).width(450).top();
		page_tower.add(TowerTitle).center().row();
		page_tower.add(LifeLabel).row();
		page_tower.add(EnergyLabel).row();
		page_tower.add(LevelLabel).row();	
		
		page_energy_ball_info = new Table();
		page_energy_ball_info.setName("Energy balls");
		// Must come after the table is created, because it clears and refills
		// page_energy_ball_info.
		rebuildEnergyBallTables();
		
		UpgradesTitle = new Label("Upgrades [0]", UIStyles.LabelPrimary);
		
		UpgradesTable = new Table();
		UpgradesTable.left().defaults().left().pad(5);
		
		UpgradesScrollPane = new ScrollPane(UpgradesTable, UIStyles.ScrollPane);
		// Scrolls only vertically, so a long upgrade list scrolls while the width stays fixed.
		UpgradesScrollPane.setScrollingDisabled(true, false);
		UpgradesScrollPane.setFadeScrollBars(false);
		
		Table = new Table();
		Table.setBackground(UIStyles.PanelBackground);
		Table.setSize(1200, 500);
		Table.top().defaults().pad(5);
		Table infoTable;
		
		infoTable = new Table();
		infoTable.top().defaults().width(500).left().top();
		infoTable.add(page_tower).row();
		infoTable.add(page_energy_ball_info).row();
		
		// Two columns, each 600 wide, side by side: tower info and ball stats on the left, the
		// upgrade title and scroll pane on the right.
		Table tmpTable = new Table();
		tmpTable.defaults().width(600).pad(5).left();
		tmpTable.add(infoTable).top().left();
		
		infoTable = new Table();
		infoTable.top().defaults().width(600).left().top();
		infoTable.add(UpgradesTitle).row();
		infoTable.add(UpgradesScrollPane).row();
		
		tmpTable.add(infoTable).top().left();
		
		Table.add(tmpTable).left().row();
		
		// The order of registration is the display order of the upgrade rows.
		addItem(new LifeUpgrade());
		addItem(new EnergyUpgrade());
		addItem(new AimUpgrade());
		addItem(new NormalEnergyBallUpgrade());
		addItem(new ExplodeEnergyBallUpgrade());
	}
	
	public static List<UpgradeItem> getItems(){
		return upgradeItems;
	}
	
	/**
	 * Sets every item's level to zero without refunding points or calling doUpgrade.
	 */
	public static void dropLevels(){
		for(UpgradeItem item : upgradeItems){
			item.level = 0;
		}
	}
	
	public static void addItem(UpgradeItem item){
		upgradeItems.add(item);
	}
	
	/**
	 * Uses isInstance, so passing a base class returns the first registered instance of any
	 * subclass. Returns null when nothing matches.
	 */
	public static UpgradeItem findItem(Class<?> item_class){
		for(UpgradeItem item : upgradeItems){
			if(item_class.isInstance(item)){
				return item;
			}
		}
		return null;
	}
	
	
	
	
	/**
	 * Builds a grid with a leading label column and one column per ball from
	 * EnergyBallInfoStruct.getAll. It has an icon row, then rows for damage, energy, power and
	 * radius, with values cut to int.
	 */
	public static void rebuildEnergyBallTables(){
		List<EnergyBallInfoStruct> list = EnergyBallInfoStruct.getAll();
		Table tbl;
		tbl = new Table();		
		tbl.defaults().left().pad(2).padLeft(10);
		
		Label lbl = new Label(LocaleStrings.getString("Game.EnergyBalls"), UIStyles.LabelPrimary);
		
		
		page_energy_ball_info.clear();
		page_energy_ball_info.left();
		page_energy_ball_info.defaults().left();
		page_energy_ball_info.add(lbl).row();
		page_energy_ball_info.add(tbl).left().row();
		
		EnergyBallInfoStruct info;
		
		// This empty cell sits above the row-label column, so each icon lines up with its value
		// column.
		tbl.add();
		for (int i = 0; i < list.size(); i++){
			info = list.get(i);
			UITexture texture = new UITexture(TextureManager.get("EnergyBall." + info.ID));
			texture.setSize(32, 32);
			tbl.add(texture).center();
		}
		tbl.row();
		
		
		
		Label lbl1;
		lbl1 = new Label(LocaleStrings.getString("Game.Damage"), UIStyles.Text);
		tbl.add(lbl1);
		
		for (int i = 0; i < list.size(); i++){
			info = list.get(i);
			Label lbl2 = new Label(Integer.toString( (int)info.Damage), UIStyles.Text);
			tbl.add(lbl2).left();
		}
		tbl.row();
		
		lbl1 = new Label(LocaleStrings.getString("Game.EnergyRequired"), UIStyles.Text);
		tbl.add(lbl1);
		for (int i = 0; i < list.size(); i++){
			info = list.get(i);
			Label lbl2 = new Label(Integer.toString( (int)info.EnergyRequired), UIStyles.Text);
			tbl.add(lbl2).left();
		}
		tbl.row();
		
		lbl1 = new Label(LocaleStrings.getString("Game.Power"), UIStyles.Text);
		tbl.add(lbl1);
		
		for (int i = 0; i < list.size(); i++){
			info = list.get(i);
			Label lbl2 = new Label(Integer.toString( (int)info.Power), UIStyles.Text);
			tbl.add(lbl2).left();
		}
		tbl.row();
		
		
		lbl1 = new Label(LocaleStrings.getString("Game.Radius"), UIStyles.Text);
		tbl.add(lbl1);
		
		for (int i = 0; i < list.size(); i++){
			info = list.get(i);
			// A radius of zero or less shows a dash. For example, 12.7 shows as 12.
			Label lbl2 = new Label(
					info.Radius>0?String.format("%d",  (int)info.Radius):"-", 
							UIStyles.Text);
			tbl.add(lbl2).left();
		}
		tbl.row();
		
	}
	
	
	/**
	 * Writes only while the panel is shown. It reads GameClass.tower, so the tower must exist.
	 */
	public static void update_tower_labels(){
		if(isShow){
			LifeLabel.setText(LocaleStrings.getString("Game.Life") + ": " + (int)GameClass.tower.getLife() + " / " + (int)GameClass.tower.MaxLife + " (+" + GameClass.tower.LifeRegeneration + ")");
			EnergyLabel.setText(LocaleStrings.getString("Game.Energy") + ": " + (int)GameClass.tower.getEnergy() + " / " + (int)GameClass.tower.MaxEnergy + " (+" + GameClass.tower.EnergyRegeneration + ")");
			LevelLabel.setText(LocaleStrings.getString("Game.Level") + ": " + GameClass.tower.getLevel());
		}
	}
	
	/**
	 * Rebuilds the rows from scratch; each getTable call refreshes its item first.
	 */
	public static void build_items_table(){
		UpgradesTable.clear();
		
		UpgradesTable.top().defaults().top().left().pad(5);
		for(UpgradeItem item : upgradeItems){
				UpgradesTable.add(item.getTable()).left().row();
		}
	}
	
	
	/**
	 * Does nothing until a tower exists. Otherwise it refreshes the labels, the upgrade rows, the
	 * ball grid and the localized titles, and puts the remaining points in the upgrades title.
	 */
	public static void update(){
		if(GameClass.tower != null){
			update_tower_labels();
			build_items_table();
			rebuildEnergyBallTables();
			
			page_tower.setName( LocaleStrings.getString("Game.Tower"));
			page_energy_ball_info.setName( LocaleStrings.getString("Game.EnergyBalls"));
			TowerTitle.setText( LocaleStrings.getString("Game.Tower"));
			UpgradesTitle.setText( LocaleStrings.getString("Game.Upgrades") + " [" + GameClass.tower.getUpgradePoints() + "]");
		}
	}
	
	public static boolean isShow(){
		return isShow;
	}
	
	/**
	 * Sets isShow before update so the tower labels get filled. The panel starts at x 1400 (the
	 * 700 offset plus 700) and slides to x 100 over one second.
	 */
	public static void show(Group layout){
		if(!isShow){
			isShow = true;
			update();
			
			Table.setPosition(UIStyles.Menu_OffsetX + 700, UIStyles.Menu_OffsetY);
			// Drops any running hide sequence, so its removeActor can't detach the panel that was
			// just shown.
			Table.clearActions();
			Table.addAction(
					Actions.moveTo(100, UIStyles.Menu_OffsetY, 1)
			);
			layout.addActor(Table);
			
		}
	}
	/**
	 * Slides back to the start position over one second, then removes the panel from its parent.
	 */
	public static void hide(){
		if(isShow){
			isShow = false;
			
			Table.addAction(
					Actions.sequence(						
							Actions.moveTo(UIStyles.Menu_OffsetX + 700, UIStyles.Menu_OffsetY, 1),
							Actions.removeActor()
							)
			);

		}	
	}	
}
