/*
 * Lets JUnit tests drive one running game. start() boots it once and waits for the intro, call()
 * and run() execute code on the render thread and return its result or failure, and the input
 * helpers turn stage coordinates into real stage events. Higher helpers such as newGame(),
 * spawn(), endWave() and openUpgrades() build on these and use waitUntil() to wait for the game to
 * react. The game is one static instance, so tests share its state.
 */
package com.quavoto.woe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.quavoto.woe.UI.UIHelpButton;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.MainMenu;
import com.quavoto.woe.uipage.TowerMenu;
import com.quavoto.woe.uipage.WaveDelayMenu;

import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game once per test JVM in an LwjglApplication (under Xvfb where there is no
 * display) and acts on it on the render thread. Preferences go to a temporary home.
 */
public final class GameHarness {
	/**
	 * Like Runnable but allowed to throw, so test bodies can use checked exceptions.
	 */
	public interface Action { void run() throws Exception; }

	/** Everything the game logged as an error. */
	public static final StringBuffer errors = new StringBuffer();
	/**
	 * Guarded by the synchronized start(), so concurrent callers boot only one game.
	 */
	private static boolean started = false;

	public static synchronized void start() throws Exception {
		if (started) return;
		started = true;
		// Set before the application starts, so everything resolved under user.home lands in a
		// fresh directory for each JVM.
		System.setProperty("user.home", Files.createTempDirectory("woe-home").toString());
		// Only println(String) is recorded; other print calls on System.err pass through without
		// being recorded.
		System.setErr(new PrintStream(System.err, true) {
			@Override
			public void println(String line) {
				errors.append(line).append('\n');
				super.println(line);
			}
		});
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 1366;
		config.height = 768;
		// forceExit false keeps the JVM from being exited when the application closes, so JUnit
		// can finish and report.
		config.forceExit = false;
		new LwjglApplication(new WrathOfEnergyGameClass(), config);
		// GameClass is first touched on the render thread, where it can make its GL objects.
		while (!WrathOfEnergyGameClass.isLoaded) Thread.sleep(50);
		// Up to a minute for the game to reach the intro state.
		waitUntil(() -> GameClass.getGameState() == GameClass.GameState.Intro, 60000);
	}

	public static <T> T call(final Callable<T> callable) throws Exception {
		// One-element arrays carry the result and failure out of the runnable. The latch's
		// countDown and await make the values written on the render thread visible here.
		final Object[] result = new Object[1];
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch latch = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Any Throwable is caught so the render loop keeps going and the latch is always
				// released.
				try { result[0] = callable.call(); } catch (Throwable t) { failure[0] = t; }
				latch.countDown();
			}
		});
		// A 30-second limit makes a stuck render loop fail the test instead of hanging it.
		if (!latch.await(30, TimeUnit.SECONDS)) throw new AssertionError("the render thread did not answer");
		// Exceptions are rethrown as they are; Errors such as a failed assertion are wrapped in a
		// new AssertionError with the original as cause.
		if (failure[0] instanceof Exception) throw (Exception) failure[0];
		if (failure[0] != null) throw new AssertionError(failure[0]);
		@SuppressWarnings("unchecked") T value = (T) result[0];
		return value;
	}

	public static void run(final Action action) throws Exception {
		call(new Callable<Object>() {
			@Override
			public Object call() throws Exception { action.run(); return null; }
		});
	}

	public static void waitUntil(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Each check runs on the render thread through call(), with a 20 ms pause between checks.
		// The deadline is looked at only after a failed check, so the condition is always tried at
		// least once.
		while (!call(condition)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + millis + " ms");
			Thread.sleep(20);
		}
	}

	public static void sleep(long millis) throws InterruptedException { Thread.sleep(millis); }

	/** Stage to window coordinates, the inverse of what the stage does with a pointer's. */
	private static Vector2 toScreen(float x, float y) {
		Viewport v = GameClass.stage.getViewport();
		// Scales through the viewport's screen rectangle and flips y, because window y runs down
		// from the top. For example, with the viewport filling a 768-high window at scale 1, stage
		// (0, 0) becomes screen (0, 767).
		return new Vector2(v.getScreenX() + x * v.getScreenWidth() / v.getWorldWidth(),
				Gdx.graphics.getHeight() - 1 - (v.getScreenY() + y * v.getScreenHeight() / v.getWorldHeight()));
	}

	/** Stage input at stage coordinates, as a player's pointer gives it. Render thread only. */
	public static void touchDown(float x, float y) { Vector2 s = toScreen(x, y); GameClass.stage.touchDown((int) s.x, (int) s.y, 0, 0); }
	/**
	 * Pointer 0 and, for press and release, button 0; coordinates are truncated to whole pixels.
	 */
	public static void touchDragged(float x, float y) { Vector2 s = toScreen(x, y); GameClass.stage.touchDragged((int) s.x, (int) s.y, 0); }
	public static void touchUp(float x, float y) { Vector2 s = toScreen(x, y); GameClass.stage.touchUp((int) s.x, (int) s.y, 0, 0); }
	/**
	 * Press and release at the same point, so it counts as a click and not a drag.
	 */
	public static void tap(float x, float y) { touchDown(x, y); touchUp(x, y); }

	public static void key(int keycode, char character) {
		// Down, typed and up in the order a real keystroke produces them, so key listeners and
		// text fields both see it.
		GameClass.stage.keyDown(keycode);
		GameClass.stage.keyTyped(character);
		GameClass.stage.keyUp(keycode);
	}

	/** Taps the middle of a widget that is on the stage. Render thread only. */
	public static void click(Actor actor) {
		// Walks up to the direct child of the stage root, then validates it and every nested
		// layout. This brings the actor's size and position up to date before its centre is taken;
		// a widget added in the same frame could otherwise still be unsized.
		Actor top = actor;
		while (top.getParent() != null && top.getParent() != GameClass.stage.getRoot()) top = top.getParent();
		if (top instanceof Layout) ((Layout) top).validate();
		if (top instanceof Group) validate((Group) top);
		// The centre of the actor in its own coordinates, converted to stage coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(p.x, p.y);
	}

	private static void validate(Group group) {
		for (Actor child : group.getChildren()) {
			if (child instanceof Layout) ((Layout) child).validate();
			if (child instanceof Group) validate((Group) child);
		}
	}

	/** Back to the main menu from wherever the game is. */
	public static void toMenu() throws Exception {
		start();
		run(new Action() {
			@Override
			public void run() {
				GameClass.hideInputBox();
				if (GameClass.getGameState() == GameClass.GameState.Intro) tap(10, 10);
				GameClass.setGameState(GameClass.GameState.Menu);
			}
		});
	}

	/** A new game through the main menu's button, on a debug wave that spawns only what a test asks. */
	public static void newGame() throws Exception {
		toMenu();
		run(new Action() {
			@Override
			public void run() {
				click(MainMenu.NewGameBtn);
				GameClass.processConsoleCommand("wave 0");
			}
		});
	}

	/** The ball waiting on the tower, once the tower has made one of the given type. */
	public static EnergyBall ballOnTower(final String type) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() { return ballOnTowerNow(type) != null; }
		}, 10000);
		return call(new Callable<EnergyBall>() {
			@Override
			public EnergyBall call() { return ballOnTowerNow(type); }
		});
	}

	private static EnergyBall ballOnTowerNow(String type) {
		for (EnergyBall ball : EnergyBall.allEnergyBalls)
			if (ball.parentTower != null && ball.info.ID.equals(type) && ball.getStage() != null) return ball;
		return null;
	}

	/** Drags the ball waiting on the tower by (dx, dy) from the launch point and lets it go. */
	public static void pullAndRelease(final float dx, final float dy) throws Exception {
		run(new Action() {
			@Override
			public void run() {
				float x = GameClass.tower.getLaunchX(), y = GameClass.tower.getLaunchY();
				// Press at the launch point, drag half way, then the full offset, and release
				// there. For example, pullAndRelease(-100, 0) drags to x - 50 and then x - 100.
				touchDown(x, y);
				touchDragged(x + dx / 2, y + dy / 2);
				touchDragged(x + dx, y + dy);
				touchUp(x + dx, y + dy);
			}
		});
	}

	/** Spawns one enemy with the console and moves it to (x, y). */
	public static <T extends Enemy> T spawn(String name, final Class<T> type, final float x, final float y) throws Exception {
		// The count before spawning lets the wait below tell when the new enemy has arrived.
		final int before = call(new Callable<Integer>() {
			@Override
			public Integer call() { return enemies(type).size; }
		});
		run(new Action() {
			@Override
			public void run() { GameClass.processConsoleCommand("spawn " + name + " 1"); }
		});
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() { return enemies(type).size > before; }
		}, 5000);
		return call(new Callable<T>() {
			@Override
			public T call() {
				// peek() returns the last one found: the last matching child of the air group if
				// there is one, otherwise the last of the ground group.
				T enemy = enemies(type).peek();
				// Stage pixels become Box2D units at 0.01, so (900, 400) becomes (9, 4). The
				// velocity is zeroed so the enemy starts at rest there.
				enemy.getBody().setTransform(x * 0.01f, y * 0.01f, 0);
				enemy.getBody().setLinearVelocity(0, 0);
				return enemy;
			}
		});
	}

	public static <T> Array<T> enemies(Class<T> type) {
		Array<T> result = new Array<T>();
		// Only the ground and air groups are searched, and only their direct children.
		for (Group layout : new Group[] { GameClass.GroundLayout, GameClass.AirLayout })
			for (Actor actor : layout.getChildren())
				if (type.isInstance(actor)) result.add(type.cast(actor));
		return result;
	}

	/** The help button of a menu whose UserData is an instance of the given class. */
	public static UIHelpButton findButton(Group root, Class<?> userData) {
		// Depth-first in child order; the first button whose UserData is an instance of the class
		// wins, and null comes back if none matches.
		for (Actor actor : root.getChildren()) {
			if (actor instanceof UIHelpButton && userData.isInstance(((UIHelpButton) actor).UserData)) return (UIHelpButton) actor;
			if (actor instanceof Group) {
				UIHelpButton found = findButton((Group) actor, userData);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The first text button on the stage whose text starts with the given text. */
	public static TextButton findText(Group root, String text) {
		for (Actor actor : root.getChildren()) {
			// Matches on a prefix, as openUpgrades needs, so the rest of the button's text may
			// vary.
			if (actor instanceof TextButton
					&& ((TextButton) actor).getText().toString().startsWith(text))
				return (TextButton) actor;
			if (actor instanceof Group) {
				TextButton found = findText((Group) actor, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A new game whose first wave has ended, with the upgrades panel of the between-wave menu open. */
	public static void openUpgrades() throws Exception {
		newGame();
		endWave();
		// The button is found by its localized text, so this follows whatever language the game is
		// set to.
		run(() -> click(findText(GameClass.UILayout, LocaleStrings.getString("Game.Upgrades") + " [")));
		// Waits until the panel's x is exactly 100, which only the end of its move reaches.
		waitUntil(() -> TowerMenu.Table.getX() == 100, 5000);
	}

	/** Ends the running debug wave, as if its last enemy had died; the between-wave menu follows. */
	public static void endWave() throws Exception {
		run(() -> GameClass.GetWave().enemy_count = 0);
		// Up to 15 seconds for the wave to end and the between-wave menu to show.
		waitUntil(() -> WaveDelayMenu.isShow(), 15000);
		sleep(1200); // the panels slide in for a second
	}
}
