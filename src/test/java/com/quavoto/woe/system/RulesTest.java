/*
 * Checks game rules that the UI does not show: music types for each state, path finding on
 * MapGraph, the ordering and size of LeaderBoard, the SavedGameData round trip, tower levels,
 * enemy fire and strafing, wall placement for the right hand, and paying at the end of a wave.
 * Some tests run through the harness on the live game, while the path test uses a MapGraph of its
 * own. Tests that change shared state, such as the leaderboard, the hand setting, the wave counter
 * or the enemies, restore or clear it before they end.
 */
package com.quavoto.woe.system;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.quavoto.woe.enemy.EnemyEnergyWall;
import com.quavoto.woe.enemy.EnemyFlyBird;
import com.quavoto.woe.enemy.EnemyMortire;
import com.quavoto.woe.enemy.EnemyMortireBomb;
import com.quavoto.woe.enemy.EnemyRobot;
import com.quavoto.woe.objects.Enemy;
import com.quavoto.woe.objects.UserTower;
import com.quavoto.woe.wave.RandomWave;
import org.junit.Test;

import java.util.Hashtable;
import java.util.List;

public class RulesTest {
	@Test
	public void musicFollowsTheGameState() throws Exception {
		toMenu();
		// The menu plays the Menu type, a new game the Wait type, and the first kill switches to
		// Battle, with the current track taken from the Battle list.
		assertEquals(MusicController.MusicType.Menu, call(() -> GameClass.music.lastType));
		newGame();
		assertEquals(MusicController.MusicType.Wait, call(() -> GameClass.music.lastType));
		final EnemyRobot robot = spawn("robot", EnemyRobot.class, 900, 400);
		run(new Action() {
			@Override
			public void run() {
				robot.kill();
				assertEquals(MusicController.MusicType.Battle, GameClass.music.lastType);
				assertTrue(GameClass.music.musicArrayMap.get(MusicController.MusicType.Battle).contains(GameClass.music.currentPlay));
			}
		});
	}

	@Test
	public void findPathGoesAroundTakenNodesAndStopsShortOfTheRadius() {
		MapGraph graph = new MapGraph();
		// Nodes are looked up at cell centres, 16 plus multiples of 32, and the source and target
		// share the row at y 160.
		graph.GenerateRectMap(320, 320, 32, 32);
		MapGraph.Node source = graph.getNode(16, 160), target = graph.getNode(304, 160);
		// The path lists the target first and leaves the source out. Walking it from the end back
		// checks that each node is a neighbour of the one before. Crossing from x 16 to x 304
		// takes 9 nodes, at x 48 through 304.
		List<MapGraph.Node> path = graph.findPath(source, target, 0, null);
		assertSame(target, path.get(0));
		MapGraph.Node next = source;
		for (int i = path.size() - 1; i >= 0; i--) {
			assertTrue(next.getEdgeList().contains(path.get(i)));
			next = path.get(i);
		}
		assertEquals(9, path.size());

		Object wall = new Object();
		// Blocking the column at x 160 leaves no path. The same nodes can still be crossed when
		// their Owner is passed in.
		for (float y = 16; y < 352; y += 32) {
			graph.getNode(160, y).isFree = false;
			graph.getNode(160, y).Owner = wall;
		}
		assertNull(graph.findPath(source, target, 0, null));
		assertNotNull(graph.findPath(source, target, 0, wall));
		// With the top node of the column freed, the path must go through that gap and use only
		// free nodes.
		graph.getNode(160, 336).isFree = true;
		for (MapGraph.Node node : graph.findPath(source, target, 0, null)) assertTrue(node.isFree);

		graph.FreeAllNodes();
		// With a radius of 100, every node on the path must be at least 100 minus the node width
		// from the target. A path from a node to itself returns null.
		path = graph.findPath(source, target, 100, null);
		for (MapGraph.Node node : path) assertTrue(MapGraph.getNodeDist(target, node) >= 100 - node.w);
		assertNull(graph.findPath(source, source, 0, null));
	}

	@Test
	public void leaderBoardKeepsTheTopTenInOrder() throws Exception {
		start();
		run(new Action() {
			@Override
			public void run() {
				LeaderBoard.clear();
				LeaderBoard.addLeaderBoardScore("a", 50);
				LeaderBoard.addLeaderBoardScore("b", 100);
				LeaderBoard.addLeaderBoardScore("c", 80);
				LeaderBoard.addLeaderBoardScore("d", 80);
				// Higher scores come first, and of the two 80s the one added first stays ahead.
				assertEquals("b c d a", LeaderBoard.get(0).name + " " + LeaderBoard.get(1).name + " " + LeaderBoard.get(2).name + " " + LeaderBoard.get(3).name);
				// Six scores of 60 bring the board from 4 entries to COUNT.
				for (int i = 0; i < 6; i++) LeaderBoard.addLeaderBoardScore("e" + i, 60);
				assertEquals(LeaderBoard.COUNT, LeaderBoard.size());
				// On the full board the lowest score is 50, so another 50 neither counts as a top
				// position nor gets in.
				assertFalse(LeaderBoard.isInTopPosition(50));
				assertFalse(LeaderBoard.addLeaderBoardScore("low", 50));
				// 90 goes in just under 100 at index 1, and the board stays at COUNT because the
				// lowest entry, a with 50, drops out, leaving a 60 last.
				assertTrue(LeaderBoard.addLeaderBoardScore("high", 90));
				assertEquals(LeaderBoard.COUNT, LeaderBoard.size());
				assertEquals("high", LeaderBoard.get(1).name);
				assertEquals(60, LeaderBoard.get(LeaderBoard.COUNT - 1).score);
				LeaderBoard.clear();
			}
		});
	}

	@Test
	public void savedGameDataRoundTripKeepsValuesAndTypes() throws Exception {
		start();
		run(new Action() {
			@Override
			public void run() {
				final Hashtable<String, Object> out = new Hashtable<String, Object>();
				// sync_in writes one value of each type. sync_out copies what was loaded into out,
				// so the test can compare values and their boxed types.
				SavedGameData.ISaveableObject object = new SavedGameData.ISaveableObject() {
					@Override
					public void sync_in(Hashtable<String, Object> data) {
						data.put("i", 7);
						data.put("f", 1.5f);
						data.put("l", 1L << 40);
						data.put("b", true);
						data.put("s", "text");
						data.put("d", 2.5d);
					}

					@Override
					public void sync_out(Hashtable<String, Object> data) {
						out.putAll(data);
					}
				};
				SavedGameData save = new SavedGameData("RULES");
				save.clear();
				assertFalse(save.isCanLoad());
				save.addObject(object);
				save.syncSave();
				assertTrue(save.isCanLoad());
				// A second instance with the same name "RULES" loads what the first one saved. The
				// int, float, long, boolean and string come back with their types, but the double
				// does not come back.
				SavedGameData load = new SavedGameData("RULES");
				load.addObject(object);
				load.syncLoad();
				assertEquals(7, out.get("i"));
				assertEquals(1.5f, out.get("f"));
				assertEquals(1L << 40, out.get("l"));
				assertEquals(true, out.get("b"));
				assertEquals("text", out.get("s"));
				assertFalse(out.containsKey("d"));
				load.clear();
				assertFalse(load.isCanLoad());
			}
		});
	}

	@Test
	public void towerLevelsFollowTheExperienceTableAndPayPoints() throws Exception {
		// 100 experience is the step to level 2, and 219 still gives level 3.
		assertEquals(1, UserTower.ExpToLevel(99.9f));
		assertEquals(2, UserTower.ExpToLevel(100));
		assertEquals(3, UserTower.ExpToLevel(219));
		assertEquals(391.8f, UserTower.NeedExpToLevel(3), 0.01f);
		newGame();
		run(new Action() {
			@Override
			public void run() {
				int cookies = GameClass.getCookie();
				// Adding the experience NeedExpToLevel gives for 10 on a new tower must reach
				// level 11, pay 10 cookies and leave 12 upgrade points.
				GameClass.tower.addExp(UserTower.NeedExpToLevel(10));
				assertEquals(11, GameClass.tower.getLevel());
				assertEquals(10 + 2, GameClass.tower.getUpgradePoints());
				assertEquals(cookies + 10, GameClass.getCookie());
			}
		});
	}

	@Test
	public void enemiesFireAndStrafeByTheirHeadingAndWallsStayOnTheField() throws Exception {
		newGame();
		final EnemyMortire mortar = spawn("mortire", EnemyMortire.class, 1300, 700);
		run(new Action() {
			@Override
			public void run() {
				// the bomb starts 20 ahead of the barrel, here straight up
				mortar.setRotation(90);
				mortar.attackEvent();
				EnemyMortireBomb bomb = enemies(EnemyMortireBomb.class).peek();
				assertEquals(mortar.getX(), bomb.startX, 0.5f);
				assertEquals(mortar.getY() + 20, bomb.startY, 0.5f);
				bomb.remove();
				mortar.remove();
			}
		});

		// a flying unit in range strafes at right angles to its heading
		final float x = call(() -> GameClass.tower.getLaunchX()), y = call(() -> GameClass.tower.getLaunchY());
		final EnemyFlyBird bird = spawn("flybird", EnemyFlyBird.class, x + 300, y + 300);
		// The bird's body is turned to 225 degrees. After a second its velocity, taken as a unit
		// vector, must give a dot product within 0.2 of zero with that heading.
		run(() -> bird.getBody().setTransform(bird.getBody().getPosition(), 225 * MathUtils.degRad));
		sleep(1000);
		run(new Action() {
			@Override
			public void run() {
				Vector2 velocity = bird.getBody().getLinearVelocity();
				float angle = bird.getBody().getAngle();
				assertTrue(velocity.len() > 0);
				assertEquals(0, velocity.dot(MathUtils.cos(angle), MathUtils.sin(angle)) / velocity.len(), 0.2f);
				bird.remove();
			}
		});

		// on the right-hand side the walls of late waves mirror the left-hand range, 500 to 1066
		run(new Action() {
			@Override
			public void run() {
				int wave = GameClass.game_wave_count;
				// Wave 21 with the right hand is set only for these ticks. Setting game_time to
				// one below game_time_period before each tick makes every tick spawn, and the hand
				// and counter are put back before the checks.
				GameSettings.setLeftHand(false);
				GameClass.game_wave_count = 21;
				for (int i = 0; i < 6; i++) {
					GameClass.game_time = GameClass.game_time_period - 1;
					new RandomWave(1).tick();
				}
				GameSettings.setLeftHand(true);
				GameClass.game_wave_count = wave;
				// Six ticks must leave 12 walls, and each one is checked in pixels, its body x
				// times 100, against 300 to 866.
				assertEquals(12, enemies(EnemyEnergyWall.class).size);
				for (EnemyEnergyWall wall : enemies(EnemyEnergyWall.class)) {
					float wallX = wall.getBody().getPosition().x * 100;
					assertTrue("wall at " + wallX, wallX >= 300 && wallX <= 866);
				}
				for (Enemy enemy : enemies(Enemy.class)) enemy.remove();
			}
		});
	}

	@Test
	public void aWaveEndsOnlyWhenAllItsEnemiesAreDeadAndPaysOnce() throws Exception {
		newGame();
		run(new Action() {
			@Override
			public void run() {
				final Enemy robot = new EnemyRobot(900, 400, 180);
				GameClass.GroundLayout.addActor(robot);
				// The test wave only ever returns the one robot, so it cannot end while that robot
				// lives, and its End and Generate do nothing.
				EnemyWave wave = new EnemyWave(1, 0, 30, 40, 2) {
					@Override
					protected int SupportTick() { return 0; }

					@Override
					protected List<Enemy> Tick(boolean support) { return java.util.Collections.singletonList(robot); }

					@Override
					protected void End() {}

					@Override
					public void Generate() {}
				};
				int score = GameClass.getScore(), money = GameClass.getMoney(), cookies = GameClass.getCookie();
				assertFalse(wave.tick());
				assertFalse(wave.tick());
				assertFalse(wave.isEmpty());
				robot.kill();
				// The score is read again after the kill, because the kill pays its own score. The
				// money boost of 2 turns the 40 passed in into 80 money, and the score rises by 30
				// and the cookies by 2.
				score = GameClass.getScore();
				GameClass.setMoneyBoost(2);
				assertTrue(wave.tick());
				assertTrue(wave.isEmpty());
				assertEquals(score + 30, GameClass.getScore());
				assertEquals(money + 80, GameClass.getMoney());
				assertEquals(cookies + 2, GameClass.getCookie());
			}
		});
	}
}
