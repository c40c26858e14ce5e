/*
 * Checks how the game flows between games: a new game starts without money or cookies, leaving
 * from the between-wave panel does not hold back the next game's first wave, and Continue restores
 * the saved difficulty. It also checks that a frame with walls still draws the UI after them, and
 * that the energy upgrade hint names its fifth-level bonus. pixel reads a single screen pixel from
 * the frame buffer so that two frames can be compared.
 */
package com.quavoto.woe.system;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.quavoto.woe.UI.UIHelpButton;
import com.quavoto.woe.UpgradeItems.EnergyUpgrade;
import com.quavoto.woe.enemy.EnemyEnergyWall;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.uipage.GameUI;
import com.quavoto.woe.uipage.MainMenu;
import com.quavoto.woe.uipage.PauseMenu;
import com.quavoto.woe.uipage.TowerMenu;
import com.quavoto.woe.uipage.WaveDelayMenu;
import org.junit.Test;

import java.util.Arrays;

public class GameFlowTest {
	@Test
	public void aNewGameAfterARichOneStartsWithoutMoneyOrCookies() throws Exception {
		newGame();
		run(new Action() {
			@Override
			public void run() {
				// The money and cookies are added through the console, and the following new game
				// must start both at 0.
				GameClass.processConsoleCommand("game add money 500");
				GameClass.processConsoleCommand("game add cookie 5");
			}
		});
		newGame();
		run(new Action() {
			@Override
			public void run() {
				assertEquals(0, GameClass.getMoney());
				assertEquals(0, GameClass.getCookie());
			}
		});
	}

	@Test
	public void leavingFromTheBetweenWavePanelLetsTheNextGameStartItsFirstWaveAtOnce() throws Exception {
		newGame();
		endWave();
		run(() -> key(Input.Keys.ESCAPE, (char) 27));
		run(new Action() {
			@Override
			public void run() {
				click(PauseMenu.MainMenuBtn);
				// Leaving through the pause menu must hide the between-wave panel, so that the
				// next new game spawns enemies within 10 seconds.
				assertFalse(WaveDelayMenu.isShow());
				click(MainMenu.NewGameBtn);
			}
		});
		waitUntil(() -> enemies(Enemy.class).size > 0, 10000);
	}

	@Test
	public void continueRestoresTheDifficultyOfTheSave() throws Exception {
		newGame();
		run(new Action() {
			@Override
			public void run() {
				// The difficulty is set directly, without the button, so the save records Normal.
				GameClass.gameDifficult = GameClass.GameDifficult.Normal;
				GameClass.savedGameData.syncSave();
			}
		});
		toMenu();
		run(new Action() {
			@Override
			public void run() {
				// a restart starts with the default, whatever the save holds
				GameClass.gameDifficult = GameClass.GameDifficult.Hardcore;
				click(MainMenu.ContinueBtn);
				assertEquals(GameClass.GameDifficult.Normal, GameClass.getGameDifficult());
				GameClass.savedGameData.clear();
				GameClass.gameDifficult = GameClass.GameDifficult.Hardcore;
			}
		});
	}

	/** The colour of the last frame at a point of an actor, read from the frame buffer. */
	private static int pixel(Actor actor, float x, float y) {
		// The actor-local point is first turned into stage coordinates and then into screen
		// pixels, using the offset and scale of the viewport. For example, with screenX 0, a
		// screen width of 640 and a world width of 1280, stage x 100 gives pixel 50.
		Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
		Viewport v = GameClass.stage.getViewport();
		byte[] rgba = ScreenUtils.getFrameBufferPixels((int) (v.getScreenX() + p.x * v.getScreenWidth() / v.getWorldWidth()),
				(int) (v.getScreenY() + p.y * v.getScreenHeight() / v.getWorldHeight()), 1, 1, false);
		// The single RGBA pixel is returned as a hash of its bytes, so two colours compare as
		// plain ints.
		return Arrays.hashCode(rgba);
	}

	@Test
	public void aFrameWithAWallStillDrawsWhatComesAfterIt() throws Exception {
		newGame();
		sleep(1000);
		// The pause button is sampled once the game has run for a second, then again after a wall
		// is spawned. An equal value means the button, drawn after the wall, still appears.
		final int before = call(() -> pixel(GameUI.PauseBtn, 4, 4));
		run(() -> GameClass.processConsoleCommand("spawn wall 1"));
		// "spawn wall 1" gives two EnemyEnergyWall objects, and the test waits until both exist.
		waitUntil(() -> enemies(EnemyEnergyWall.class).size == 2, 5000);
		sleep(300);
		assertEquals(before, (int) call(() -> pixel(GameUI.PauseBtn, 4, 4)));
	}

	@Test
	public void theEnergyHintNamesTheRegenerationTheFifthLevelGives() throws Exception {
		openUpgrades();
		run(new Action() {
			@Override
			public void run() {
				UIHelpButton button = findButton(TowerMenu.Table, EnergyUpgrade.class);
				// With 5 points, four clicks reach level 4. The hint is then gathered from every
				// Label in the help container, and it must name +2 regeneration, which the fifth
				// click must indeed add.
				GameClass.tower.setUpgradePoints(5);
				TowerMenu.update();
				for (int i = 0; i < 4; i++) click(button);
				String hint = "";
				for (Actor actor : button.getHelpContainer().getChildren())
					if (actor instanceof Label) hint += ((Label) actor).getText();
				assertTrue(hint, hint.contains(LocaleStrings.getString("Game.EnergyRegeneration") + " +2"));
				float regeneration = GameClass.tower.EnergyRegeneration;
				click(button);
				assertEquals(regeneration + 2, GameClass.tower.EnergyRegeneration, 0.01f);
			}
		});
	}
}
