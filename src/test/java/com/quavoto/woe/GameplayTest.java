/*
 * Drives the running game through the GameHarness helpers to check whole gameplay flows, from the
 * settings and help screens through ball launches, kits, pickups, upgrades, waves, game over and
 * the debug console. Each test first brings the game to a known point with toMenu, newGame or
 * openUpgrades. It then sends clicks, taps and keys inside run blocks and asserts on GameClass and
 * on the static fields of the menus. Results that need several frames, such as a ball reaching a
 * robot, are awaited with waitUntil and a timeout in milliseconds. Tests that change stored
 * settings, the save or the leaderboard put them back before they finish, because later tests
 * share the same game.
 */
package com.quavoto.woe;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quavoto.woe.UI.UIExtLabel;
import com.quavoto.woe.UpgradeItems.LifeUpgrade;
import com.quavoto.woe.enemy.EnemyRobot;
import com.quavoto.woe.items.ItemHPAdd;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.GameStatistics;
import com.quavoto.woe.system.LeaderBoard;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.HelpMenu;
import com.quavoto.woe.uipage.InputBox;
import com.quavoto.woe.uipage.MainMenu;
import com.quavoto.woe.uipage.SettingMenu;
import com.quavoto.woe.uipage.TowerMenu;
import com.quavoto.woe.uipage.WaveDelayMenu;
import com.quavoto.woe.wave.DebugWave;
import com.quavoto.woe.wave.RandomWave;
import org.junit.Test;

import java.util.Locale;

public class GameplayTest {
	/**
	 * Reads the launch point of the tower, so that robots can be placed at a fixed offset from
	 * where the balls start.
	 */
	private static float launchX() throws Exception { return call(() -> GameClass.tower.getLaunchX()); }
	private static float launchY() throws Exception { return call(() -> GameClass.tower.getLaunchY()); }

	@Test
	public void settingsChangeWhatTheyNameAndBackSavesThem() throws Exception {
		toMenu();
		// Index 0 holds the hotkey side, 1 the hand and 2 fullscreen, as they were on entry. They
		// are used both to check that each button flipped its value and to restore that value at
		// the end.
		final boolean[] before = new boolean[3];
		run(new Action() {
			@Override
			public void run() {
				click(MainMenu.SettingsBtn);
				before[0] = GameSettings.getHotkeys_Right();
				before[1] = GameSettings.isLeftHand();
				before[2] = GameSettings.getIsFullscreen();
				// Selecting the language whose ISO3 code is "ukr" switches the locale at once,
				// which the title check on the next line proves.
				LocaleStrings.LocaleSetting[] langs = LocaleStrings.getSupportsLang();
				for (int i = 0; i < langs.length; i++)
					if (langs[i].locale.getISO3Language().equals("ukr")) SettingMenu.LangSelector.setSelectedIndex(i);
				assertEquals("Налаштування", SettingMenu.TitleLabel.getText().toString());
				click(SettingMenu.HotkeyPositionBtn);
				assertEquals(!before[0], GameSettings.getHotkeys_Right());
				click(SettingMenu.HandPositionBtn);
				assertEquals(!before[1], GameSettings.isLeftHand());
				// The button shows the side after the flip: if the hand was left before (before[1]
				// true), it now shows the right-hand word.
				assertEquals(before[1] ? "Права" : "Ліва", SettingMenu.HandPositionBtn.getText().toString());
				click(SettingMenu.FullscreenBtn);
				assertEquals(!before[2], GameSettings.getIsFullscreen());
				// Slider values reach the settings through their change listeners. Music volume is
				// read from the music player, which shows that the new value reaches the music
				// that is playing.
				SettingMenu.SoundSlider.setValue(0.3f);
				SettingMenu.MusicSlider.setValue(0.4f);
				assertEquals(0.3f, GameSettings.getSoundVolume(), 0.001f);
				assertEquals(0.4f, GameClass.music.getVolume(), 0.001f);
			}
		});
		sleep(1500); // the window takes its new mode
		run(new Action() {
			@Override
			public void run() {
				click(SettingMenu.BackBtn);
				assertEquals(GameClass.GameState.Menu, GameClass.getGameState());
				// These values are moved away from what Back stored, so the checks after Load can
				// pass only if Load reads them back from storage.
				LocaleStrings.setLocale(Locale.ENGLISH);
				GameSettings.setSoundVolume(1);
				GameSettings.setMusicVolume(1);
				GameSettings.setHotkeys_Right(before[0]);
				GameSettings.setLeftHand(before[1]);
				GameSettings.Load();
				assertEquals("ukr", LocaleStrings.getLocale().getISO3Language());
				assertEquals(0.3f, GameSettings.getSoundVolume(), 0.001f);
				assertEquals(0.4f, GameSettings.getMusicVolume(), 0.001f);
				assertEquals(!before[0], GameSettings.getHotkeys_Right());
				assertEquals(!before[1], GameSettings.isLeftHand());
				assertEquals(!before[2], GameSettings.getIsFullscreen());
				// back to the settings the other tests expect
				LocaleStrings.setLocale(Locale.ENGLISH);
				GameSettings.setSoundVolume(1);
				GameSettings.setMusicVolume(1);
				GameSettings.setHotkeys_Right(before[0]);
				GameSettings.setLeftHand(before[1]);
				GameSettings.setIsFullscreen(before[2]);
				// Save stores the restored values, so a later Load does not bring back the
				// Ukrainian locale or the flipped options, and UpdateUIElements relabels the UI in
				// English.
				GameSettings.Save();
				GameClass.UpdateUIElements();
			}
		});
	}

	@Test
	public void helpPagesTurnAndBackReturns() throws Exception {
		toMenu();
		run(new Action() {
			@Override
			public void run() {
				click(MainMenu.HelpBtn);
				assertEquals(0, HelpMenu.PageSlider.getCurrentPage());
				// The point is 20 units inside the right edge at mid-height, in stage coordinates,
				// and each tap on it turns one page: 0 to 1, then 1 to 2.
				com.badlogic.gdx.math.Vector2 p = HelpMenu.PageSlider.localToStageCoordinates(
						new com.badlogic.gdx.math.Vector2(HelpMenu.PageSlider.getWidth() - 20, HelpMenu.PageSlider.getHeight() / 2));
				tap(p.x, p.y);
				assertEquals(1, HelpMenu.PageSlider.getCurrentPage());
				tap(p.x, p.y);
				assertEquals(2, HelpMenu.PageSlider.getCurrentPage());
				click(HelpMenu.Help_backBtn);
				assertEquals(GameClass.GameState.Menu, GameClass.getGameState());
			}
		});
	}

	@Test
	public void aLaunchedBallDamagesAKillPaysAndAWaveEndPays() throws Exception {
		newGame();
		// The robot stands 250 to the right of the launch point at the same height, in line with
		// the pull of -100, 0 made below.
		final EnemyRobot robot = spawn("robot", EnemyRobot.class, launchX() + 250, launchY());
		ballOnTower("default");
		pullAndRelease(-100, 0);
		// A hit shows as life below MaxLife, and the ball has up to 5 seconds to get there.
		waitUntil(() -> robot.getLife() < robot.uInfo.MaxLife, 5000);
		run(new Action() {
			@Override
			public void run() {
				int score = GameClass.getScore();
				float exp = GameClass.tower.getExp();
				// The score and experience are read just before the kill, so the kill alone must
				// add exactly info.Cost and info.ExpReward.
				robot.kill();
				assertEquals(score + robot.info.Cost, GameClass.getScore());
				assertEquals(exp + robot.info.ExpReward, GameClass.tower.getExp(), 0.01f);
			}
		});
		// These values are read before endWave, so reward_cookie is the reward of the wave that is
		// ending, and it must be paid once as the counter goes up by one.
		final int cookies = call(() -> GameClass.getCookie());
		final int wave = call(() -> GameClass.game_wave_count);
		final int reward = call(() -> GameClass.GetWave().reward_cookie);
		endWave();
		assertEquals(wave + 1, (int) call(() -> GameClass.game_wave_count));
		assertEquals(cookies + reward, (int) call(() -> GameClass.getCookie()));
	}

	@Test
	public void eachBallTypeDoesItsOwnEffect() throws Exception {
		newGame();
		// The number keys pick the ball type, and ballOnTower is given the type name each key is
		// expected to select: 2 frost, 4 ion, 3 explode and 1 default.
		run(() -> key(Input.Keys.NUM_2, '2'));
		ballOnTower("frost");
		final EnemyRobot frozen = spawn("robot", EnemyRobot.class, launchX() + 200, launchY());
		pullAndRelease(-100, 0);
		// Frost must do two things: add a "Frost" buff, and bring the current speed in uInfo below
		// the base speed in info.uInfo.
		waitUntil(() -> frozen.getBuffList().get("Frost") != null && frozen.uInfo.Speed < frozen.info.uInfo.Speed, 5000);
		run(() -> frozen.kill());

		run(() -> key(Input.Keys.NUM_4, '4'));
		ballOnTower("ion");
		final EnemyRobot ionized = spawn("robot", EnemyRobot.class, launchX() + 200, launchY());
		pullAndRelease(-100, 0);
		// An ion hit shows only as CanAttack turning false.
		waitUntil(() -> !ionized.uInfo.CanAttack, 5000);
		run(() -> ionized.kill());

		run(() -> key(Input.Keys.NUM_3, '3'));
		ballOnTower("explode");
		// The ball flies along the launch height toward hit. near stands 50 further out and 130
		// higher, so any damage to it has to come from the blast.
		final EnemyRobot hit = spawn("robot", EnemyRobot.class, launchX() + 250, launchY());
		final EnemyRobot near = spawn("robot", EnemyRobot.class, launchX() + 300, launchY() + 130);
		pullAndRelease(-100, 0);
		waitUntil(() -> near.getLife() < near.uInfo.MaxLife, 5000);

		// The default ball is selected again so that later tests start with it.
		run(() -> key(Input.Keys.NUM_1, '1'));
		ballOnTower("default");
	}

	@Test
	public void aRepairKitRestoresLifeAndWithoutOneAHintShows() throws Exception {
		newGame();
		run(new Action() {
			@Override
			public void run() {
				// One kit taken at life 50 must give 450. A second Q with no kit left changes
				// nothing and adds a UIExtLabel carrying the localised Game.NotEnoughtLifeHelp
				// text to UILayout, which the loop looks for among all of its children.
				GameClass.tower.setLifeHelpCount(1);
				GameClass.tower.setLife(50);
				key(Input.Keys.Q, 'q');
				assertEquals(450, GameClass.tower.getLife(), 0.01f);
				assertEquals(0, GameClass.tower.getLifeHelpCount());
				GameClass.tower.setLife(50);
				key(Input.Keys.Q, 'q');
				assertEquals(50, GameClass.tower.getLife(), 0.01f);
				boolean hint = false;
				for (Actor actor : GameClass.UILayout.getChildren())
					hint |= actor instanceof UIExtLabel && ((UIExtLabel) actor).getText().toString().equals(LocaleStrings.getString("Game.NotEnoughtLifeHelp"));
				assertTrue(hint);

				// W uses the energy kit on the key press itself, which carries the key code
				GameClass.tower.setEnergyHelpCount(1);
				GameClass.tower.setEnergy(0);
				GameClass.stage.keyDown(Input.Keys.W);
				assertEquals(0, GameClass.tower.getEnergyHelpCount());
				assertTrue(GameClass.tower.getEnergy() > 0);
				// keyTyped and keyUp come after the checks, so the kit is shown to be spent by
				// keyDown alone, while the key still ends up released.
				GameClass.stage.keyTyped('w');
				GameClass.stage.keyUp(Input.Keys.W);

				// a press on the kit button dragged off it before the release uses no kit
				GameClass.tower.setLifeHelpCount(1);
				// The point 520, 720 is the kit button, as the tap on it a few lines below proves
				// by spending the kit.
				touchDown(520, 720);
				touchUp(520, 500);
				assertEquals(1, GameClass.tower.getLifeHelpCount());
				tap(520, 720);
				assertEquals(0, GameClass.tower.getLifeHelpCount());
			}
		});
	}

	@Test
	public void aTapOnADroppedItemGivesItsReward() throws Exception {
		newGame();
		// The counter is read first, so pickups made by earlier tests do not affect the check.
		final int picked = call(() -> GameStatistics.TotalItemsUpped);
		run(new Action() {
			@Override
			public void run() {
				GameClass.tower.setLife(100);
				// The item is placed at 700, 300 and the tap at 710, 310 lands 10 units inside it.
				// Life must rise from 100 to at least 250.
				GameClass.UILayout.addActor(new ItemHPAdd(700, 300));
			}
		});
		run(new Action() {
			@Override
			public void run() {
				tap(710, 310);
				assertTrue(GameClass.tower.getLife() >= 250);
				assertEquals(picked + 1, GameStatistics.TotalItemsUpped);
			}
		});
	}

	@Test
	public void anUpgradeSpendsPointsAndRaisesItsStat() throws Exception {
		openUpgrades();
		run(new Action() {
			@Override
			public void run() {
				TowerMenu.UpgradeItem item = TowerMenu.findItem(LifeUpgrade.class);
				float maxLife = GameClass.tower.MaxLife;
				// A click with no upgrade points must leave the level at 0 and MaxLife as it was.
				click(findButton(TowerMenu.Table, LifeUpgrade.class));
				assertEquals(0, item.getLevel());
				assertEquals(maxLife, GameClass.tower.MaxLife, 0.01f);
				GameClass.tower.setUpgradePoints(1);
				// TowerMenu.update is called after the point is granted directly on the tower and
				// before the second click, which must raise the level to 1, add 50 to MaxLife and
				// spend the point.
				TowerMenu.update();
				click(findButton(TowerMenu.Table, LifeUpgrade.class));
				assertEquals(1, item.getLevel());
				assertEquals(maxLife + 50, GameClass.tower.MaxLife, 0.01f);
				assertEquals(0, GameClass.tower.getUpgradePoints());
			}
		});
	}

	@Test
	public void nextWaveStartsTheWaveAndSaves() throws Exception {
		newGame();
		endWave();
		run(new Action() {
			@Override
			public void run() {
				// The save is cleared first, so isCanLoad afterwards can only be true if pressing
				// the button saved the game. The button is found by its localised text.
				GameClass.savedGameData.clear();
				click(findText(GameClass.UILayout, LocaleStrings.getString("Game.NextWave")));
			}
		});
		waitUntil(() -> !WaveDelayMenu.isShow(), 5000);
		run(new Action() {
			@Override
			public void run() {
				assertTrue(GameClass.savedGameData.isCanLoad());
				assertTrue(GameClass.GetWave() instanceof RandomWave);
				GameClass.savedGameData.clear();
			}
		});
	}

	@Test
	public void aTopScoreAsksForANameAndHardcoreDropsTheSave() throws Exception {
		toMenu();
		run(new Action() {
			@Override
			public void run() {
				GameClass.savedGameData.clear();
				// These are set from the menu before newGame: hardcore difficulty, an empty board
				// so that 777 comes first, and a remembered name so that the input box is
				// prefilled.
				GameClass.setGameDifficult(GameClass.GameDifficult.Hardcore);
				LeaderBoard.clear();
				GameSettings.setLastUserName("Bob");
			}
		});
		newGame();
		run(new Action() {
			@Override
			public void run() {
				GameClass.setScore(777);
				// A save is written on purpose, so the test can show that a hardcore game over
				// removes it.
				GameClass.savedGameData.syncSave();
				GameClass.tower.setLife(0);
			}
		});
		waitUntil(() -> GameClass.tower.getStage() == null, 5000);
		pullAndRelease(-100, 0);
		// The name box can take up to 15 seconds to appear after the game over.
		waitUntil(() -> InputBox.Table.getStage() != null, 15000);
		run(new Action() {
			@Override
			public void run() {
				assertEquals("Bob", InputBox.TextField.getText());
				// Three backspaces erase "Bob", and each letter of "Tester" is then typed as a
				// character with an UNKNOWN key code.
				for (int i = 0; i < 3; i++) key(Input.Keys.BACKSPACE, '\b');
				for (char c : "Tester".toCharArray()) key(Input.Keys.UNKNOWN, c);
				click(InputBox.OKBtn);
				assertEquals(GameClass.GameState.Menu, GameClass.getGameState());
				assertEquals("Tester", LeaderBoard.get(0).name);
				assertEquals(777, LeaderBoard.get(0).score);
				assertFalse(GameClass.savedGameData.isCanLoad());
				LeaderBoard.clear();
			}
		});
	}

	@Test
	public void consoleCommandsDoTheirWorkAndAMalformedOneIsLogged() throws Exception {
		newGame();
		run(new Action() {
			@Override
			public void run() {
				GameClass.tower.setLife(100);
				// Life goes from 100 to 150. The tolerance of 1 allows for changes over the frames
				// in between.
				GameClass.processConsoleCommand("tower add life 50");
				assertEquals(150, GameClass.tower.getLife(), 1f);
				int money = GameClass.getMoney();
				GameClass.processConsoleCommand("game add money 100");
				assertEquals(money + 100, GameClass.getMoney());
				// The wave command sets the counter and builds a RandomWave. A spawn command
				// switches to a DebugWave with one list entry per unit asked for.
				GameClass.processConsoleCommand("wave 3");
				assertEquals(3, GameClass.game_wave_count);
				assertTrue(GameClass.GetWave() instanceof RandomWave);
				// spawnList is static, so it is emptied before the spawn to count only its two
				// entries, and again afterwards.
				DebugWave.spawnList.clear();
				GameClass.processConsoleCommand("spawn robot 2");
				assertTrue(GameClass.GetWave() instanceof DebugWave);
				assertEquals(2, DebugWave.spawnList.size());
				DebugWave.spawnList.clear();
				GameClass.processConsoleCommand("shop");
				assertTrue(WaveDelayMenu.isShow());
				GameClass.processConsoleCommand("debug path true");
				assertTrue(WrathOfEnergyGameClass.debugPath);
				// Remembering the log length means only text logged by the malformed command is
				// checked. "tower add life" has no amount, so life stays at 150.
				int logged = errors.length();
				GameClass.processConsoleCommand("tower add life");
				assertEquals(150, GameClass.tower.getLife(), 1f);
				assertTrue(errors.substring(logged).startsWith("Console:"));
			}
		});
		sleep(200);
		// Debug path drawing is turned off again so that later tests run without it.
		run(() -> GameClass.processConsoleCommand("debug path false"));
	}
}
