/*
 * Checks the main menu and its screens: each button opens its screen and the back button returns,
 * Continue restores a save, Escape opens and closes the pause menu, and the difficulty button
 * changes only when there is no save. The @Before method returns to the menu before every test,
 * and each test changes the state through clicks and keys inside run blocks. Tests that write a
 * save clear it before they finish.
 */
package com.quavoto.woe;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameClass.GameDifficult;
import com.quavoto.woe.system.GameClass.GameState;
import com.quavoto.woe.uipage.AuthorsMenu;
import com.quavoto.woe.uipage.HelpMenu;
import com.quavoto.woe.uipage.MainMenu;
import com.quavoto.woe.uipage.PauseMenu;
import com.quavoto.woe.uipage.ResultsMenu;
import com.quavoto.woe.uipage.SettingMenu;
import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	@Before
	public void menu() throws Exception {
		toMenu();
	}

	@Test
	public void eachButtonOpensItsScreenAndBackReturns() throws Exception {
		// Each row holds the menu button, the state it must open, and the back button of that
		// screen.
		final Object[][] screens = {
				{ MainMenu.ResultsBtn, GameState.Results, ResultsMenu.BackBtn },
				{ MainMenu.SettingsBtn, GameState.Settings, SettingMenu.BackBtn },
				{ MainMenu.HelpBtn, GameState.Help, HelpMenu.Help_backBtn },
				{ MainMenu.AuthorsBtn, GameState.Authors, AuthorsMenu.BackBtn } };
		for (final Object[] screen : screens) {
			run(new Action() {
				@Override
				public void run() {
					click((Actor) screen[0]);
					assertEquals(screen[1], GameClass.getGameState());
				}
			});
			run(new Action() {
				@Override
				public void run() {
					click((Actor) screen[2]);
					assertEquals(GameState.Menu, GameClass.getGameState());
				}
			});
		}
		// New game comes last, because it leaves the menu.
		run(new Action() {
			@Override
			public void run() {
				click(MainMenu.NewGameBtn);
				assertEquals(GameState.Game, GameClass.getGameState());
			}
		});
	}

	@Test
	public void continueRestoresTheSave() throws Exception {
		newGame();
		run(new Action() {
			@Override
			public void run() {
				GameClass.setScore(1234);
				GameClass.setMoney(567);
				GameClass.game_wave_count = 3;
				// The 500 experience must lift the tower above level 1, as the check after the
				// block shows. The level is then compared after Continue.
				GameClass.tower.addExp(500);
				GameClass.savedGameData.syncSave();
			}
		});
		final int level = call(() -> GameClass.tower.getLevel());
		assertTrue(level > 1);
		toMenu();
		run(new Action() {
			@Override
			public void run() {
				assertTrue(MainMenu.ContinueBtn.isVisible());
				click(MainMenu.ContinueBtn);
				assertEquals(GameState.Game, GameClass.getGameState());
				assertEquals(1234, GameClass.getScore());
				assertEquals(567, GameClass.getMoney());
				assertEquals(3, GameClass.game_wave_count);
				assertEquals(level, GameClass.tower.getLevel());
			}
		});
	}

	@Test
	public void escapePausesResumeGoesOnMainMenuLeaves() throws Exception {
		newGame();
		run(new Action() {
			@Override
			public void run() {
				// Escape pauses the game and puts PauseMenu.Table on a stage. Resume takes it off
				// again, and a second Escape pauses once more so that the test can try the main
				// menu button.
				key(Input.Keys.ESCAPE, (char) 27);
				assertTrue(GameClass.isPause());
				assertNotNull(PauseMenu.Table.getStage());
			}
		});
		run(new Action() {
			@Override
			public void run() {
				click(PauseMenu.ResumeBtn);
				assertFalse(GameClass.isPause());
				assertNull(PauseMenu.Table.getStage());
				key(Input.Keys.ESCAPE, (char) 27);
			}
		});
		run(new Action() {
			@Override
			public void run() {
				click(PauseMenu.MainMenuBtn);
				assertEquals(GameState.Menu, GameClass.getGameState());
				assertFalse(GameClass.isPause());
			}
		});
	}

	@Test
	public void difficultyButtonSwitchesOnlyWithoutASave() throws Exception {
		run(new Action() {
			@Override
			public void run() {
				GameClass.savedGameData.clear();
				GameDifficult first = GameClass.getGameDifficult();
				click(MainMenu.DifficultBtn);
				// With no save, one click changes the difficulty and a second click brings back
				// the first value, so the button moves between two values.
				assertNotEquals(first, GameClass.getGameDifficult());
				click(MainMenu.DifficultBtn);
				assertEquals(first, GameClass.getGameDifficult());
			}
		});
		newGame();
		run(() -> GameClass.savedGameData.syncSave());
		toMenu();
		run(new Action() {
			@Override
			public void run() {
				GameDifficult first = GameClass.getGameDifficult();
				// A save exists here, so the click must leave the difficulty as it was. The save
				// is then cleared for the other tests.
				click(MainMenu.DifficultBtn);
				assertEquals(first, GameClass.getGameDifficult());
				GameClass.savedGameData.clear();
			}
		});
	}
}
