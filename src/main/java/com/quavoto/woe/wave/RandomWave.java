/*
 * Runs an endless procedural wave driven by the shared counters in GameClass. Each Tick advances
 * the global game_time, then either spawns support enemies every 300 ticks, of the type
 * SupportTick picked from the enemies still alive, or runs a main spawn whenever game_time hits a
 * multiple of game_time_period. Main spawns shorten that period and the tank interval as they go,
 * and End raises the wave counter and periodically scales two enemy types' damage.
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
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.system.EnemyWave;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;

import java.util.ArrayList;
import java.util.List;

public class RandomWave extends EnemyWave
{
	public RandomWave( int weight )
	{
		// For weight 3 and tower level 7 this passes 3, 32, 6, 45 and 2; a tower must exist first.
		super(weight, 20 + 4 * weight, weight*2, weight*15, GameClass.tower.getLevel() / 5 + 1 );
	}
	
	@Override
	public void Generate()
	{		
	}

	private EnemyEnergyWall[] CreateWall(float x, boolean isTop, float yaw)
	{
		EnemyEnergyWall[] wall = new EnemyEnergyWall[2];
		float y = isTop ? 500 : 200;
		wall[0] = new EnemyEnergyWall(x, y + 150, yaw);
		wall[1] = new EnemyEnergyWall(x, y - 150, yaw);
		wall[0].setSecond(wall[1]);
		
		return wall;
	}
	/**
	 * Limits each wave object to one wall pair once the wave count passes 20.
	 */
	boolean isHasWall = false;
	final int	SUPPORT_TYPE_ROBBER	= 0;
	final int	SUPPORT_TYPE_ROBOT	= 1;
	/**
	 * Written by SupportTick and read by the support branch of Tick; -1 means no support type.
	 */
	int			supportType				= -1;
	
	@Override
	public int SupportTick()
	{
		supportType = -1;
		int tank_count = 0;
		int fly_bird_count = 0;
		int	mortire_count = 0;
		int alive_total	=	0;
		List<Enemy> wallList = new ArrayList<Enemy>();
		for ( Enemy enemy : enemyList )
		{
			if ( enemy.isAlive() )
			{
				++ alive_total;
				if ( enemy instanceof EnemyHardTank )
					++ tank_count;
				else if ( enemy instanceof EnemyMortire )
					++ mortire_count;
				else if ( enemy instanceof EnemyFlyBird )
					++ fly_bird_count;
				else if ( enemy instanceof EnemyEnergyWall )
					wallList.add(enemy);
			}
		}
		
		// Also taken when nothing is alive; walls left alone get their life set below zero.
		if ( alive_total == wallList.size() ) // special case: all enemy was wall
		{
			for ( int idx = 0; idx < wallList.size(); ++ idx )
			{
				wallList.get(idx).setLife(-0.1f);
			}
		}
		else
		{
			// Support comes only when every alive non-wall enemy is one kind: two mortars and two
			// walls give 4 - 2 == 2 and robot support of 6 to 10. Tanks through wave 4 drop to the
			// final return of 0.
			if ( alive_total - wallList.size() == tank_count )
			{
				if ( GameClass.game_wave_count > 4 ) // tank + robber
				{
					supportType = SUPPORT_TYPE_ROBBER;
					return MathUtils.random(6,10) * tank_count;
				}
			}
			else if ( alive_total - wallList.size() == fly_bird_count )
			{
				supportType = SUPPORT_TYPE_ROBBER;
				return MathUtils.random(8,12) * fly_bird_count;
			}
			else if ( alive_total - wallList.size() == mortire_count )
			{
				supportType = SUPPORT_TYPE_ROBOT;
				return MathUtils.random(3,5) * mortire_count;
			}
		}
		return 0;
	}
	
	@Override
	protected List<Enemy> Tick( boolean isSupport )
	{
		++ GameClass.game_time;

		List<Enemy> list = null;
		if ( isSupport )
		{
			// Even with supportType -1 a 300th tick counts a spawn event and returns an empty
			// list.
			if ( GameClass.game_time % 300 == 0 )
			{
				list = new ArrayList<Enemy>();
				++ GameClass.game_enemy_count;
				
				Enemy enemy = null;
				float x = 1366, y = MathUtils.random(100f, 600f), yaw = 180;
				if ( !GameSettings.isLeftHand() )
				{
					x = 0;
					yaw = 0;
				}
				// All support enemies share one point, and enemy_count sets how many.
				for ( int i = 0; i < enemy_count; ++ i )
				{
					if ( supportType >= 0 )
					{
						switch ( supportType )
						{
							case SUPPORT_TYPE_ROBBER:
								enemy = new EnemyEnergyRober(x, y, yaw);
								break;
							case SUPPORT_TYPE_ROBOT:
								enemy = new EnemyRobot(x, y, yaw);
								break;
						}
						
						GameClass.GroundLayout.addActor(enemy);
						list.add(enemy);
					}
				}
			}
		}
		else if ( GameClass.game_time % GameClass.game_time_period == 0 )
		{
			list = new ArrayList<Enemy>();
			++ GameClass.game_enemy_count;
			
			float x = 1366, y = MathUtils.random(100f, 600f), yaw = 180;
			if ( !GameSettings.isLeftHand() )
			{
				x = 0;
				yaw = 0;
			}
			
			// Every 15th wave is a single flying enemy at mid height, with enemy_count forced to
			// 1.
			if ( GameClass.game_wave_count % 15 == 0 && GameClass.game_wave_count > 0 ) // fly once
			{
				enemy_count	=	1;
				Enemy enemy = new EnemyFlyBird(x, 350, yaw);
				GameClass.AirLayout.addActor(enemy);
				list.add(enemy);
			}
			else
			{
				// The counter is already raised, so every 5th event cuts the period by 50, 300
				// becoming 250, until it is 100 or less.
				if ( GameClass.game_time_period > 100 ) // speed up spawning
					if ( GameClass.game_enemy_count % 5 == 0 )
						GameClass.game_time_period-= 50;
				
				if ( GameClass.game_wave_count > 20 && !isHasWall ) // wall
				{
					isHasWall	= true;
					// 500 to 1066 from a left-hand spawn at 1366, mirrored to 300 to 866 from one at 0.
					EnemyEnergyWall[] wall = CreateWall(x == 0 ? MathUtils.random(300, 866) : MathUtils.random(500, x - 300), y < 350, yaw);
					for ( int i = 0; i < wall.length; ++ i )
					{
						GameClass.GroundLayout.addActor(wall[i]);
						list.add(wall[i]);
					}
				}
				
				// On multiples of 30 a mortar takes the place of a tank.
				if ( GameClass.game_wave_count > 15 && GameClass.game_enemy_count % 30 == 0 ) // interval mortire
				{
					Enemy enemy = new EnemyMortire(x, y, yaw);
					GameClass.GroundLayout.addActor(enemy);
					list.add(enemy);
				}
				else if ( GameClass.game_enemy_count % GameClass.game_tank_period == 0 ) // interval tank
				{
					Enemy enemy = new EnemyHardTank(x, y, yaw);
					GameClass.GroundLayout.addActor(enemy);
					list.add(enemy);
					
					// Each tank shortens the tank interval by one down to 10 and raises this
					// wave's rewards.
					if ( GameClass.game_tank_period > 10 )
					{
						GameClass.game_tank_period--;
						reward_exp += 100;
						reward_money += 50;
					}
					
					if ( enemy_count > 15 ) // extra robbers behind the tank
					{
						// Between 5 and 10 robbers, never more than enemy_count - 1, placed 200
						// left of the spawn x.
						int c = Math.min(enemy_count - 1, MathUtils.random(5,10) );
						for ( int i = 0; i < c; ++ i )
						{
							enemy = new EnemyEnergyRober(x - 200, y, yaw);
							GameClass.GroundLayout.addActor(enemy);
							list.add(enemy);
						}
					}
				}
				else
				{
					// One robot per event below 150 spawn events, two from 150 on.
					int c = Math.min(GameClass.game_enemy_count / 150 + 1, 2);
					for ( int i = 0; i < c; ++ i )
					{
						Enemy enemy = new EnemyRobot(x, y, yaw);
						GameClass.GroundLayout.addActor(enemy);
						list.add(enemy);
					}
				}
			}
		}
		
		// Null when this tick spawns nothing.
		return list;
	}
	@Override
	protected void End()
	{
		++ GameClass.game_wave_count;

		// On waves 10, 20 and so on, scales both ends of the damage range for the two entries
		// looked up by name.
		if ( GameClass.game_wave_count % 10 == 0 )
		{
			EnemyInfoStruct info = EnemyInfoStruct.get("Robot.Rocket");
			info.uInfo.AttackDamageMax *= 1.25f;
			info.uInfo.AttackDamageMin *= 1.25f;
			
			info = EnemyInfoStruct.get("HardTank");
			info.uInfo.AttackDamageMax *= 1.3f;
			info.uInfo.AttackDamageMin *= 1.3f;
		}
	}
}
