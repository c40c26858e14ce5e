/*
 * Picks the EnergyBall subclass for info.ID ("default", "frost", "explode" or "ion") and builds it
 * at (x, y) for the owning tower; any other ID returns null, and a null ID throws when equals is
 * called on it.
 */
package com.quavoto.woe.EnergyBalls;

import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.objects.UserTower;

public class EnergyBallFactory {
	public static EnergyBall CreateEnergyBall(EnergyBallInfoStruct info, float x, float y, UserTower uowner) {
		if (info.ID.equals("default")) {
			return new NormalEnergyBall(x,y,uowner,info);
		} else
		if (info.ID.equals("frost")) {
			return new FrostEnergyBall(x,y,uowner,info);
		} else
		if (info.ID.equals("explode")) {
			return new ExplodeEnergyBall(x,y,uowner,info);
		} else
		if (info.ID.equals("ion")) {
			return new IonEnergyBall(x,y,uowner,info);
		}
		return null;
	}
}
