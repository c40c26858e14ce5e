/*
 * Keeps the game's shared state in static fields: the Box2D world, stage and layers, score, money,
 * boosts, wave counters and the current screen state. setGameState drives everything else by
 * running GameStateOFF for the old state and then GameStateON for the new one. Entering Game
 * builds a new world, layers, tower and save registrations, and leaving Game tears them down
 * again. Saved games pass through sync_in and sync_out, which use a string-keyed Hashtable.
 * Console commands and UI code change the same static fields directly.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.quavoto.woe.UI.UIExtLabel;
import com.quavoto.woe.UI.UITexture;
import com.quavoto.woe.WrathOfEnergyGameClass;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.objects.EnergyBall;
import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.objects.GroundClass;
import com.quavoto.woe.objects.UserTower;
import com.quavoto.woe.uipage.AuthorsMenu;
import com.quavoto.woe.uipage.GameShopMenu;
import com.quavoto.woe.uipage.GameUI;
import com.quavoto.woe.uipage.HelpMenu;
import com.quavoto.woe.uipage.InputBox;
import com.quavoto.woe.uipage.MainMenu;
import com.quavoto.woe.uipage.PauseMenu;
import com.quavoto.woe.uipage.ResultsMenu;
import com.quavoto.woe.uipage.SettingMenu;
import com.quavoto.woe.uipage.TowerMenu;
import com.quavoto.woe.uipage.UIStyles;
import com.quavoto.woe.uipage.WaveDelayMenu;
import com.quavoto.woe.wave.DebugWave;
import com.quavoto.woe.wave.RandomWave;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class GameClass
{
	//region Constants
	public static final float STAGE_TO_WORLD = 1.f/100.f; //b2d coordinate multiple constant
	public static final float WORLD_TO_STAGE = 100.f; //b2d coordinate multiple constant
	public static final float WORLD_BORDER_RADIUS = 2.f;
	public static final float WORLD_X_MIN = 0.f; //meters
	/**
	 * Works out to 13.66 m by 7.68 m, the same 1366 by 768 area the map graph is generated for.
	 */
	public static final float WORLD_X_MAX = 1366.f * STAGE_TO_WORLD; //meters
	public static final float WORLD_Y_MIN = 0.f; //meters
	public static final float WORLD_Y_MAX = 768.f * STAGE_TO_WORLD; //meters
	/**
	 * These defaults are restored by dropGameConstants and at the start of sync_out.
	 */
	public static final int game_time_period_default = 100;
	public static final int game_tank_period_default = 25;
	//endregion
	public static String getGameVersion(){return "v0.8."+GameClass.getGameRevision();}
	public static int getGameRevision(){return 108;}
	public static World world = null;
	public static Stage stage;
	public static ShapeRenderer shapeRenderer = new ShapeRenderer();
	/**
	 * Kept private so each change goes through a setter or adder that also refreshes GameUI.
	 */
	private static int Score = 0, Money = 0, Cookie = 0;
	/**
	 * A boost of 1 means no change; addMoney and addScore apply their boosts to positive amounts
	 * only. OnWaveEnd and leaving Game both reset all four boosts to 1.
	 */
	private static float MoneyBoost = 1.f, ScoreBoost = 1.f, ExpBoost = 1.f, DamageBoost = 1.f;
	/**
	 * These counters are public and are also set by the console and by sync_out; game_wave_count
	 * sets the size of the next random wave in GetWave.
	 */
	public static int game_time_period = game_time_period_default,	game_tank_period = game_tank_period_default,
		game_time = 0,	game_enemy_count = 0,	game_wave_count = 0;
	/**
	 * When this is null or empty, GetWave builds a new wave the next time it is asked.
	 */
	private static EnemyWave game_wave = null;
	public static UserTower tower = null;
	public static Group GroundLayout, AirLayout, UILayout;
	public static MapGraph mapGraph = null;
	/**
	 * Objects are registered when Game is entered, and the sync list is cleared when Game is left.
	 */
	public static SavedGameData savedGameData = new SavedGameData("SURVIVE");
	public static GameType getGameType(){return gameType;}
	private static GameType gameType = GameType.Survive;
	public static GameDifficult getGameDifficult(){return gameDifficult;}
	/**
	 * The request is ignored during a game or while a loadable save exists, so the save keeps the
	 * difficulty it was stored with; sync_out restores that difficulty.
	 */
	public static void setGameDifficult(GameDifficult difficult)
	{
		if(gameState != GameState.Game)
		{
			if(!savedGameData.isCanLoad())
			{
				gameDifficult = difficult;
			}
		}
	}
	static GameDifficult gameDifficult = GameDifficult.Hardcore;
	public static GameState getGameState(){return gameState;}
	/**
	 * Starts as Load, so the first setGameState call runs GameStateOFF(Load), which reaches the
	 * default branch and only logs.
	 */
	private static GameState gameState = GameState.Load;
	public static boolean isPause(){return isPaused;}
	/**
	 * isInput is true while the input box is open; showInputBox and hideInputBox use it so only
	 * one box is open at a time.
	 */
	private static boolean isPaused = false, isInput = false;
	public static MusicController music = new MusicController();

	/**
	 * Resets only the time and wave counters and the current wave; score, money, cookies and
	 * boosts are reset by their own setters in the Game branch of GameStateON.
	 */
	private static void dropGameConstants()
	{
		game_time_period = game_time_period_default;
		game_tank_period = game_tank_period_default;
		game_time = 0;
		game_enemy_count = 0;
		game_wave_count = 0;
		game_wave = null;
	}
	/**
	 * Numbers are stored boxed as Integer or Float and the difficulty as its enum name, and
	 * sync_out casts each key back to exactly that type, so keys and types must match on both
	 * sides.
	 */
	private static void sync_in(Hashtable<String,Object> sharedData)
	{
		sharedData.put("score", getScore());
		sharedData.put("money", Money);
		sharedData.put("cookie",Cookie);
		sharedData.put("MoneyBoost",MoneyBoost);
		sharedData.put("ScoreBoost",ScoreBoost);
		sharedData.put("DamageBoost",DamageBoost);
		sharedData.put("ExpBoost",ExpBoost);
		sharedData.put("game_time_period",game_time_period);
		sharedData.put("game_tank_period",game_tank_period);
		sharedData.put("game_time",game_time);
		sharedData.put("game_enemy_count",game_enemy_count);
		sharedData.put("game_wave_count",game_wave_count);
		sharedData.put("gameDifficult",gameDifficult.name());
	}
	private static void sync_out(Hashtable<String,Object> sharedData)
	{
		// Everything is reset first, so a save with no entries leaves a fresh game. The reads
		// below run in order: a missing or mistyped entry throws, and the exception is swallowed,
		// so earlier fields keep their loaded values and later ones keep the defaults.
		setScore(0);
		setMoney(0);
		setCookie(0);
		game_time_period = game_time_period_default;
		game_tank_period = game_tank_period_default;
		game_time = 0;
		game_enemy_count = 0;
		game_wave_count = 0;
		MoneyBoost = 1.f;
		ScoreBoost = 1.f;
		DamageBoost = 1.f;
		ExpBoost = 1.f;
		try {
			setScore((Integer)sharedData.get("score"));
			setMoney((Integer)sharedData.get("money"));
			setCookie((Integer)sharedData.get("cookie"));
			MoneyBoost = (Float)sharedData.get("MoneyBoost");
			ScoreBoost = (Float)sharedData.get("ScoreBoost");
			DamageBoost = (Float)sharedData.get("DamageBoost");
			ExpBoost = (Float)sharedData.get("ExpBoost");
			game_time_period = (Integer)sharedData.get("game_time_period");
			game_tank_period = (Integer)sharedData.get("game_tank_period");
			game_time = (Integer)sharedData.get("game_time");
			game_enemy_count = (Integer)sharedData.get("game_enemy_count");
			game_wave_count = (Integer)sharedData.get("game_wave_count");
			// An unknown name makes valueOf throw, and gameDifficult then keeps whatever value it
			// had before, because it is not reset above.
			gameDifficult = GameDifficult.valueOf((String)sharedData.get("gameDifficult"));
		}catch(Exception e){}
	}
	
	public static int getMoney(){return Money;}
	/**
	 * Positive amounts are scaled by MoneyBoost and the result is cut down to an int, so 7 with a
	 * boost of 1.5 gives 10. Negative amounts are never boosted. The amount actually added is
	 * returned.
	 */
	public static int addMoney(int amount)
	{
		if(amount>0.f)amount *= getMoneyBoost();
		Money += amount;
		GameUI.update();
		return amount;
	}
	public static void setMoney(int amount){Money = amount; GameUI.update();}
	public static float getMoneyBoost(){return MoneyBoost;}
	public static void setMoneyBoost(float value){MoneyBoost = value;GameUI.updateBoostLabel();}
	public static int getScore(){return Score;}
	/**
	 * Works like addMoney but uses ScoreBoost; for example 10 with a boost of 2 adds and returns
	 * 20.
	 */
	public static int addScore(int amount)
	{
		if(amount>0.f)amount *= getScoreBoost();
		Score += amount;
		GameUI.update();
		return amount;
	}
	public static void setScore(int value){Score = value;GameUI.update();}
	public static float getScoreBoost(){return ScoreBoost;}
	public static void setScoreBoost(float value){ScoreBoost = value;GameUI.updateBoostLabel();}
	public static float getDamageBoost(){return DamageBoost;}
	public static void setDamageBoost(float value){DamageBoost = value;GameUI.update();}
	public static float getExpBoost(){return ExpBoost;}
	public static void setExpBoost(float value){ExpBoost = value;GameUI.update();}
	public static int getCookie(){return Cookie;}
	public static void addCookie(int amount){Cookie += amount; GameUI.update();}
	public static void setCookie(int amount){Cookie = amount; GameUI.update();}
	/**
	 * A wave is built lazily only in Survive mode, with RandomWave(5*game_wave_count+1): count 0
	 * gives 1 and count 2 gives 11. In any other mode the empty wave, or null, is returned as it
	 * is. The wave count is not advanced here.
	 */
	public static EnemyWave GetWave()
	{
		if(game_wave==null || game_wave.isEmpty())
		{
			switch (gameType)
			{
				case Survive:
					game_wave = new RandomWave(5*game_wave_count+1); break;
				default: break;
			}
		}
		return game_wave;
	}
	public static void OnWaveStart()
	{
		GameUI.showWaveLabel(UILayout);
	}
	/**
	 * Assigns the boost fields directly rather than through their setters, sends statistics, and
	 * then refreshes GameUI once.
	 */
	public static void OnWaveEnd()
	{
		ScoreBoost = MoneyBoost = DamageBoost = ExpBoost = 1.f;
		GameStatistics.SendData();
		GameUI.update();
	}
	/**
	 * Works in world meters and compares squared distances, so no square root is needed; bodies
	 * exactly on the edge count. For radius 0.5, a body 0.3 and 0.4 away gives 0.09+0.16=0.25,
	 * which is not more than 0.25, so it is included. Needs a live world.
	 */
	public static List<Body> getBodyInRadius(float x, float y, float radius)
	{
		ArrayList<Body> list = new ArrayList<Body>();
		float qr = radius*radius;
		Array<Body> body_array = new Array<Body>();
		world.getBodies(body_array);
		for(int idx = 0;idx<body_array.size;idx++)
		{
			Body b = body_array.get(idx);
			float dx = b.getPosition().x - x;
			float dy = b.getPosition().y - y;
			if(dx*dx + dy*dy <= qr)
			{
				if(!list.contains(b))list.add(b);
			}
		}
		return list;
	}
	
	/**
	 * The tower is refreshed only while it exists, that is, after Game has been entered at least
	 * once.
	 */
	public static void UpdateUIElements()
	{
		MainMenu.update();
		SettingMenu.update();
		ResultsMenu.update();
		HelpMenu.update();
		AuthorsMenu.update();
		PauseMenu.update();
		InputBox.update();
		GameShopMenu.update();
		TowerMenu.update();
		WaveDelayMenu.update();
		
		GameUI.update();
		if(tower!=null) tower.updateUI();
	}
	/**
	 * Needs stage to be set already; the shape renderer takes the stage camera's matrix so shapes
	 * can be drawn in stage coordinates. UIStyles is initialized ahead of the menus and GameUI,
	 * and each music type gets two tracks.
	 */
	public static void InitializeUI()
	{
		shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
		shapeRenderer.identity();
		UIStyles.init();
		MainMenu.init();
		SettingMenu.init();
		ResultsMenu.init();
		HelpMenu.init();
		AuthorsMenu.init();
		PauseMenu.init();
		InputBox.init();
		GameShopMenu.init();
		TowerMenu.init();
		WaveDelayMenu.init();
		
		GameUI.init();
		UpdateUIElements();
		music.addMusic(MusicController.MusicType.Menu, "data/Music/Mrigashira_-_Way_of_Titan_(WoE_OST).mp3");
		music.addMusic(MusicController.MusicType.Menu, "data/Music/Mrigashira_-_Spacejump_(WoE_OST).mp3");
		music.addMusic(MusicController.MusicType.Wait, "data/Music/Mrigashira_-_Last_Titan_(WoE_OST).mp3");
		music.addMusic(MusicController.MusicType.Wait, "data/Music/Mrigashira_-_Lost_Satellite_(WoE_OST).mp3");
		music.addMusic(MusicController.MusicType.Battle, "data/Music/Mrigashira_-_Defend_the_orbit_(WoE_OST).mp3");
		music.addMusic(MusicController.MusicType.Battle, "data/Music/Mrigashira_-_Proxima_C(WoE_OST).mp3");
	}
	
	/**
	 * The label rises 400 units over 5 s, rises another 400 while fading out over 5 s, waits 5 s,
	 * and is then removed, 15 s in all.
	 */
	public static void showHintMessage(String hint,Color color,float x,float y)
	{
		UIExtLabel label = new UIExtLabel(hint,UIStyles.Label);
		label.setPosition(x,y);
		label.setColor(color);
		label.addAction(Actions.sequence(
			Actions.moveBy(0,400,5),
			Actions.parallel(Actions.moveBy(0,400,5),Actions.alpha(0,5)),
			Actions.delay(5),
			Actions.removeActor()
		));
		UILayout.addActor(label);
	}
	public static void showHintMessage(String hint, Color color)
	{
		showHintMessage(hint, color, 100, 100);
	}
	
	/**
	 * Kept so that GameStateOFF(Intro) can detach this exact listener from the stage.
	 */
	private static InputListener introInputListener;
	private static void GameStateON(GameState state)
	{
		switch (state)
		{
			case Intro:
			{
				setGameState(GameState.Intro);
				final UITexture actor = new UITexture(TextureManager.get("Logo.QuavoTo"));
				// any tap skips the intro
				introInputListener = new InputListener()
				{
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
					{
						// Returning true here is what lets scene2d deliver the matching touchUp to
						// this listener.
						return true;
					}
					
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button)
					{
						// Stops the logo sequence. The switch to Menu then runs
						// GameStateOFF(Intro), which removes this listener and clears the stage.
						actor.clearActions();
						GameStatistics.SendData();
						setGameState(GameState.Menu);
					}
				};
				stage.addListener(introInputListener);
				actor.setPosition(200, 200);
				// Three logos, each faded in for 2 s, held for 2 s and faded out for 2 s, with
				// short gaps between them; the full run takes 21 s and then switches to Menu.
				actor.addAction(Actions.sequence(
					Actions.alpha(0.f),
					Actions.fadeIn(2.f),
					Actions.delay(2.f),
					Actions.fadeOut(2.f),
					Actions.run(new Runnable()
					{
						@Override
						public void run()
						{
							actor.changeTexture(TextureManager.get("Logo.libgdx"));
						}
					}),
					Actions.moveTo(400, 100),
					Actions.delay(1.f),
					Actions.fadeIn(2.f),
					Actions.delay(2.f),
					Actions.fadeOut(2.f),
					Actions.run(new Runnable()
					{
						@Override
						public void run()
						{
							actor.changeTexture(TextureManager.get("Logo.xgm"));
						}
					}),
					Actions.moveTo(700, 50),
					Actions.delay(1.f),
					Actions.fadeIn(2.f),
					Actions.delay(2.f),
					Actions.fadeOut(2.f),
					Actions.delay(1.f),
					Actions.run(new Runnable()
					{
						@Override
						public void run()
						{
							// If a tap has already switched to Menu, this call does nothing,
							// because setGameState ignores requests for the current state.
							GameClass.setGameState(GameState.Menu);
						}
					})
				));
				stage.addActor(actor);
				break;
			}
			case Menu:
				music.play(MusicController.MusicType.Menu);
				MainMenu.show(stage);
				break;
			case Settings:
				SettingMenu.show(stage);
				break;
			case Results:
				ResultsMenu.show(stage);
				break;
			case Help:
				HelpMenu.show(stage);
				break;
			case Authors:
				AuthorsMenu.show(stage);
				break;
			// The map graph is built once and reused across games; leaving Game only frees its
			// nodes. Any old world is disposed and a new one is made with zero gravity and
			// sleeping allowed.
			case Game:
			{
				if(mapGraph==null)
				{
					mapGraph = new MapGraph();
					mapGraph.GenerateRectMap(1366,768,32,32);
				}
				if(world!=null)world.dispose();
				world = new World(new Vector2(0, 0),true);
				world.setContactListener(new ContactHandler());
				dropGameConstants();
				setScore(0);
				setMoney(0);
				setCookie(0);
				GameShopMenu.initCategories();
				GameShopMenu.initItems();
				// Layers are added in drawing order, so ground actors appear under air actors and
				// UI is drawn on top.
				stage.addActor(GroundLayout);
				stage.addActor(AirLayout);
				stage.addActor(UILayout);
				GameUI.show(UILayout);
				music.play(MusicController.MusicType.Wait);
				GroundLayout.addActor(new GroundClass());
				// 1166 is 1366-200, so the tower is mirrored for the hand setting; 384 is half of
				// the 768 height.
				if(GameSettings.isLeftHand()) tower = new UserTower(200,384);
				else tower = new UserTower(1166,384);
				GroundLayout.addActor(tower);
				stage.setScrollFocus(tower);
				
				// GameClass's own values are registered first, then the tower, every upgrade item
				// and every energy ball info struct.
				savedGameData.addObject(new SavedGameData.ISaveableObject()
				{
					@Override
					public void sync_out(Hashtable<String, Object> sharedData)
					{
						GameClass.sync_out(sharedData);
					}
					
					@Override
					public void sync_in(Hashtable<String, Object> sharedData)
					{
						GameClass.sync_in(sharedData);
					}
				});
				savedGameData.addObject(tower);
				for(TowerMenu.UpgradeItem item : TowerMenu.getItems())
				{
					savedGameData.addObject(item);
				}
				for(EnergyBallInfoStruct info : EnergyBallInfoStruct.getAll())
				{
					savedGameData.addObject(info);
				}
				// on game over: drop the save in hardcore mode and ask for a name if the score makes the leaderboard
				tower.deathHandler = new Runnable()
				{
					@Override
					public void run()
					{
						// Hardcore loses the save on death. When the score does not reach the
						// leaderboard, the game returns to the menu at once.
						GameStatistics.TotalGameEnds++;
						GameStatistics.Save();
						if(GameClass.gameDifficult == GameDifficult.Hardcore)
							savedGameData.clear();
						if(LeaderBoard.isInTopPosition(GameClass.getScore()))
						{
							try
							{
								// The score is saved now because the listener runs later, after
								// the player has finished typing.
								final int score = GameClass.getScore();
								GameClass.showInputBox(String.format(LocaleStrings.getString("Game.InputBoxTitle.GetUserName"), GameClass.getScore()), GameSettings.getLastUserName(), new Input.TextInputListener() {
									@Override
									public void input(String text)
									{
										GameSettings.setLastUserName(text);
										LeaderBoard.addLeaderBoardScore(text,score);
										GameClass.setGameState(GameState.Menu);
									}
									
									@Override
									public void canceled()
									{
										GameClass.setGameState(GameState.Menu);
									}
								});
							}catch(Exception e){
								Gdx.app.error("GameOver",e.getLocalizedMessage());
								GameClass.setGameState(GameState.Menu);
							}
						}
						else GameClass.setGameState(GameState.Menu);
					}
				};
				break;
			}
			default:
				Gdx.app.debug("GameClass", "unknow game state");
				break;
		}
	}
	/**
	 * Menu-like states only clear the stage, and Intro also detaches its tap listener. While Game
	 * is being torn down, gameState is still Game, because setGameState updates it afterwards.
	 */
	private static void GameStateOFF(GameState state)
	{
		switch (state)
		{
			case Authors:
			case Help:
			case Results:
			case Menu:
			case Settings:
			case Intro:
				if(state==GameState.Intro)
				{
					stage.removeListener(introInputListener);
					introInputListener=null;
				}
				stage.clear();
				break;
			case Game:
			{
				WrathOfEnergyGameClass.instance.cameraShakeStop();
				WrathOfEnergyGameClass.instance.dropDelay();
				GameStatistics.SendData();
				savedGameData.clearSyncList();
				// Uses the setters so GameUI refreshes its labels for the reset boosts.
				setMoneyBoost(1.f); setScoreBoost(1.f); setDamageBoost(1.f); setExpBoost(1.f);
				TowerMenu.hide();
				TowerMenu.dropLevels();
				GameShopMenu.hide();
				WaveDelayMenu.hide();
				GameClass.setPause(false);
				Loader.ReloadEnemyInfoTable();
				Loader.ReloadEnergyBallTable();
				// Loops over a copy, so it does not depend on whether removing a ball changes
				// allEnergyBalls.
				ArrayList<EnergyBall> list = new ArrayList<EnergyBall>(EnergyBall.allEnergyBalls);
				for(EnergyBall ball : list)
				{
					ball.remove();
				}
				for(Actor actor : GroundLayout.getChildren())
				{
					actor.remove();
				}
				for(Actor actor : AirLayout.getChildren())
				{
					actor.remove();
				}
				for(Actor actor : UILayout.getChildren())
				{
					actor.remove();
				}
				GroundLayout.clear();
				AirLayout.clear();
				UILayout.clear();
				stage.clear();
				// Every body is deactivated and destroyed before the world is disposed; world is
				// then null until Game is entered again.
				Array<Body> body_array = new Array<Body>();
				world.getBodies(body_array);
				for(int idx = 0;idx<body_array.size;idx++)
				{
					Body b = body_array.get(idx);
					if(b!=null) {
						b.setActive(false);
						world.destroyBody(b);
					}
				}
				world.dispose();
				world = null;
				mapGraph.FreeAllNodes();
				break;
			}
			default:
				Gdx.app.debug("GameClass","unknow game state");
				break;
		}
	}
	/**
	 * Asking for the current state does nothing, so each state's setup runs only once per change.
	 */
	public static void setGameState(GameState state)
	{
		if(gameState!=state)
		{
			GameStateOFF(gameState);
			gameState = state;
			GameStateON(gameState);
		}
	}
	
	public static void togglePause()
	{
		setPause(!isPause());
	}
	/**
	 * Works only during a game with a living tower and only when the value actually changes.
	 * Pausing closes any open input box before the pause menu is shown.
	 */
	public static void setPause(boolean pause)
	{
		if(gameState==GameState.Game && tower.isAlive() && pause!=isPaused)
		{
			isPaused = pause;
			if(isPaused){
				if(isInput) hideInputBox();
				PauseMenu.show(UILayout);}
			else{
				PauseMenu.hide();}
		}
	}
	/**
	 * Uses the same guard as setPause but shows or hides no menu.
	 */
	public static void setPauseWithoutMenu(boolean pause)
	{
		if(gameState==GameState.Game && tower.isAlive() && pause!=isPaused)
		{
			isPaused = pause;
		}
	}
	
	/**
	 * Hides both the on-screen keyboard and the box, then gives keyboard focus back to the tower.
	 */
	public static void hideInputBox()
	{
		if(isInput)
		{
			Gdx.input.setOnscreenKeyboardVisible(false);
			InputBox.hide();
			isInput = false;
			stage.setKeyboardFocus(tower);
		}
	}

	/**
	 * Does nothing when the listener is null, the game is paused or a box is already open;
	 * otherwise it focuses the text field and shows the keyboard.
	 */
	public static void showInputBox(String hint, String start, Input.TextInputListener listener)
	{
		if(listener!=null){
			if(!isPaused){
				if(!isInput){
					isInput = true;
					InputBox.show(stage, hint, start, listener);
					stage.setKeyboardFocus(InputBox.TextField);
					Gdx.input.setOnscreenKeyboardVisible(true);
				}
			}
		}
	}
	
	public enum GameType
	{
		Survive, History
	}
	public enum GameState
	{
		Load, Intro, Menu, Settings, Results, Help, Authors, Game
	}
	public enum GameDifficult
	{
		Normal, Hardcore
	}

	/**
	 * Words are split on spaces, for example "tower add life 50", "game add money 100", "wave 3",
	 * "spawn name 3" or "debug path true". Missing words or bad numbers throw, and the exception
	 * is caught and logged.
	 */
	public static void processConsoleCommand(String command)
	{
		String[] arguments = command.split(" ");
		if(arguments.length>0)
		{
			String s = arguments[0];
			try
			{
				if (s.equals("tower")) {
					if (arguments[1].equals("add")) {
						float value = Float.parseFloat(arguments[3]);
						if (arguments[2].equals("life")) {
							tower.addLife(value);
						} else if (arguments[2].equals("energy")) {
							tower.addEnergy(value);
						} else if (arguments[2].equals("exp")) {
							tower.addExp(value);
						}
					} else if (arguments[1].equals("restore")) {
						if (arguments[2].equals("life")) {
							tower.setLife(tower.MaxLife);
						} else if (arguments[2].equals("energy")) {
							tower.addEnergy(tower.MaxEnergy);
						}
					}
				}
				else if(s.equals("game"))
				{
					if(arguments[1].equals("add"))
					{
						int value = Integer.parseInt(arguments[3]);
						if(arguments[2].equals("money"))
						{
							// Goes through addMoney, so MoneyBoost applies: 100 with a boost of 2
							// adds 200.
							addMoney(value);
						}
						else if(arguments[2].equals("cookie"))
						{
							addCookie(value);
						}
					}
				}
				else if(s.equals("wave")){
					// A positive value sets the wave count and drops the current wave, so "wave 3"
					// makes the next GetWave build RandomWave(16). Zero or a negative value
					// switches to a DebugWave.
					int value = Integer.parseInt(arguments[1]);
					if(value>0) {
						game_wave_count = value;
						game_wave = null;
					}
					else{
						game_wave = new DebugWave(0);
					}
				}
				else if(s.equals("spawn")){
					int value = Integer.parseInt(arguments[2]);
					// Makes sure a DebugWave is current, then queues the given name on the static
					// spawnList once per requested count.
					if(!(game_wave instanceof DebugWave)){
						game_wave = new DebugWave(0);
					}
					for(int i=0;i<value;i++){
						DebugWave.spawnList.add(arguments[1]);
					}
				}
				else if(s.equals("shop")){
					WaveDelayMenu.show(UILayout);
				}
				else if(s.equals("debug")){
					// parseBoolean gives true only for "true" in any letter case; any other word
					// turns the option off.
					boolean value = Boolean.parseBoolean(arguments[2]);
					if(arguments[1].equals("path")){
						WrathOfEnergyGameClass.debugPath = value;
					}
				}
			}
			catch(Exception e)
			{
				Gdx.app.error("Console",e.getLocalizedMessage());
			}
		}
	}
}
