/*
 * Base class for a wave of enemies that a subclass spawns over successive tick calls. enemy_count
 * is how many enemies are still to spawn; while it is positive, Tick supplies new enemies, which
 * are counted off and tracked in enemyList. At zero, the wave waits for every tracked enemy to die
 * and asks SupportTick for extra spawns in the meantime. When all are dead, end pays the rewards,
 * shows a floating summary, switches the music, calls End, and sets enemy_count to -1, the value
 * that isEmpty tests for.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quavoto.woe.UI.UIExtLabel;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.uipage.UIStyles;

import java.util.ArrayList;
import java.util.List;

public abstract class EnemyWave {
	public int enemy_count = 0;
	
	public float reward_exp = 0.0f;
	public int reward_score = 0;
	public int reward_money = 0;
	public int reward_cookie = 0;
	
	private boolean isSupport=false;

	protected List<Enemy> enemyList = new ArrayList<Enemy>();

	public EnemyWave(int count, float rewardExp, int rewardScore, int rewardMoney, int rewardCookie) {
		enemy_count = count;
		reward_exp = rewardExp;
		reward_score = rewardScore;
		reward_money = rewardMoney;
		reward_cookie = rewardCookie;
	}

	/**
	 * Null entries count as dead, and an empty list counts as all dead.
	 */
	private final boolean isAllDead() {
		boolean isAllDead = true;					
		for (Enemy enemy : enemyList)
		{
			isAllDead = isAllDead && (enemy == null || !enemy.isAlive());
		}
		return (enemyList == null) || enemyList.isEmpty() || isAllDead;
	}
	
	public final boolean isEmpty() {
		// True only after end has set enemy_count to -1; a count of 0 still means the wave is
		// waiting on live enemies.
		return (enemy_count < 0) && isAllDead();
	}

	// returns true only when the wave has just ended
	public final boolean tick() {
		boolean ended = false;
		
		if (enemy_count <= 0)
		{			
			// проверяем что все убиты

			if (isAllDead()) {
				isSupport = false;
				end();
				ended=true;
			} else {
				//добавляем вспомогательную волну
				enemy_count = SupportTick();
	
				if (enemy_count > 0) {
					isSupport = true;
				} else {
					isSupport = false;
				}
				
			}
		} else {
			List<Enemy> enemys = Tick(isSupport);
			if (enemys != null) {
				enemy_count -= enemys.size();
				enemyList.addAll(enemys);
				// If Tick returns more enemies than remain, for example 5 when 2 are left, the
				// count is clamped to 0 but all 5 are still tracked.
				if (enemy_count<0) enemy_count=0;
			}			
		} 
		
		return ended;
	}

	protected abstract int SupportTick();
	protected abstract List<Enemy> Tick(boolean isSupport);
	protected abstract void End();	
	
	public abstract void Generate();
	
	private final void end() {
		enemy_count=-1;			

		GameClass.tower.addExp(reward_exp);
		GameClass.addMoney(reward_money);
		GameClass.addCookie(reward_cookie);
		GameClass.addScore(reward_score);	
				
		UIExtLabel endHint=new UIExtLabel(this.toString(), UIStyles.LabelSuccess);
		
		// The label rises 200 units over 8 seconds, then rises 100 more while fading out over 4
		// seconds, and is then removed from the stage.
		endHint.addAction(Actions.sequence(Actions.moveBy(0,  200, 8),
				Actions.parallel(
						Actions.moveBy(0,  100, 4),
						Actions.alpha(0, 4)
				),				
				Actions.removeActor())				
		);
		
		// In left-hand mode the label sits at the tower's launch point; otherwise it is shifted
		// 200 units left.
		if (GameSettings.isLeftHand()) {
			endHint.setPosition(GameClass.tower.getLaunchX(), GameClass.tower.getLaunchY()-100);
		} else {
			endHint.setPosition(GameClass.tower.getLaunchX()-200, GameClass.tower.getLaunchY()-100);
		}
		
		GameClass.UILayout.addActor(endHint);	
		
		if (GameClass.music != null)
			GameClass.music.play(MusicController.MusicType.Wait);
		
		End();
	}
	
	@Override
	public String toString() {				
		// The wave number shown is game_wave_count + 1. Score and money are shown multiplied by
		// the game's boost factors and rounded, while exp and cookies are shown unboosted.
		String result=String.format(LocaleStrings.getString("Game.WaveEnd"), GameClass.game_wave_count+1);

		if (reward_score>0) {
			result+="\n"+String.format(LocaleStrings.getString("Game.AddScore"), Math.round(reward_score*GameClass.getScoreBoost()));
		}
		
		if (reward_exp>0) {
			result+="\n"+String.format(LocaleStrings.getString("Game.AddExp"), Math.round(reward_exp));
		}
		
		if (reward_money>0) {
			result+="\n"+String.format(LocaleStrings.getString("Game.AddMoney"), Math.round(reward_money*GameClass.getMoneyBoost()));
		}
		
		if (reward_cookie>0) {
			result+="\n"+String.format(LocaleStrings.getString("Game.AddCookie"), reward_cookie);
		}
		
		return result;
	}
}
