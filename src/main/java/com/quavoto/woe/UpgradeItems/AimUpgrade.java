/*
 * Tower upgrade that adds 20 to GameClass.tower.AimRadius per level. It stays available only while
 * its one extra condition holds: this same upgrade, found through TowerMenu.findItem, must be
 * below level 10. The condition list is static, so all instances share it.
 */
package com.quavoto.woe.UpgradeItems;

import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.TowerMenu;

import java.util.ArrayList;
import java.util.List;

public class AimUpgrade extends TowerMenu.UpgradeItem {
    /**
     * Stays null until getExtConditions first asks for it; after that, every AimUpgrade returns
     * this same list.
     */
    private static List<TowerMenu.ICondition> _conditions = null;

    private static void init_conditions() {
        _conditions = new ArrayList<TowerMenu.ICondition>();
        _conditions.add(new TowerMenu.ICondition() {
            @Override
            public boolean isCondition() {
                // Looks the item up on each call instead of using this instance, and gives false
                // when TowerMenu has no AimUpgrade. At level 9 it is true; at level 10 it is
                // false.
                TowerMenu.UpgradeItem item = TowerMenu.findItem(AimUpgrade.class);
                return (item != null && item.getLevel() < 10);
            }

            @Override
            public String getConditionText() {
                return String.format("%s < %d %s", LocaleStrings.getString("Game.Upgrades.Items.Aim"), 10, LocaleStrings.getString("Game.Level"));
            }
        });
    }

    public AimUpgrade() {
        super("Items.Aim", "Aim", 1);
    }

    @Override
    protected void doUpgrade() {
        GameClass.tower.AimRadius += 20;
    }

    @Override
    protected List<TowerMenu.ICondition> getExtConditions() {
        // built lazily on first use
        if (_conditions == null) init_conditions();

        return _conditions;
    }

    @Override
    protected String getUpgradeHint() {
        // TODO: upgraded hint
        return null;
    }
}
