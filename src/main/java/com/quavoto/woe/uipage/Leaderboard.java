/*
 * Builds the leaderboard panel: a title, a results table and a reset button. update rebuilds the
 * results from the LeaderBoard records: one row per entry with rank, name and score, or a
 * placeholder row when there are none. It also refreshes the localized texts. The reset button
 * clears LeaderBoard and then calls update.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.system.LeaderBoard;
import com.quavoto.woe.system.LocaleStrings;

public class Leaderboard {
	public static Table Table;
	public static UITextButton ClearBtn;
	public static Label TitleLabel;
	
	public static Table ResultTable = null;
	
	public static void init(){		
		TitleLabel = new Label("Leaderboard", UIStyles.LabelPrimary);
		ClearBtn = new UITextButton("Reset", UIStyles.TextButton);
		ClearBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				LeaderBoard.clear();
				update();
			}
		});
		
		Table = new Table();
		Table.setFillParent(false);
		Table.defaults().spaceBottom(20);
		Table.setSize(512, 600);
		Table.left().top();
		Table.defaults().left().top();
		
		// This must come before ResultTable is added below, because ResultTable stays null until
		// update creates it.
		update();
		
		Table.add(TitleLabel).center().row();
		Table.add(ResultTable).row();
		Table.add(ClearBtn).bottom();
	}
	
	public static void update(){
		if (ResultTable == null){
			// Created once and reused, so the instance already placed in Table is the one that
			// gets refreshed.
			ResultTable = new Table();
		}
		
		// Clearing drops earlier rows, so each update rebuilds the list from scratch.
		ResultTable.clear();
		// Column widths: rank 30, name 300, score 100 and right-aligned.
		ResultTable.columnDefaults(0).width(30).left();
		ResultTable.columnDefaults(1).width(300).left();
		ResultTable.columnDefaults(2).width(100).right();
		
		if (LeaderBoard.size() > 0){
			for (int i = 0; i < LeaderBoard.size(); i++) {
				LeaderBoard.LeaderBoardRecord record = LeaderBoard.get(i);
				
				// Ranks are one-based: record 0 shows as "1.".
				Label label = new Label((i + 1) + ".", UIStyles.Label);
				label.setScale(0.4f);
				ResultTable.add(label);
				label = new Label(record.name, UIStyles.LabelPrimary);
				label.setScale(0.4f);
				ResultTable.add(label);
				label = new Label(String.valueOf(record.score), UIStyles.Label);
				label.setScale(0.4f);
				ResultTable.add(label).row();
			}
		}else{
			// The empty first cell places the message in the wide name column.
			ResultTable.add();
			ResultTable.add(new Label(LocaleStrings.getString("MainMenu.Leaderboard.Empty"), UIStyles.Label)).row();
		}
		
		TitleLabel.setText(LocaleStrings.getString("MainMenu.Leaderboard.Title"));
		Table.setName(LocaleStrings.getString("MainMenu.Leaderboard.Title"));
		ClearBtn.setText(LocaleStrings.getString("MainMenu.Leaderboard.Clear"));
	}
}
