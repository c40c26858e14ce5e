/*
 * Upgrade for the "default" energy ball entry. Each level adds 1 damage and 5 energy cost, and
 * each level divisible by 5 adds 1 power and 5 more cost. It is offered once EnergyUpgrade has at
 * least one level, checked by a condition list built on first request and shared by all instances.
 * The hint repeats the same arithmetic for the level the next click reaches.
 */
package com.quavoto.woe.UpgradeItems;

import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.TowerMenu;

import java.util.ArrayList;
import java.util.List;

public class NormalEnergyBallUpgrade extends TowerMenu.UpgradeItem {
    private static List<TowerMenu.ICondition> _conditions = null;

    private static void init_conditions() {
        _conditions = new ArrayList<TowerMenu.ICondition>();
        _conditions.add(new TowerMenu.ICondition() {
            @Override
            public boolean isCondition() {
                TowerMenu.UpgradeItem item = TowerMenu.findItem(EnergyUpgrade.class);
                // Reads EnergyUpgrade's level fresh on each call; if TowerMenu has no such item,
                // the condition is false.
                return (item != null && item.getLevel() >= 1);
            }

            @Override
            public String getConditionText() {
                return String.format("%s > %d %s", LocaleStrings.getString("Game.Upgrades.Items.Energy"), 1, LocaleStrings.getString("Game.Level"));
            }
        });
    }

    @Override
    protected List<TowerMenu.ICondition> getExtConditions() {
        // built lazily on first use
        if (_conditions == null) init_conditions();

        return _conditions;
    }

    public NormalEnergyBallUpgrade() {
        super("EnergyBall.default", "NormalEnergyBall", 1);
    }

    @Override
    protected void doUpgrade() {
        // Level 5 example: Damage +1, EnergyRequired +5 and then +5, Power +1. Level 6 gets only
        // the damage and the first +5.
        EnergyBallInfoStruct info = EnergyBallInfoStruct.get("default");
        info.Damage += 1;
        info.EnergyRequired += 5;
        if (getLevel() % 5 == 0) {
            info.Power += 1;
            info.EnergyRequired += 5;
        }
    }

    @Override
    protected String getUpgradeHint() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.Damage"), 1));
        // Tests the level the next click reaches, as doUpgrade does. The 10 shown is the sum of
        // both energy increments.
        if ((getLevel() + 1) % 5 == 0) {
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.EnergyRequired"), 10));
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.Power"), 1));
        } else {
            sb.append(String.format("%s +%d\n", LocaleStrings.getString("Game.EnergyRequired"), 5));
        }
        return sb.toString();
    }
}
