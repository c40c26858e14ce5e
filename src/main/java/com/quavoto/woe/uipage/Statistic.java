/*
 * Shows a statistics panel. init() builds a title, a clear button and a root table, and update()
 * refills a two-column table of localized names and values read from GameStatistics. Clearing the
 * statistics calls update() so the rows show the reset values at once.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.system.GameStatistics;
import com.quavoto.woe.system.LocaleStrings;

public class Statistic {
    public static Table Table;
    public static Table StatisticTable;
    public static Label TitleLabel;
    public static UITextButton ClearBtn;

    /**
     * Order matters here. TitleLabel, ClearBtn and Table must exist before update() sets their
     * text and name, and update() must run before StatisticTable is added, because update() is
     * what creates that table.
     */
    public static void init(){
        TitleLabel = new Label("Statistic",UIStyles.LabelPrimary);
        ClearBtn = new UITextButton("Clear",UIStyles.TextButton);
        ClearBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameStatistics.Clear();
                update();
            }
        });

        Table = new Table();
        Table.setFillParent(false);
        Table.setPosition(UIStyles.Menu_OffsetX, 0);
        Table.defaults().spaceBottom(20);
        // The panel is given a fixed 512 by 600 size rather than being sized to its content.
        Table.setSize(512,600);

        Table.left().top();
        Table.defaults().left().top();

        update();

        Table.add(TitleLabel).center().row();
        Table.add(StatisticTable).row();
        Table.add(ClearBtn).row();
    }

    /**
     * Each call adds one row: the hint followed by a colon in the primary style, then
     * value.toString(), so value must not be null.
     */
    private static void addRow(String hint,Object value){
        Label label = new Label(hint + ": ",UIStyles.LabelPrimary);
        label.setScale(0.4f);
        StatisticTable.add(label);
        label = new Label(value.toString(),UIStyles.Label);
        label.setScale(0.4f);
        StatisticTable.add(label).row();
    }

    /**
     * Rounds to whole seconds, then prepends minutes, hours and days only while the running
     * quotient reaches them. For example, 3725.4 rounds to 3725 and gives 5 seconds; 62 minutes
     * gives 2 minutes; 1 hour stays under 24, so the result has hour, minute and second parts.
     * Under 60 s only seconds appear, and the day count has no upper cap.
     */
    private static String timeToString(float s){
        long time = MathUtils.round(s);
        String result = (time % 60) + LocaleStrings.getString("Time.short.second");
        if(time/60 > 0) {
            time /= 60;
            result = (time % 60) + LocaleStrings.getString("Time.short.minute") + " " + result;

            if(time/60 > 0) {
                time /= 60;
                result = (time % 24) + LocaleStrings.getString("Time.short.hour") + " " + result;

                if(time/24 > 0) {
                    time /= 24;
                    result = time + LocaleStrings.getString("Time.short.day") + " " + result;
                }
            }
        }

        return result;
    }

    /**
     * Can run any number of times: StatisticTable is created on first use and cleared on each
     * call, so rows are never duplicated.
     */
    public static void update(){
        if(StatisticTable == null)
            StatisticTable = new Table();

        StatisticTable.clear();
        StatisticTable.defaults().left();
        // The fixed 400 width of column 0 keeps every value aligned in column 1.
        StatisticTable.columnDefaults(0).left().width(400);
        StatisticTable.columnDefaults(1).right();

        addRow(LocaleStrings.getString("MainMenu.Statistic.TotalItemsUpped"),GameStatistics.TotalItemsUpped);
        addRow(LocaleStrings.getString("MainMenu.Statistic.MaxCombo"),GameStatistics.MaxComboCount);
        addRow(LocaleStrings.getString("MainMenu.Statistic.TotalEnemyKilled"),GameStatistics.KilledEnemyTotalCount);
        addRow(LocaleStrings.getString("MainMenu.Statistic.EnergyBallDefaultTotalCount"),GameStatistics.EnergyBallDefaultTotalCount);
        addRow(LocaleStrings.getString("MainMenu.Statistic.EnergyBallFrostTotalCount"),GameStatistics.EnergyBallFrostTotalCount);
        addRow(LocaleStrings.getString("MainMenu.Statistic.EnergyBallExplodeTotalCount"),GameStatistics.EnergyBallExplodeTotalCount);
        addRow(LocaleStrings.getString("MainMenu.Statistic.EnergyBallIonTotalCount"),GameStatistics.EnergyBallIonTotalCount);
        addRow(LocaleStrings.getString("MainMenu.Statistic.TotalGameEnd"),GameStatistics.TotalGameEnds);
        addRow(LocaleStrings.getString("MainMenu.Statistic.TotalTimeInGame"),timeToString(GameStatistics.TotalTimeInGame));

        TitleLabel.setText(LocaleStrings.getString("MainMenu.Statistic.Title"));
        // The root table's name is also set to the localized title.
        Table.setName(LocaleStrings.getString("MainMenu.Statistic.Title"));
        ClearBtn.setText(LocaleStrings.getString("MainMenu.Statistic.Clear"));
    }
}
