/*
 * Upgrade for the "explode" energy ball entry. Each level adds 2 damage and 10 energy cost, and
 * each level divisible by 5 adds 20 radius and 5 more cost. It becomes available only once the
 * EnergyUpgrade item reaches level 5, checked by a condition list that is built once and shared
 * statically. getUpgradeHint lists the same amounts for the coming level.
 */
package com.quavoto.woe.UpgradeItems;

import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.TowerMenu;

import java.util.ArrayList;
import java.util.List;

public class ExplodeEnergyBallUpgrade extends TowerMenu.UpgradeItem {
    private static List<TowerMenu.ICondition> _conditions = null;

    private static void init_conditions() {
        _conditions = new ArrayList<TowerMenu.ICondition>();
        _conditions.add(new TowerMenu.ICondition() {
            @Override
            public boolean isCondition() {
                TowerMenu.UpgradeItem item = TowerMenu.findItem(EnergyUpgrade.class);
                // Reads EnergyUpgrade's current level on each call, so availability follows that
                // item as it levels. A missing item counts as not met.
                return (item != null && item.getLevel() >= 5);
            }

            @Override
            public String getConditionText() {
                return String.format("%s > %d %s", LocaleStrings.getString("Game.Upgrades.Items.Energy"), 5, LocaleStrings.getString("Game.Level"));
            }
        });
    }

    @Override
    protected List<TowerMenu.ICondition> getExtConditions() {
        // built lazily on first use
        if (_conditions == null) init_conditions();

        return _conditions;
    }

    public ExplodeEnergyBallUpgrade() {
        super("EnergyBall.explode", "ExplodeEnergyBall", 1);
    }

    @Override
    protected void doUpgrade() {
        // Level 5 example: Damage +2, EnergyRequired +10 and then +5 for +15 in total, Radius +20.
        // These are the totals the hint lists.
        EnergyBallInfoStruct info = EnergyBallInfoStruct.get("explode");
        info.Damage += 2;
        info.EnergyRequired += 10;
        if (getLevel() % 5 == 0) {
            info.Radius += 20;
            info.EnergyRequired += 5;
        }
    }

    @Override
    protected String getUpgradeHint() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.Damage"), 2));
        // Tests the level the next click reaches, as doUpgrade does, so the hint lists the amounts
        // that will be applied.
        if ((getLevel() + 1) % 5 == 0) {
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.EnergyRequired"), 15));
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.Radius"), 20));
        } else {
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.EnergyRequired"), 10));
        }
        return sb.toString();
    }
}
