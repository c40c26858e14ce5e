/*
 * Tower upgrade that raises the energy cap by 50 per level and adds regeneration at levels
 * divisible by 5 and by 10. The hint previews the amounts for the next level.
 */
package com.quavoto.woe.UpgradeItems;

import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.TowerMenu;

public class EnergyUpgrade extends TowerMenu.UpgradeItem {
    public EnergyUpgrade() {
        super("Items.EC+", "Energy", 1);
    }

    @Override
    protected void doUpgrade() {
        GameClass.tower.MaxEnergy += 50;
        // At level 10 both branches fire: regeneration goes up by 2 and then by 1, which is the +3
        // the hint shows. At level 5 only the +2 applies.
        if(getLevel() % 5 == 0){
            GameClass.tower.EnergyRegeneration += 2;
        }
        if(getLevel() % 10 == 0){
            GameClass.tower.EnergyRegeneration += 1;
        }
    }

    @Override
    protected String getUpgradeHint() {
        StringBuilder sb = new StringBuilder();
        // Each hint entry is one newline-ended line.
        sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.Energy"), 50));
        // Checked before the %5 branch because every multiple of 10 is also a multiple of 5. Like
        // doUpgrade, it tests the level the next click reaches.
        if((getLevel() + 1) % 10 == 0){
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.EnergyRegeneration"), 3));
        }
        else if((getLevel() + 1) % 5 == 0){
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.EnergyRegeneration"), 2));
        }
        return sb.toString();
    }
}
