/*
 * Checks edge cases on the live game through GameHarness. A tiny drag leaves the ball on the tower
 * while a real pull launches it, and losing while the leaderboard is full of higher scores still
 * counts a game end and returns to the menu. A third test checks that the robber's physics box
 * matches its texture. Each test starts a fresh game and does all game access on the render
 * thread.
 */
package com.quavoto.woe;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.quavoto.woe.enemy.EnemyEnergyRober;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameStatistics;
import com.quavoto.woe.system.LeaderBoard;
import org.junit.Test;

public class EdgeCaseTest {
	@Test
	public void aReleaseCloseToThePressKeepsTheBallWhileADragLaunchesIt() throws Exception {
		newGame();
		final EnergyBall ball = ballOnTower("default");
		run(new Action() {
			@Override
			public void run() {
				float x = GameClass.tower.getLaunchX(), y = GameClass.tower.getLaunchY();
				// The release lies 3 units further on each axis than the press, about 4.2 units,
				// and the test expects the ball to stay on the tower after it.
				touchDown(x + 2, y + 2);
				touchUp(x + 5, y + 5);
				assertNull(ball.getBody());
				assertNotNull(ball.parentTower);
			}
		});
		// A 100-unit pull to the left must then launch the same ball.
		pullAndRelease(-100, 0);
		run(new Action() {
			@Override
			public void run() {
				assertNotNull(ball.getBody());
				assertNull(ball.parentTower);
			}
		});
	}

	@Test
	public void aGameOverWithALowScoreReturnsToTheMenuAndCountsAGameEnd() throws Exception {
		newGame();
		final int ends = call(() -> GameStatistics.TotalGameEnds);
		run(new Action() {
			@Override
			public void run() {
				LeaderBoard.clear();
				// With every slot at 1000, the low score of this fresh game is expected not to
				// enter the board, so the game goes straight back to the menu.
				for (int i = 0; i < LeaderBoard.COUNT; i++) LeaderBoard.addLeaderBoardScore("best" + i, 1000);
				GameClass.tower.setLife(0);
			}
		});
		// the dead tower's ball is its last shot: the game ends once it has left the stage
		waitUntil(() -> GameClass.tower.getStage() == null, 5000);
		pullAndRelease(-100, 0);
		waitUntil(() -> GameClass.getGameState() == GameClass.GameState.Menu, 15000);
		assertEquals(ends + 1, (int) call(() -> GameStatistics.TotalGameEnds));
		// Cleared again so the filled board does not carry over into later tests in the same JVM.
		run(() -> LeaderBoard.clear());
	}

	@Test
	public void aRobberBodyHasTheSizeOfItsOwnTexture() throws Exception {
		newGame();
		final EnemyEnergyRober robber = spawn("robber", EnemyEnergyRober.class, 900, 400);
		run(new Action() {
			@Override
			public void run() {
				PolygonShape shape = (PolygonShape) robber.getBody().getFixtureList().get(0).getShape();
				// The bounds start at the extreme float values so the first vertex sets both
				// sides.
				float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
				Vector2 v = new Vector2();
				for (int i = 0; i < shape.getVertexCount(); i++) {
					shape.getVertex(i, v);
					minX = Math.min(minX, v.x); maxX = Math.max(maxX, v.x);
					minY = Math.min(minY, v.y); maxY = Math.max(maxY, v.y);
				}
				// Box2D vertices are in world units; times 100 gives pixels, matching the 0.01
				// factor spawn() uses when placing enemies. Half a pixel of error is allowed.
				assertEquals(TextureManager.get("Enemy.EnergyRobber").getRegionWidth(), (maxX - minX) * 100, 0.5f);
				assertEquals(TextureManager.get("Enemy.EnergyRobber").getRegionHeight(), (maxY - minY) * 100, 0.5f);
			}
		});
	}
}
