/*
 * Tower upgrade that adds 50 maximum life per level and 1 life regeneration at each level
 * divisible by 5. The hint previews the next level's gains.
 */
package com.quavoto.woe.UpgradeItems;

import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.TowerMenu;

public class LifeUpgrade extends TowerMenu.UpgradeItem {
    public LifeUpgrade() {
        super("Items.HC+", "Life", 1);
    }

    @Override
    protected void doUpgrade() {
        GameClass.tower.MaxLife += 50;
        // Levels 5, 10, 15 and so on each add regeneration; levels 1 to 4 add only the 50 life.
        if(getLevel() % 5 == 0){
            GameClass.tower.LifeRegeneration += 1;
        }
    }

    @Override
    protected String getUpgradeHint() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.Life"), 50));
        // doUpgrade runs after the level is raised, so the hint tests the level the next click
        // reaches.
        if((getLevel() + 1) % 5 == 0){
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.LifeRegeneration"), 1));
        }
        return sb.toString();
    }
}
