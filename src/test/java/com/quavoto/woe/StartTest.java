/*
 * Starts the game and checks that startup loaded every listed texture, sound, font, animation and
 * effect without logging an error. It then checks that the game is in the intro state and that a
 * tap moves it to the main menu. TEXTURES and SOUNDS list the asset keys that must resolve.
 */
package com.quavoto.woe;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.quavoto.woe.managers.AnimationManager;
import com.quavoto.woe.managers.EffectManager;
import com.quavoto.woe.managers.FontManager;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.uipage.MainMenu;
import org.junit.Test;

public class StartTest {
	/**
	 * Texture keys that must resolve to a real texture, not to the one returned for an unknown
	 * key.
	 */
	static final String[] TEXTURES = { "Logo.QuavoTo", "Logo.libgdx", "Logo.xgm", "Help.Page1", "Help.Page2", "Ground",
			"UserTower", "Aim.Point", "Misc.EnergyBallExplode", "EnergyBall", "EnergyBall.default", "EnergyBall.frost",
			"EnergyBall.explode", "EnergyBall.ion", "Items.HP+", "Items.EP+", "Items.EC+", "Items.HC+", "Items.Aim",
			"Items.BattleEP", "Items.BattleHP", "Items.DamageBoost", "Items.Exp", "Items.BuyMoney", "Items.MoneyBoost",
			"Items.ExpBoost", "UI.StatusBar.border", "UI.StatusBar.energy", "UI.StatusBar.life", "UI.btn_bcg.normal",
			"UI.btn_bcg.select", "UI.btn_bcg.disable", "UI.button.normal", "UI.button.press", "UI.ListBox.bcg",
			"UI.ListBox.item_bcg", "UI.ListBox.item_bcg_selected", "UI.Panel.Background", "UI.Slider.Knob",
			"UI.Slider.Background", "UI.EnemyStatusBar.border", "UI.EnemyStatusBar.life", "UI.Icon.Money", "UI.Icon.Cookie",
			"UI.Icon.Sound.4", "UI.Icon.Sound.3", "UI.Icon.Sound.2", "UI.Icon.Sound.1", "UI.Icon.Sound.0", "UI.Icon.Plus",
			"UI.Icon.Minus", "UI.MainMenu", "Enemy.Robot", "Enemy.HardTank", "Enemy.HardTank.Tower", "Enemy.HardTank.Ray",
			"Enemy.EnergyRobber", "Enemy.FlyBird", "Enemy.Mortire", "Enemy.Mortire.Bomb", "Enemy.EnergyWall",
			"Bullet.RobotRocket" };
	/**
	 * Sound keys that must resolve to a sound for which isNullSound is false.
	 */
	static final String[] SOUNDS = { "Explode", "EnergyBall.Bounce", "EnergyBall.Disintegrate", "Rocket.Launch",
			"Rocket.Explode", "EnergyBall.Hold", "EnergyBall.Launch", "EnergyBall.Loop", "HardTank.Attack", "FlyBird.Reload",
			"FlyBird.Attack", "FlyBird.Crash", "FlyBird.MoveLoop", "FlyBird.CrashAlert", "Button.Click", "Items.EP+",
			"EnergyRestored", "Items.pickup", "Items.HP+" };

	@Test
	public void loadsEverythingPlaysTheIntroAndATapOpensTheMenu() throws Exception {
		start();
		// An empty errors log means startup reported no failure.
		assertEquals("", errors.toString());
		run(new Action() {
			@Override
			public void run() {
				// The texture returned for a made-up key serves as the error texture, and each
				// listed key must give a different object. The key is passed as the message, so a
				// failure names it.
				Texture error = TextureManager.getTexture("no such texture");
				for (String key : TEXTURES) assertNotSame(key, error, TextureManager.getTexture(key));
				for (String key : SOUNDS) assertFalse(key, SoundManager.isNullSound(SoundManager.getSound(key)));
				assertNotNull(FontManager.get("Consolas"));
				assertNotNull(FontManager.get("Consolas.Small"));
				assertNotNull(AnimationManager.get("Misc", "IonBuff"));
				assertNotNull(AnimationManager.get("Robot", "Walk"));
				assertNotNull(AnimationManager.get("EnergyRobber", "Stand"));
				for (String effect : new String[] { "EngineSmoke", "EnergyBallExplode", "Explosion" })
					assertNotNull(effect, EffectManager.createEffect(effect));
				// The game stays in the intro until a tap, and after the tap the menu background
				// must sit directly under the stage root.
				assertEquals(GameClass.GameState.Intro, GameClass.getGameState());
				tap(600, 300);
				assertEquals(GameClass.GameState.Menu, GameClass.getGameState());
				assertSame(GameClass.stage.getRoot(), MainMenu.Background.getParent());
			}
		});
	}
}
