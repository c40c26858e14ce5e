/*
 * Spawns exactly the enemies named in the static spawnList, all at one edge point and one height,
 * then empties the list so each queued name spawns once. Generate does nothing, SupportTick
 * reports zero, and End counts the finished wave.
 */
package com.quavoto.woe.wave;

import com.badlogic.gdx.math.MathUtils;
import com.quavoto.woe.enemy.EnemyEnergyRober;
import com.quavoto.woe.enemy.EnemyEnergyWall;
import com.quavoto.woe.enemy.EnemyFlyBird;
import com.quavoto.woe.enemy.EnemyHardTank;
import com.quavoto.woe.enemy.EnemyMortire;
import com.quavoto.woe.enemy.EnemyRobot;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.system.EnemyWave;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;

import java.util.ArrayList;
import java.util.List;

public class DebugWave extends EnemyWave
{
	public DebugWave( int weight )
	{
		// For weight 5 and tower level 12 this passes 1, 40, 10, 75 and 3; a tower must exist
		// before construction.
		super(1, 4 * weight + 20, weight*2, weight*15, GameClass.tower.getLevel() / 5 + 1 );
	}
	
	@Override
	public void Generate()
	{		
	}
	/**
	 * Tick matches robber, robot, tank, wall, flybird and mortire; other names are skipped and a
	 * repeated name spawns one more.
	 */
	public static List<String>	spawnList	= new ArrayList<String>();
	private EnemyEnergyWall[] CreateWall(float x, boolean isTop, float yaw)
	{
		EnemyEnergyWall[] wall = new EnemyEnergyWall[2];
		// Top pair sits at 650 and 350, bottom pair at 350 and 50, with the first wall linked to
		// the second.
		float y = isTop ? 500 : 200;
		wall[0] = new EnemyEnergyWall(x, y + 150, yaw);
		wall[1] = new EnemyEnergyWall(x, y - 150, yaw);
		wall[0].setSecond(wall[1]);
		
		return wall;
	}
	
	@Override
	protected int SupportTick()
	{
		return 0;
	}
	
	@Override
	protected List<Enemy> Tick( boolean isSupport )
	{
		// Spawns at x 1366 facing 180 with the left-hand setting, otherwise at x 0 facing 0.
		float x = 1366, y = MathUtils.random(100f, 600f), yaw = 180;
		if ( !GameSettings.isLeftHand() )
		{
			x = 0;
			yaw = 0;
		}
		
		List<Enemy> list = new ArrayList<Enemy>();
		for ( String name : spawnList )
		{
			Enemy enemy = null;
			if ( name.equals("robber"))
				enemy = new EnemyEnergyRober(x, y, yaw);
			else if ( name.equals("robot"))
				enemy = new EnemyRobot(x, y, yaw);
			else if ( name.equals("tank"))
				enemy = new EnemyHardTank(x, y, yaw);
			else if ( name.equals("wall"))
			{
				// 500 to 1066 from a left-hand spawn at 1366, mirrored to 300 to 866 from one at 0.
				EnemyEnergyWall[] wall = CreateWall(x == 0 ? MathUtils.random(300, 866) : MathUtils.random(500, x - 300), y < 350, yaw);
				// Walls go onto the ground layout here and leave enemy null, so the block below
				// skips them; a spawn height under 350 puts the pair at the top.
				for ( int i = 0; i < wall.length; ++ i )
				{
					GameClass.GroundLayout.addActor(wall[i]);
					list.add(wall[i]);
				}
			}
			else if ( name.equals("flybird"))
				enemy = new EnemyFlyBird(x, y, yaw);
			else if ( name.equals("mortire"))
				enemy = new EnemyMortire(x, y, yaw);
			
			if ( enemy != null )
			{
				list.add(enemy);
				
				if ( enemy.isFlying )
					GameClass.AirLayout.addActor(enemy);
				else GameClass.GroundLayout.addActor(enemy);
			}
		}
		// A list of robot and wall holds three enemies, so this sets 5.
		enemy_count = list.size() + 2; 
		spawnList.clear();
		return list;
	}
	@Override
	protected void End()
	{
		GameClass.game_wave_count++;
	}
}
