/*
 * A pickup that restores tower energy by an amount that grows with the wave count, and is refused
 * while energy is at or above its maximum.
 */
package com.quavoto.woe.items;

import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.objects.Item;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameStatistics;

public class ItemEPAdd extends  Item {
    public ItemEPAdd(float x, float y) {
        super("Items.EP+", TextureManager.get("Items.EP+"), x, y, 30);
    }

    @Override
    protected boolean upped() {
        // The count is raised and saved before the full-energy check, so refused pickups are
        // counted as well.
        GameStatistics.EnergyAddUppedTotalCount += 1;
        GameStatistics.Save();

        if (GameClass.tower.getEnergy() >= GameClass.tower.MaxEnergy) {
            return false;
        }

        // The pickup restores 150 for each 20-wave step: wave 0 gives 150 and wave 40 gives 450.
        GameClass.tower.setEnergy(GameClass.tower.getEnergy() + 150 * (1 + (GameClass.game_wave_count / 20)));

        return true;
    }
}
