/*
 * Runs the game as a libGDX ApplicationListener. create loads locale, settings, statistics and
 * leaderboard data, builds a 1368x768 fit-viewport stage, shares it and three layer groups through
 * GameClass statics, and prepares a Loader. render first advances the loader one step per frame
 * while showing a percentage. Once loading is done, in the Game state while unpaused, it runs the
 * wave countdown, the Box2D step and the body-to-actor sync, and then the stage acts and draws.
 * The camera-shake fields are shared by the public start/stop methods and processCameraEffects,
 * which render calls only in the Game state.
 */
package com.quavoto.woe;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.quavoto.woe.managers.FontManager;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.sensors.Sensor;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.GameStatistics;
import com.quavoto.woe.system.LeaderBoard;
import com.quavoto.woe.system.Loader;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.uipage.GameUI;
import com.quavoto.woe.uipage.WaveDelayMenu;

public class WrathOfEnergyGameClass implements ApplicationListener {
	/**
	 * Assigned in create to the running listener so static code can reach its camera-shake
	 * methods.
	 */
	public static WrathOfEnergyGameClass instance;
	private SpriteBatch batch;
	
	/**
	 * Becomes true the frame load_step reports completion; from then on render takes the game
	 * branch.
	 */
	public static boolean isLoaded = false;
	/**
	 * Seconds left in the pause between waves; zero or less means the current wave is ticked each
	 * frame.
	 */
	private float delay = 0;
	private Loader loader;
	/**
	 * Total loader steps, captured before any step runs, used as the base of the loading
	 * percentage.
	 */
	private int LoadCount;
	Box2DDebugRenderer dRender;
	
	private Viewport viewport;
    private Stage stage;
	
	public static boolean debugPath = false;
	public static boolean debugPhisics = false;

    /**
     * cameraShakingTime 0 means the shake has no end time. cameraShakingTotalTime counts elapsed
     * unpaused seconds and is reset only by cameraShakeStop.
     */
    private boolean isCameraShaking = false;
    private float cameraShakingTime = 0;
    private float cameraShakingPower = 1f;
    private float cameraShakingTotalTime = 0f;
	//===========================================================
	// Methods
	//===========================================================

	@Override
	public void create () {
		instance = this;
	
		LocaleStrings.InitStrings("data/String/locale.xml");
		
		GameSettings.Load();
		GameStatistics.Load();
		LeaderBoard.Load();

        // The stage works in 1368x768 virtual units; FitViewport scales them to the window and
        // keeps the aspect ratio.
        viewport = new FitViewport(1368,768, new OrthographicCamera());
        stage = new Stage(viewport);

        Gdx.input.setInputProcessor(stage);
		
			Gdx.app.setLogLevel(Application.LOG_DEBUG);
		
		// The physics world starts out null; render checks for null before stepping or syncing
		// bodies.
		GameClass.world = null;
		GameClass.stage = stage;
		// The three layer groups are created empty here and are not added to the stage in this
		// method.
		GameClass.UILayout = new Group();
		GameClass.GroundLayout = new Group();
		GameClass.AirLayout = new Group();

		//Завантажуємо всі необхідні компоненти гри.
		loader = new Loader();
		// Runs when loading completes: it sets linear filtering on two textures, builds the UI and
		// enters the Intro state, so those textures must already be loaded by then.
		loader.endLoadHandler = new Runnable() {
			@Override
			public void run() {
		        TextureManager.getTexture("UI.Icon.Money").setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);		        
		        TextureManager.getTexture("Items.HP+").setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		        
		        GameClass.InitializeUI();
		        
		        GameClass.setGameState(GameClass.GameState.Intro);
			}
		};
		LoadCount = loader.count();
		
		dRender = new Box2DDebugRenderer();
		batch	= new SpriteBatch();
	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
		dRender.dispose();

	}
	
	/**
	 * Zeroes the wave countdown, so the next unpaused Game frame goes straight to the wave tick
	 * branch.
	 */
	public void dropDelay () {
		delay = 0;
	}
	
	@Override
	public void render () {
		float d = Gdx.graphics.getDeltaTime();

		if (!isLoaded) {
			// One step per frame keeps frames drawing during loading; once it returns true, the
			// next frame takes the else branch.
			isLoaded = loader.load_step();  //Завантажуємо дані по кроку за кадр.
			BitmapFont font = FontManager.get("Consolas");
			// Until the font itself is loaded, loading frames neither clear nor draw anything.
			if (font!=null) {
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
				batch.begin();
				font.setColor(1, 1, 1, 1);
				String text;
				// With 40 total steps and 10 remaining this gives 100 × 30 / 40 = 75, so "Loading:
				// 75%". If the total were 0, 0/0 would be NaN and the int cast would show 0%.
				text = "Loading: "+(int)(100.f * (LoadCount - loader.count()) / LoadCount)+"%";
				BitmapFont.TextBounds b = font.getBounds(text);
				font.draw(batch, text, Gdx.graphics.getWidth() / 2.0f - b.width / 2.0f, Gdx.graphics.getHeight() / 2.0f - b.height);
				batch.end();				
			}
		} else {
			Gdx.gl.glClearColor(1,1,1,1);		
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // Only the Game state has per-frame logic here; every loaded state still reaches
            // stage.act and draw below.
            switch(GameClass.getGameState()) {
				case Game:
                    // This runs even while paused, so a shake still recentres the camera when the
                    // game is paused.
                    processCameraEffects(d);


                    if (!GameClass.isPause()) {

                        GameStatistics.TotalTimeInGame += d;
                        // Statistics are saved on every unpaused Game frame, not only at wave
                        // ends.
                        GameStatistics.Save();

                        // Trace: when tick reports the wave over, delay becomes 65. Once it drops
                        // to 60 or below (about 5 seconds later) the menu appears. After the
                        // countdown ends, the first frame where tick returns false while the menu
                        // is visible saves progress, hides the menu and starts the next wave.
                        if (delay <= 0) {
                            if (GameClass.GetWave().tick()) {
                                //Закінчилось усі вороги
                                GameClass.OnWaveEnd();
                                GameUI.update();
                                delay = 65;
                            } else {
                                if (WaveDelayMenu.isShow()) {
                                    //Зберихаэмо свої досягнення після перемоги
                                    GameClass.savedGameData.syncSave();
                                    WaveDelayMenu.hide();
                                    GameClass.OnWaveStart();
                                }
                            }
                        } else {
                            if (delay <= 60 && !WaveDelayMenu.isShow()) {
                                WaveDelayMenu.show(GameClass.UILayout);
                            }
                            delay -= d;
                        }


                        if (GameClass.world != null) {
                            // Sensor bookkeeping brackets the step. The step uses the frame's
                            // variable delta with 6 velocity and 2 position iterations.
                            Sensor.BeforeWorldStep();
                            GameClass.world.step(d, 6, 2);
                            Sensor.AfterWorldStep();

                            GameClass.mapGraph.ProcessPhisics(GameClass.world);

                            // Snapshot of all bodies, rebuilt each frame.
                            Array<Body> body_array = new Array<Body>();
                            GameClass.world.getBodies(body_array);
                            // i is advanced when the body is fetched, so the continue below cannot
                            // skip the increment.
                            for (int i = 0; i < body_array.size; ) {
                                Body bd = body_array.get(i++);
                                if (bd != null) {
                                    float bx = bd.getPosition().x;
                                    float by = bd.getPosition().y;

                                    //Обновляем положение актера на экране
                                    //Синхронизуем положение обьекта в виртуальном мире с его визульной репрезентацией
                                    if (bd.getUserData() != null && (bd.getUserData() instanceof Actor)) {

                                        //Проверяем вышел ли обьект за границы возможного передвижения и если да то удаляем.
                                        if (bx <= GameClass.WORLD_X_MIN - GameClass.WORLD_BORDER_RADIUS || bx >= GameClass.WORLD_X_MAX + GameClass.WORLD_BORDER_RADIUS
                                                || by <= GameClass.WORLD_Y_MIN - GameClass.WORLD_BORDER_RADIUS || by >= GameClass.WORLD_Y_MAX + GameClass.WORLD_BORDER_RADIUS) {
                                            //Обьек был за границами и нуижно его удовлять!!
                                            Actor actor = (Actor) bd.getUserData();
                                            // Limits are the 13.66 x 7.68 world plus the 2-unit
                                            // border on each side, giving -2..15.66 and -2..9.68.
                                            actor.remove();
                                            continue;
                                        }

                                        Actor actor = (Actor) bd.getUserData();
                                        // Converts the world position to stage units and subtracts
                                        // the actor's origin, so the origin lands on the body
                                        // position. Box2D radians become degrees for the actor.
                                        actor.setPosition(bx * GameClass.WORLD_TO_STAGE - actor.getOriginX(),
                                                        by * GameClass.WORLD_TO_STAGE - actor.getOriginY());
                                        actor.setRotation(bd.getAngle() * MathUtils.radiansToDegrees);
                                    }//=============================
                                }
                            }//====================
                        }//end if
                    }//===============
				break;
			}//end switch
			
			// Acting and drawing happen every loaded frame, whatever the state and whether or not
			// the game is paused.
			stage.act(d);
			stage.draw();

			//Draw debug info
			if (GameClass.getGameState()==GameClass.GameState.Game) {
					// isKeyPressed reports the held state, so the input box is requested on every
					// frame F12 is down.
					if (Gdx.input.isKeyPressed(Input.Keys.F12)) {
						GameClass.showInputBox("console:", "", new Input.TextInputListener() {
							@Override
							public void input(String text) {
								GameClass.processConsoleCommand(text);
							}

							@Override
							public void canceled() {
								GameClass.hideInputBox();
							}
						});
					}

                    //Render path debugging info if specified.
					if (debugPath) {
						// The path debug drawing relies on an open batch, so it is wrapped in
						// begin/end.
						batch.begin();
						GameClass.mapGraph.debugRender();
						batch.end();					
					}

                //  Draw box2d objects if debug physics on.
                if (debugPhisics) {
                        if (GameClass.world!=null) {

                            // A copy of the camera matrix is scaled by WORLD_TO_STAGE so
                            // world-unit bodies draw at stage scale without altering the camera's
                            // own matrix.
                            Matrix4 matrix = stage.getCamera().combined.cpy();
                            matrix.scale(GameClass.WORLD_TO_STAGE, GameClass.WORLD_TO_STAGE, 1);

                            //view transform scaled up by PPM
                            dRender.render(GameClass.world, matrix);
                        }//=====================
					}//=====================
			}//end if
		}
	}


    /**
     * Default shake: power 1 with no end time.
     */
    public void cameraShakeStart () {
        cameraShakeStart(1f);
    }

    public void cameraShakeStart (float power) {
        cameraShakeStart(power, 0);
    }

    /**
     * Start simulates a camera shaking; repeated calls keep the stronger power and add time.
     * @param power - Shake strength
     * @param time - Shake time(sec), 0 - until cameraShakeStop is called;
     */
    public void cameraShakeStart (float power, float time) {
        // Example: during a 2 s shake, a call with 1.5 raises the end time to 3.5 s, while a call
        // with 0 clears it, so the shake runs until cameraShakeStop.
        if (isCameraShaking) {
            cameraShakingPower = Math.max(power, cameraShakingPower);
            if (time>0) {
                cameraShakingTime += time;
            } else {
                cameraShakingTime = 0;
            }
        } else {
            isCameraShaking = true;
            cameraShakingTime = time;
            cameraShakingPower = power;
        }
    }

    /**
     * Each unpaused frame, apply(true) recentres the camera before a fresh random offset of up to
     * ±5 × power per axis. The offset therefore never builds up: power 2 stays within ±10 stage
     * units. While paused, only the recentring happens and the timer does not advance.
     */
    private void processCameraEffects(float delta) {
        if (isCameraShaking) {

            if (GameClass.isPause()) {
                stage.getViewport().apply(true);
            } else {
                cameraShakingTotalTime += delta;

                stage.getViewport().apply(true);

                stage.getCamera().translate(cameraShakingPower * MathUtils.random(-5f, 5f), cameraShakingPower * MathUtils.random(-5f, 5f), 0f);

                // A shake with time 0 never ends here; only cameraShakeStop clears it.
                if (cameraShakingTotalTime >= cameraShakingTime) {
                    if (cameraShakingTime > 0) {
                        cameraShakeStop();
                    }
                }
            }
        }
    }

    /**
     * Clears the shake state and recentres the camera, removing the last offset.
     */
    public void cameraShakeStop () {
        isCameraShaking=false;
        cameraShakingTime = 0;
        cameraShakingTotalTime = 0;
        stage.getViewport().apply(true);
    }

	@Override
	public void resize(int width, int height) {
		// The true argument recentres the camera on the virtual stage after each resize.
		viewport.update(width, height, true);
	}

	@Override
	public void pause() {
        // Going to the background pauses the game; resume leaves that flag set.
        GameClass.setPause(true);
	}

	@Override
	public void resume() {
	}
}
