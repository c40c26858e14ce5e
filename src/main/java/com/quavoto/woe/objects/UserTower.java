/*
 * The player's tower actor. It holds energy, life, experience and level, regenerates energy and
 * life every tick, and launches an energy ball of the selected kind whenever no ball is active,
 * the cooldown has run out and there is enough energy. The constructor builds the HUD through
 * initUI and adds it to GameClass.UILayout; remove() takes those actors off again. Button touches,
 * scroll and key input all lead to changeEnergyBall, useRepairKit, useEnergyKit or a pause toggle.
 * sync_in and sync_out copy the state to and from a shared table. When life reaches zero, onTick
 * shows game-over text and a background thread later posts deathHandler.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quavoto.woe.EnergyBalls.EnergyBallFactory;
import com.quavoto.woe.UI.UIExtLabel;
import com.quavoto.woe.UI.UIImageButton;
import com.quavoto.woe.UI.UIStatusBar;
import com.quavoto.woe.WrathOfEnergyGameClass;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.BuffList;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.IBuffable;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.system.MathEx;
import com.quavoto.woe.system.MusicController;
import com.quavoto.woe.system.SavedGameData;
import com.quavoto.woe.uipage.GameUI;
import com.quavoto.woe.uipage.TowerMenu;
import com.quavoto.woe.uipage.UIStyles;
import com.quavoto.woe.uipage.WaveDelayMenu;

import java.util.ArrayList;
import java.util.Hashtable;

public class UserTower extends GameActor implements IBuffable, SavedGameData.ISaveableObject {
	/**
	 * lblEnergy and lblLife are refreshed from the fields in every onTick. lblExp's MinValue and
	 * MaxValue hold the experience bounds of the current level, which setExp compares against.
	 */
	private UIStatusBar lblEnergy, lblLife, lblExp;
	private Label lblLevel;
	private BuffList buffList = new BuffList();

	private Label lblLifeHelp, lblEnergyHelp;
	private UIImageButton btnLifeHelp, btnEnergyHelp;
	/**
	 * The index in this list is the digit key minus '1' and the scroll position. Each button's
	 * UserData is the key passed to EnergyBallInfoStruct.get.
	 */
	private ArrayList<UIImageButton> hotKeyList = new ArrayList<UIImageButton>();

	/**
	 * If set, this is posted to the render thread about five seconds after death, once the last
	 * ball has left the stage.
	 */
	public Runnable deathHandler = null;

	/**
	 * The ball launched by this tower and not yet released. onTick launches no new ball while this
	 * is non-null.
	 */
	private EnergyBall currentEnergyBall = null;

	/**
	 * Energy and Life stay within 0 and their maximums when changed through the setters. A Life of
	 * 0 or less means the tower is dead, and the setters then ignore every change.
	 */
	private float Energy = 0;
	private float Life = 0;
	private float Exp = 0;
	private int Level = 1;
	private int UpgradePoints = 0;
	private int lifeHelpCount = 0;
	private int energyHelpCount = 0;
	public float MaxEnergy = 350f;
	public float EnergyRegeneration = 25f;
	public float MaxLife = 500f;
	public float LifeRegeneration = 5f;
	public float AimRadius = 200f;
	public float CooldownTime = 0.25f;
	/**
	 * Remaining cooldown in seconds. onTick counts it down and resets it to CooldownTime after
	 * each launch attempt.
	 */
	public float Time = 0f;

	private float btnSize = UIStyles.stdIconSize;
	private float btnSpace = btnSize * 0.15f;
	private float btnCellSize = (btnSize + btnSpace);
	/**
	 * The side positions are used when hot keys sit on the right, forming a column. The top
	 * positions are used for a row along the top.
	 */
	private float btnTopPositionY = 700f, btnSidePositionY = 300f;
	private float btnSideLeftPositionX = 1360f - btnCellSize,
			btnTopLeftPositionX = (16 + 34), btnSideRightPositionX = (16 + 34),
			btnTopRightPositionX = 1360f;

	private EnergyBallInfoStruct energyBallInfoStruct;

	private Sprite sprite;
	Sprite aimPointSprite;

	/**
	 * Counts up from level 1 while Exp reaches that level's threshold, so level L covers Exp from
	 * NeedExpToLevel(L-1) up to, but not including, NeedExpToLevel(L). Example: Exp 150 passes 100
	 * and becomes level 2, then stops because 150 < 219.
	 */
	public static int ExpToLevel(float Exp) {
		int lvl = 1;
		while (Exp >= NeedExpToLevel(lvl)) {
			lvl++;
		}
		return lvl;
	}

	/**
	 * Cumulative threshold for leaving level lvl. It is 0 at or below level 0 and 100 at level 1.
	 * Each further level multiplies the previous value by 1.2 and adds (i+1)*30+9. Example: level
	 * 2 gives 120+90+9 = 219, and level 3 gives 262.8+129 = 391.8.
	 */
	public static float NeedExpToLevel(int lvl) {
		float lastExp = 100f;
		if (lvl <= 0) {
			lastExp = 0;
		} else if (lvl == 1) {
			lastExp = 100f;
		} else {
			for (int i = 2; i <= lvl; i++) {
				lastExp = lastExp * 1.2f + ((i + 1) * 30f) + 9f;
			}
		}
		return lastExp;
	}

	public UserTower(float X, float Y) {
		Energy = MaxEnergy;
		Life = MaxLife;
		energyBallInfoStruct = EnergyBallInfoStruct.get("default");
		sprite = new Sprite(TextureManager.get("UserTower"));
		aimPointSprite = new Sprite(TextureManager.get("Aim.Point"));
		// The position must be set before initUI, because the status bars are placed relative to
		// getX and getY.
		setPosition(X, Y);
		setOrigin(sprite.getOriginX(), sprite.getOriginY());

		initUI();
	}

	@Override
	public void sync_in(Hashtable<String, Object> sharedData) {
		// The keys written here must match the ones sync_out reads. Values are boxed, as Float or
		// Integer.
		sharedData.put("Energy", Energy);
		sharedData.put("Life", Life);
		sharedData.put("Exp", Exp);
		sharedData.put("MaxEnergy", MaxEnergy);
		sharedData.put("MaxLife", MaxLife);
		sharedData.put("EnergyReg", EnergyRegeneration);
		sharedData.put("LifeReg", LifeRegeneration);
		sharedData.put("LifeHelp", lifeHelpCount);
		sharedData.put("EnergyHelp", energyHelpCount);
		sharedData.put("UpgradePoints", UpgradePoints);
		sharedData.put("AimRadius", AimRadius);
	}

	@Override
	public void sync_out(Hashtable<String, Object> sharedData) {
		// The maximums are set first because setEnergy and setLife clamp to them. Level and the
		// lblExp bounds are set before setExp so that exp stays below MaxValue, which means
		// loading awards no level-up rewards. A missing key or a mismatched type throws at the
		// cast, and the empty catch then skips every later assignment.
		try {
			MaxEnergy = (Float) sharedData.get("MaxEnergy");
			MaxLife = (Float) sharedData.get("MaxLife");
			EnergyRegeneration = (Float) sharedData.get("EnergyReg");
			LifeRegeneration = (Float) sharedData.get("LifeReg");
			setEnergy((Float) sharedData.get("Energy"));
			setLife((Float) sharedData.get("Life"));
			float exp = (Float) sharedData.get("Exp");
			Level = ExpToLevel(exp);
			lblExp.MinValue = NeedExpToLevel(Level - 1);
			lblExp.MaxValue = NeedExpToLevel(Level);
			setExp(exp);
			setLifeHelpCount((Integer) sharedData.get("LifeHelp"));
			setEnergyHelpCount((Integer) sharedData.get("EnergyHelp"));
			UpgradePoints = (Integer) sharedData.get("UpgradePoints");
			AimRadius = (Float) sharedData.get("AimRadius");
		} catch (Exception e) {
		}
	}

	@Override
	public BuffList getBuffList() {
		return buffList;
	}

	public int getLifeHelpCount() {
		return lifeHelpCount;
	}

	/**
	 * Also refreshes the "x N" label, so initUI must have run first.
	 */
	public void setLifeHelpCount(int lifeHelpCount) {
		this.lifeHelpCount = lifeHelpCount;
		lblLifeHelp.setText("x " + this.lifeHelpCount);
	}

	public void addLifeHelpCount(int lifeHelpCount) {
		setLifeHelpCount(this.lifeHelpCount + lifeHelpCount);
	}

	public int getEnergyHelpCount() {
		return energyHelpCount;
	}

	public void setEnergyHelpCount(int energyHelpCount) {
		this.energyHelpCount = energyHelpCount;
		lblEnergyHelp.setText("x " + this.energyHelpCount);
	}

	public void addEnergyHelpCount(int energyHelpCount) {
		setEnergyHelpCount(this.energyHelpCount + energyHelpCount);
	}

	public float getExp() {
		return Exp;
	}

	public int getLevel() {
		return Level;
	}

	/**
	 * Level is recomputed only when Exp reaches the bar's MaxValue, and it never goes down. One
	 * call can rise several levels: going from 0 to 250 at level 1 reaches level 3, and doLevelUp
	 * receives a delta of 2.
	 */
	public void setExp(float Exp) {
		this.Exp = Exp;
		lblExp.Position = this.Exp;
		if (lblExp.Position >= lblExp.MaxValue) {
			int newLevel = ExpToLevel(this.Exp);
			if (Level != newLevel) {
				int delta = newLevel - Level;
				Level = newLevel;
				lblExp.MinValue = NeedExpToLevel(Level - 1);
				lblExp.MaxValue = NeedExpToLevel(Level);

				doLevelUp(delta);

				lblLevel.setText(LocaleStrings.getString("Game.Level") + ": " + getLevel());
				if (TowerMenu.isShow()) {
					TowerMenu.update();
				}
			}
		}
	}

	public void addExp(float Exp) {
		// The gain is multiplied by GameClass.getExpBoost() before it is added.
		setExp(this.Exp + (GameClass.getExpBoost() * Exp));
	}

	public int getUpgradePoints() {
		return UpgradePoints;
	}

	public void setUpgradePoints(int up) {
		// Both menus are refreshed so their upgrade-point displays follow the new value.
		UpgradePoints = up;
		TowerMenu.update_tower_labels();
		WaveDelayMenu.update();
	}

	public void addUpgradePoints(int up) {
		UpgradePoints += up;
		TowerMenu.update_tower_labels();
		WaveDelayMenu.update();
	}

	public float getLife() {
		return Life;
	}

	public void damage(float dmg) {
		// The strength of the feedback depends on the life fraction before this hit, because
		// setLife runs last. Example: 90/500 = 0.18 gives the strongest shake and a 500 ms
		// vibration.
		float percent = getLife() / MaxLife;
		GameClass.music.play(MusicController.MusicType.Battle);
		if (percent <= 0.2f) {
			WrathOfEnergyGameClass.instance.cameraShakeStart(1f, 0.3f);
			if (GameSettings.isVibrationEnabled()) {
				Gdx.input.vibrate(500);
			}
		} else if (percent <= 0.5f) {
			WrathOfEnergyGameClass.instance.cameraShakeStart(0.5f, 0.2f);
			if (GameSettings.isVibrationEnabled()) {
				Gdx.input.vibrate(200);
			}
		} else {
			WrathOfEnergyGameClass.instance.cameraShakeStart(0.2f, 0.1f);
			if (GameSettings.isVibrationEnabled()) {
				Gdx.input.vibrate(100);
			}
		}
		setLife(getLife() - dmg);
	}

	public void setLife(float value) {
		// Once dead, the tower cannot be healed or drained. Otherwise the value is clamped to the
		// range 0 to MaxLife.
		if (isAlive()) {
			Life = MathUtils.clamp(value, 0, MaxLife);
		}
	}

	public void addLife(float value) {
		setLife(getLife() + value);
	}

	public float getEnergy() {
		return Energy;
	}

	public void setEnergy(float value) {
		if (isAlive()) {
			Energy = MathUtils.clamp(value, 0, MaxEnergy);
		}
	}

	public void addEnergy(float value) {
		setEnergy(getEnergy() + value);
	}

	/**
	 * Picks a start point and a step. With hot keys on the right the buttons form a column (xs 0,
	 * ys one cell); otherwise they form a row along the top. A right-handed top row starts at 1360
	 * minus the row width and is laid out in reverse: with 4 buttons, button 0 sits at x+3 cells
	 * and button 3 at x.
	 */
	public void updateUI() {
		float xs, ys, x, y;
		if (GameSettings.getHotkeys_Right()) {
			y = btnSidePositionY;
		} else {
			y = btnTopPositionY;
		}
		if (GameSettings.isLeftHand()) {
			if (GameSettings.getHotkeys_Right()) {
				x = btnSideLeftPositionX;
			} else {
				x = btnTopLeftPositionX;
			}
		} else {
			if (GameSettings.getHotkeys_Right()) {
				x = btnSideRightPositionX;
			} else {
				x = btnTopRightPositionX - (btnCellSize * hotKeyList.size());
			}
		}
		if (GameSettings.getHotkeys_Right()) {
			xs = 0;
		} else {
			xs = btnCellSize;
		}
		if (GameSettings.getHotkeys_Right()) {
			ys = btnCellSize;
		} else {
			ys = 0;
		}
		if (GameSettings.isLeftHand() || (GameSettings.getHotkeys_Right())) {
			for (int i = 0; i < hotKeyList.size(); i++) {
				hotKeyList.get(i).setPosition((i * xs) + x, (i * ys) + y);
			}
		} else {
			for (int i = 0; i < hotKeyList.size(); i++) {
				hotKeyList.get(i).setPosition(((hotKeyList.size() - i - 1) * xs) + x,
						((hotKeyList.size() - i - 1) * ys) + y);
			}
		}

		lblLevel.setText(LocaleStrings.getString("Game.Level") + ": " + getLevel());
	}

	public void useRepairKit() {
		// The restored amount grows with GameClass.game_wave_count and is clamped by setLife. The
		// kit is used up even when setLife changes nothing, for example at full life.
		if (lifeHelpCount > 0) {
			setLife(getLife() + (400f * (1 + (GameClass.game_wave_count / 20))));
			addLifeHelpCount(-1);
		} else {
			GameClass.showHintMessage(LocaleStrings.getString("Game.NotEnoughtLifeHelp"), UIStyles.stdDangerColor);
		}
	}

	public void useEnergyKit() {
		// Works the same as useRepairKit, but for energy, and clamps to MaxEnergy.
		if (energyHelpCount > 0) {
			setEnergy(getEnergy() + (400f * (1 + (GameClass.game_wave_count / 20))));
			addEnergyHelpCount(-1);
		} else {
			GameClass.showHintMessage(LocaleStrings.getString("Game.NotEnoughtEnergyHelp"), UIStyles.stdDangerColor);
		}
	}

	private void initUI() {
		lblLevel = new Label("Level: 0", UIStyles.Label);
		lblLevel.setText(LocaleStrings.getString("Game.Level") + ": " + getLevel());
		lblLevel.setPosition(500f, 40f);

		lblExp = new UIStatusBar(TextureManager.get("UI.EnemyStatusBar.border"),
				TextureManager.get("UI.EnemyStatusBar.life"), UIStyles.Label);
		lblExp.Direction = UIStatusBar.UIStatusBarDirection.HLeft;
		lblExp.setPosition(700f, 45f);
		lblExp.LabelPosition = UIStatusBar.UIStatusBarLabelPosition.Right;
		lblExp.setScale(2f);
		lblExp.ShowHint = false;
		// These bounds are 0 and 100, which match the starting Level of 1.
		lblExp.MinValue = NeedExpToLevel(0);
		lblExp.MaxValue = NeedExpToLevel(1);

		// The status bar scale follows screen density, kept between 0.6 and 0.9.
		float statusBarScale = MathEx.clamp(Gdx.graphics.getDensity(), 0.6f, 0.9f);
		lblEnergy = new UIStatusBar(TextureManager.get("UI.StatusBar.border"),
				TextureManager.get("UI.StatusBar.energy"), UIStyles.Label);
		lblEnergy.Direction = UIStatusBar.UIStatusBarDirection.HRight;
		// Left-handed, the bar grows to the right from near the tower. Otherwise it is mirrored,
		// grows to the left and is shifted 60 units further left.
		if (GameSettings.isLeftHand()) {
			lblEnergy.setPosition(getX() + (-10f), getY() + (90f * statusBarScale));
		} else {
			lblEnergy.FlippedX = true;
			lblEnergy.Direction = UIStatusBar.UIStatusBarDirection.HLeft;
			lblEnergy.setPosition(getX() + (-60f - 10f), getY() + (90f * statusBarScale));
		}
		lblEnergy.setScale(statusBarScale);
		lblEnergy.setFontScale(statusBarScale);

		lblLife = new UIStatusBar(TextureManager.get("UI.StatusBar.border"),
				TextureManager.get("UI.StatusBar.life"), UIStyles.Label);
		lblLife.Direction = UIStatusBar.UIStatusBarDirection.HRight;
		if (GameSettings.isLeftHand()) {
			lblLife.setPosition(getX() + (-10f), getY() + (-210f * statusBarScale));
		} else {
			lblLife.FlippedX = true;
			lblLife.Direction = UIStatusBar.UIStatusBarDirection.HLeft;
			lblLife.setPosition(getX() + (-60f - 10f), getY() + (-210f * statusBarScale));
		}
		lblLife.setScale(statusBarScale);
		lblLife.setFontScale(statusBarScale);
		lblLife.FlippedY = true;
		lblLife.UseBlinking = true;
		lblLife.BlinkingLimit = 0.25f;

		lblLifeHelp = new Label("x 0", UIStyles.Text);
		lblLifeHelp.setPosition(500, 700f - btnCellSize / 2f);
		btnLifeHelp = new UIImageButton(UIStyles.ImageButton, TextureManager.get("Items.BattleHP"), 500f, 700f,
				btnSize, btnSize, null);
		btnLifeHelp.showHint = true;
		btnLifeHelp.setHint("Q");
		btnLifeHelp.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// A release off the button cancels the press.
				if (event.getListenerActor().hit(x, y, true) == null) return;
				useRepairKit();
			}
		});

		lblEnergyHelp = new Label("x 0", UIStyles.Text);
		lblEnergyHelp.setPosition(500 + btnCellSize, 700f - btnCellSize / 2f);
		btnEnergyHelp = new UIImageButton(UIStyles.ImageButton, TextureManager.get("Items.BattleEP"), 500f + btnCellSize,
				700f, btnSize, btnSize, null);
		btnEnergyHelp.showHint = true;
		btnEnergyHelp.setHint("W");
		btnEnergyHelp.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (event.getListenerActor().hit(x, y, true) == null) return;
				useEnergyKit();
			}
		});

		UIImageButton _btn;
		// The first button is checked to match the "default" ball info set in the constructor.
		_btn = new UIImageButton(UIStyles.ImageButton, TextureManager.get("EnergyBall.default"), 50f, 700f, btnSize,
				btnSize, "default");
		_btn.showHint = true;
		_btn.setHint("1");
		_btn.setChecked(true);
		hotKeyList.add(_btn);
		_btn = new UIImageButton(UIStyles.ImageButton, TextureManager.get("EnergyBall.frost"), 110f, 700f,
				btnSize, btnSize, "frost");
		_btn.showHint = true;
		_btn.setHint("2");
		hotKeyList.add(_btn);
		_btn = new UIImageButton(UIStyles.ImageButton, TextureManager.get("EnergyBall.explode"), 170f,
				700f, btnSize, btnSize, "explode");
		_btn.showHint = true;
		_btn.setHint("3");
		hotKeyList.add(_btn);
		_btn = new UIImageButton(UIStyles.ImageButton, TextureManager.get("EnergyBall.ion"), 230f,
				700f, btnSize, btnSize, "ion");
		_btn.showHint = true;
		_btn.setHint("4");
		hotKeyList.add(_btn);

		// A single listener is shared by every hot-key button. It unchecks them all and then
		// checks the touched one, leaving exactly one checked.
		InputListener listener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (event.getListenerActor().hit(x, y, true) == null) return;
				for (int i = 0; i < hotKeyList.size(); i++) {
					hotKeyList.get(i).setChecked(false);
				}
				UIImageButton btn = (UIImageButton) event.getListenerActor();
				btn.setChecked(true);
				changeEnergyBall(EnergyBallInfoStruct.get((String) btn.UserData));
			}
		};
		for (UIImageButton btn : hotKeyList) {
			btn.addListener(listener);
		}
		setTouchable(Touchable.enabled);
		// Scroll and key input reach the tower through this listener. setStage gives the tower
		// keyboard focus.
		addListener(new InputListener() {
			@Override
			public boolean scrolled(InputEvent event, float x, float y, int amount) {
				// The checked index is used, or 0 if none is checked. It moves by amount and is
				// clamped with no wrap-around: with 4 buttons, index 3 scrolled by +1 stays at 3.
				int currentIdx = 0;
				for (int i = 0; i < hotKeyList.size(); i++) {
					if (hotKeyList.get(i).isChecked()) {
						currentIdx = i;
						hotKeyList.get(i).setChecked(false);
						break;
					}
				}
				currentIdx += amount;
				if (currentIdx < 0) {
					currentIdx = 0;
				} else if (currentIdx >= hotKeyList.size()) {
					currentIdx = hotKeyList.size() - 1;
				}
				UIImageButton btn = hotKeyList.get(currentIdx);
				changeEnergyBall(EnergyBallInfoStruct.get((String) btn.UserData));
				btn.setChecked(true);
				return true;
			}
			
			@Override
            public boolean keyDown (InputEvent event, int keycode) {
				// The key code comes with the key-down event only; a key-typed event carries none.
				if (keycode == Input.Keys.Q) {
					useRepairKit();
				} else if (keycode == Input.Keys.W) {
					useEnergyKit();
				} else if (keycode == Input.Keys.ESCAPE) {
					GameClass.togglePause();
				}
				// Returns true for every key, handled or not.
				return true;
            }
			@Override
            public boolean keyTyped (InputEvent event, char character) {
				// Only digits from '1' up to the button count, at most 9, select a ball. With 4
				// buttons, '5' fails because '5' < 4 + '1' is false. Other characters return false
				// and are not consumed.
				int count = Math.min(hotKeyList.size(), 9);
                if(character >= '1' && character < count + '1') {
                	int id = character - '1';
    				for (int i = 0; i < hotKeyList.size(); i++) {
    					hotKeyList.get(i).setChecked(false);
    				}
    				UIImageButton btn = hotKeyList.get(id);
    				btn.setChecked(true);
    				changeEnergyBall(EnergyBallInfoStruct.get((String) btn.UserData));
				} else {
					return false;
				}
				return true;
            }
		});
		updateUI();

		GameClass.UILayout.addActor(lblEnergy);
		GameClass.UILayout.addActor(lblLife);
		GameClass.UILayout.addActor(lblExp);
		GameClass.UILayout.addActor(lblLevel);
		GameClass.UILayout.addActor(btnLifeHelp);
		GameClass.UILayout.addActor(lblLifeHelp);
		GameClass.UILayout.addActor(btnEnergyHelp);
		GameClass.UILayout.addActor(lblEnergyHelp);
		for (int i = 0; i < hotKeyList.size(); i++) {
			GameClass.UILayout.addActor(hotKeyList.get(i));
		}
	}

	/**
	 * Compares by reference, so picking the current kind does nothing. A ball already in flight
	 * has its EnergyRequired refunded (clamped by setEnergy) and is removed. Time is set to 0 so
	 * the next tick can launch the new kind at once.
	 */
	private void changeEnergyBall(EnergyBallInfoStruct info) {
		if (info != energyBallInfoStruct) {
			if (currentEnergyBall != null) {
				setEnergy(getEnergy() + currentEnergyBall.info.EnergyRequired);
				currentEnergyBall.remove();
				currentEnergyBall = null;
				Time = 0;
			}
			energyBallInfoStruct = info;
		}
	}

	@Override
	public void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null) {
			// Keyboard focus is needed for keyDown and keyTyped to reach the tower's listener.
			stage.setKeyboardFocus(this);
		}
	}

	@Override
	public boolean remove() {
		// The HUD actors live on GameClass.UILayout, so they must be removed here along with the
		// tower.
		if (getStage() != null) {
			lblEnergy.remove();
			lblLife.remove();
			lblExp.remove();
			lblLevel.remove();
			btnEnergyHelp.remove();
			lblEnergyHelp.remove();
			btnLifeHelp.remove();
			lblLifeHelp.remove();
			for (int i = 0; i < hotKeyList.size(); i++) {
				hotKeyList.get(i).remove();
			}
		}
		return super.remove();
	}

	public float getLaunchX() {
		// Balls are launched from 16 units left of and below the tower position.
		return getX() - 16;
	}

	public float getLaunchY() {
		return getY() - 16;
	}

	public boolean isAlive() {
		return (Life > 0);
	}

	public void doLevelUp(int levelDelta) {
		// Awards one point per level, plus 2 for each multiple of 10 crossed. Example: going from
		// level 9 to 11 gives 2 + (1 - 0) * 2 = 4 points. Cookies equal levelDelta. Right-handed,
		// the message is shifted 200 units left.
		int up = (levelDelta + ((getLevel() / 10) - (getLevel() - levelDelta) / 10) * 2);

		GameClass.addCookie(levelDelta);
		addUpgradePoints(up);

		String str = String.format(LocaleStrings.getString("Game.LevelUP"), getLevel());
		str += "\n" + String.format(LocaleStrings.getString("Game.AddCookie"), levelDelta);
		str += "\n" + String.format(LocaleStrings.getString("Game.AddUpgradePoints"), up);
		if (GameSettings.isLeftHand()) {
			GameClass.showHintMessage(str, UIStyles.stdDefaultColor, getLaunchX(), getLaunchY());
		} else {
			GameClass.showHintMessage(str, UIStyles.stdDefaultColor, getLaunchX() - 200f, getLaunchY());
		}
		GameUI.update();
	}

	@Override
	public void onTick(float dt) {
		// The bars are refreshed every tick because the regeneration below writes Energy and Life
		// directly.
		lblEnergy.MinValue = 0;
		lblEnergy.MaxValue = MaxEnergy;
		lblEnergy.Position = Energy;

		lblLife.MinValue = 0;
		lblLife.MaxValue = MaxLife;
		lblLife.Position = Life;

		TowerMenu.update_tower_labels();

		// The last-shot text is shown when a ball was still in flight at death.
		if (Life <= 0) {
			remove();
			SoundManager.playSound("Explode");
			final UIExtLabel label = new UIExtLabel("", UIStyles.LabelDanger);
			label.setPosition(500, 600);
			label.setScale(2);
			if (currentEnergyBall != null) {
				label.setText(LocaleStrings.getString("Game.GameOver.LastShot"));
			} else {
				label.setText(LocaleStrings.getString("Game.GameOver.Simple"));
			}
			GameClass.UILayout.addActor(label);
			// The ball is captured in a final local so the thread can poll it.
			final EnergyBall eb = currentEnergyBall;
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Polls every 500 ms until the ball has left its stage, then waits 5 s
						// before posting deathHandler to the render thread.
						while (eb != null && eb.getStage() != null) {
							Thread.sleep(500);
						}
						// The label is changed on the render thread, which draws it.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								label.setText(LocaleStrings.getString("Game.GameOver.Simple"));
							}
						});
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
					if (deathHandler != null)
						Gdx.app.postRunnable(deathHandler);
				}
			});
			thread.start();
		} else {
			// Control energy ball
			if (currentEnergyBall == null) {
				// Time is reset to CooldownTime after every attempt, even one without enough
				// energy. With the default of 0.25 s, a failed attempt is retried about a quarter
				// second later.
				if (Time <= 0) {
					if (energyBallInfoStruct.EnergyRequired <= Energy) {
						currentEnergyBall = EnergyBallFactory.CreateEnergyBall(energyBallInfoStruct, getLaunchX(),
								getLaunchY(), this);
						GameClass.GroundLayout.addActor(currentEnergyBall);
						Energy -= energyBallInfoStruct.EnergyRequired;
					}
					Time = CooldownTime;
				} else {
					Time -= dt;
				}
			} else {
				if (currentEnergyBall.parentTower == null) // Energy ball ordered
															// to autodestroy
				{
					// Clearing this allows the next launch once the cooldown runs out.
					currentEnergyBall = null;
				}
			}
			// Regeneration
			if (Energy < MaxEnergy) {
				// Rates are per second and scaled by dt. Example: 25 energy per second at dt 0.016
				// adds 0.4 energy.
				Energy = MathUtils.clamp(Energy + (EnergyRegeneration * dt), 0, MaxEnergy);
			}
			if (Life < MaxLife) {
				Life = MathUtils.clamp(Life + (LifeRegeneration * dt), 0, MaxLife);
			}
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Drawn so that the tower position is the sprite's origin point, which the constructor
		// copied from the sprite.
		sprite.setPosition(getX() - getOriginX(), getY() - getOriginY());
		sprite.draw(batch);
		super.draw(batch, parentAlpha);
	}
}
