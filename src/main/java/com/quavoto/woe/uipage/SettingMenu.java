/*
 * Builds the settings screen as a set of static scene2d widgets that read and write GameSettings
 * and LocaleStrings. init() creates every widget and wires its listener once, rebuildTable() lays
 * them into a fresh panel, update() pushes current settings and localized text back into the
 * widgets, and show() adds the background and panel to a stage and then calls update(). Vibration
 * and display widgets exist only when the device reports a vibrator or display-mode changes, and
 * rebuildTable() and update() repeat those same checks before touching them. Slider and selector
 * listeners store the new value and call update(), so the labels follow each change.
 */
package com.quavoto.woe.uipage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.UI.UIImageButton;
import com.quavoto.woe.UI.UITextButton;
import com.quavoto.woe.managers.TextureManager;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameSettings;
import com.quavoto.woe.system.LocaleStrings;
import com.quavoto.woe.system.MathEx;

public class SettingMenu {
    //region Fields
    public static UITextButton BackBtn;
    public static Label TitleLabel;
    /**
     * Replaced by a new instance on every rebuildTable() call, so a reference kept from an earlier
     * call no longer points at the panel that show() adds.
     */
    public static Table Table;

    public static Label LangLabel;
    public static SelectBox<LocaleStrings.LocaleSetting> LangSelector;

    public static Table HandPositionGroup;
    public static Label HandPositionLabel;
    public static UITextButton HandPositionBtn;
    public static Label HotkeyPositionLabel;
    public static UITextButton HotkeyPositionBtn;

    /**
     * Set only when the vibrator check passes, in init() and again in rebuildTable().
     */
    public static Table EnableVibrationGroup;//nullable
    public static Label EnableVibrationLabel;//nullable
    public static UITextButton EnableVibrationBtn;//nullable

    /**
     * These three fields are created only when Gdx.graphics.supportsDisplayModeChange() is true,
     * and update() and rebuildTable() guard every use with the same call.
     */
    public static Label DisplayLabel;//nullable
    public static SelectBox<Graphics.DisplayMode> DisplaySelector;//nullable
    public static UITextButton FullscreenBtn;//nullable

    public static UIImageButton SoundOffBtn;
    public static UIImageButton SoundUpBtn;
    public static UIImageButton SoundDownBtn;
    /**
     * The minus and plus buttons change this slider even on mobile view, where it is not placed in
     * the layout. Its ChangeListener is the only path on this screen that stores the sound volume.
     */
    public static Slider SoundSlider;
    public static Label SoundLabel;

    public static UIImageButton MusicOffBtn;
    public static UIImageButton MusicUpBtn;
    public static UIImageButton MusicDownBtn;
    public static Slider MusicSlider;
    public static Label MusicLabel;
    //endregion

    private static String soundIconNameFrmt = "UI.Icon.Sound.%d";
    /**
     * Maps a volume in 0..1 to the first threshold it does not exceed: 0.01, 0.25, 0.5 and 0.75
     * give levels 0 to 3, and anything higher gives level 4. For example, 0.3 passes 0.25 but not
     * 0.5, giving level 2, and 0.01 itself still counts as the muted level 0.
     */
    private static String getSoundIconID(float volume) {
        return volume <= 0.01f ? String.format(soundIconNameFrmt, 0) : volume <= 0.25f ? String.format(soundIconNameFrmt, 1) : volume <= 0.5f ? String.format(soundIconNameFrmt, 2) : volume <= 0.75f ? String.format(soundIconNameFrmt, 3) : String.format(soundIconNameFrmt, 4);
    }

    /**
     * Must run before rebuildTable(), update() or show(), which dereference these fields without
     * null checks. The literal texts given here are placeholders that update() replaces with
     * localized strings.
     */
    public static void init(){
        //region Создание меню
        TitleLabel = new Label("Settings",UIStyles.LabelPrimary);
        BackBtn = new UITextButton("<- Back",UIStyles.TextButton);
        BackBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Settings are persisted before returning to the menu state. The other controls on
                // this screen only call GameSettings setters.
                GameSettings.Save();
                GameClass.setGameState(GameClass.GameState.Menu);
            }
        });
        //endregion
        //region Создание элементов языка

        LangLabel = new Label("Lang: ",UIStyles.LabelPrimary);
        LangSelector = new SelectBox<LocaleStrings.LocaleSetting>(UIStyles.SelectBox);
        LangSelector.setItems(LocaleStrings.getSupportsLang());
        LangSelector.setWidth(350f);
        LangSelector.setSelected(LocaleStrings.getLocaleSetting());
        LangSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The index is looked up in a fresh getSupportsLang() result, so that call must
                // return locales in the same order as the array passed to setItems.
                int idx = LangSelector.getSelectedIndex();
                LocaleStrings.setLocale(LocaleStrings.getSupportsLang()[idx].locale);
                GameClass.UpdateUIElements();
            }
        });
        //endregion
        //region Создание элементов горячих клавиш

        HotkeyPositionLabel = new Label("Hotkey position",UIStyles.LabelPrimary);
        // "Top" is a placeholder until update() sets the localized text that matches
        // getHotkeys_Right().
        HotkeyPositionBtn = new UITextButton("Top", UIStyles.TextButton);
        HotkeyPositionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A true getHotkeys_Right() is shown as "Right" below, so this flips between right
                // and top.
                GameSettings.setHotkeys_Right(!GameSettings.getHotkeys_Right());
                HotkeyPositionBtn.setText(LocaleStrings.getString(GameSettings.getHotkeys_Right() ? "MainMenu.Settings.Hotkey.Right" : "MainMenu.Settings.Hotkey.Top"));
            }
        });

        //endregion
        //region Создание элементов позиции руки

        HandPositionLabel = new Label("Hand position",UIStyles.LabelPrimary);
        HandPositionBtn = new UITextButton("Left", UIStyles.TextButton);
        HandPositionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The text is chosen by reading the setting back after the toggle, so the button
                // shows what GameSettings actually holds.
                GameSettings.setLeftHand(!GameSettings.isLeftHand());
                HandPositionBtn.setText(LocaleStrings.getString(GameSettings.isLeftHand() ? "MainMenu.Settings.Hand.Left" : "MainMenu.Settings.Hand.Right"));
            }
        });

        //endregion
        //region Создание элементов вибрации

        if(Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator)){
            // These three fields stay null when no vibrator is reported. rebuildTable() and
            // update() repeat this peripheral check, so the condition must match in all three
            // places.
            EnableVibrationLabel = new Label("Enable vibration",UIStyles.LabelPrimary);
            EnableVibrationBtn = new UITextButton("On",UIStyles.TextButton);
            EnableVibrationBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameSettings.setVibrationEnabled(!GameSettings.isVibrationEnabled());
                    EnableVibrationBtn.setText(LocaleStrings.getString(GameSettings.isVibrationEnabled() ? "MainMenu.Settings.Enabled" : "MainMenu.Settings.Disabled"));
                }
            });
        }

        //endregion
        //region Создание элементов экрана

        if(Gdx.graphics.supportsDisplayModeChange()){
            DisplayLabel = new Label("Display: ",UIStyles.LabelPrimary);
            DisplaySelector = new SelectBox<Graphics.DisplayMode>(UIStyles.SelectBox);
            DisplaySelector.setWidth(450f);
            DisplaySelector.setItems(GameSettings.getDisplayModeList());
            // The stored primary display mode is used as an index into the list set just above, so
            // both must follow the same ordering.
            DisplaySelector.setSelectedIndex(GameSettings.getPrimaryDisplayMode());
            DisplaySelector.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    int selected = DisplaySelector.getSelectedIndex();
                    // Only the index is stored here. update() then sets the selector back from
                    // GameSettings, so it shows whatever setPrimaryDisplayMode kept.
                    GameSettings.setPrimaryDisplayMode(selected);
                    update();
                }
            });
            FullscreenBtn = new UITextButton("Fullscreen",UIStyles.TextButton);
            FullscreenBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Each press flips the flag, and the label is then chosen from the value read
                    // back.
                    GameSettings.setIsFullscreen(!GameSettings.getIsFullscreen());
                    FullscreenBtn.setText(LocaleStrings.getString(GameSettings.getIsFullscreen() ? "MainMenu.Settings.Fullscreen" : "MainMenu.Settings.Windowed"));
                }
            });
        }

        //endregion
        //region Создание элементов звука

        SoundLabel = new Label("Sounds (" + (int)Math.ceil(GameSettings.getSoundVolume() * 100) + "%): ",UIStyles.LabelPrimary);
        // The first icon comes from the stored volume rather than from SoundSlider, which is
        // created further down.
        SoundOffBtn = new UIImageButton(UIStyles.ImageButton,TextureManager.get(getSoundIconID(GameSettings.getSoundVolume())));
        SoundOffBtn.setSize(UIStyles.stdIconSize,UIStyles.stdIconSize);
        // SoundSlider is read when the tap happens, not when this listener is built, so creating
        // the slider later in init() works as long as init() finishes before any input arrives.
        SoundOffBtn.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the press, so this listener also receives the matching
                // touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A release off the button cancels the press.
                if(event.getListenerActor().hit(x, y, true) == null) return;
                // A tap toggles between silent and full: 0.4 becomes 0.0, and 0.005 becomes 1.0.
                // The slider's ChangeListener then stores the value and swaps the icon.
                if(SoundSlider.getValue() <= 0.01f)
                    SoundSlider.setValue(1.0f);
                else
                    SoundSlider.setValue(0.0f);
            }
        });
        SoundUpBtn  = new UIImageButton(UIStyles.ImageButton,TextureManager.get("UI.Icon.Plus"));
        SoundUpBtn.setSize(UIStyles.stdIconSize,UIStyles.stdIconSize);
        SoundUpBtn.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(event.getListenerActor().hit(x, y, true) == null) return;
                // Steps by 0.1 and clamps, so 0.95 becomes 1.0 instead of 1.05. The result goes
                // through the slider's ChangeListener just like a drag does.
                SoundSlider.setValue(MathEx.clamp(SoundSlider.getValue() + 0.1f,0.0f,1.0f));
            }
        });
        SoundDownBtn  = new UIImageButton(UIStyles.ImageButton,TextureManager.get("UI.Icon.Minus"));
        SoundDownBtn.setSize(UIStyles.stdIconSize,UIStyles.stdIconSize);
        SoundDownBtn.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(event.getListenerActor().hit(x, y, true) == null) return;
                // Clamping turns 0.05 into 0.0 rather than -0.05, and 0.0 also shows the mute
                // icon.
                SoundSlider.setValue(MathEx.clamp(SoundSlider.getValue() - 0.1f,0.0f,1.0f));
            }
        });
        // Horizontal, with a range of 0 to 1 in steps of 0.01. The value starts at the minimum
        // until update() loads the stored volume.
        SoundSlider = new Slider(0,1,0.01f,false, UIStyles.Slider);
        SoundSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float value = SoundSlider.getValue();
                // Every sound volume change, whether dragged, set by the buttons or set by
                // update(), passes through here, so the icon, the stored setting and the label
                // percentage stay together.
                SoundOffBtn.setIconTexture(TextureManager.get(getSoundIconID(value)));
                GameSettings.setSoundVolume(SoundSlider.getValue());
                // update() rewrites the percentage in SoundLabel from the value just stored.
                update();
            }
        });

        //endregion
        //region Создание элементов музыки

        MusicLabel = new Label("Music (" + (int)Math.ceil(GameSettings.getMusicVolume() * 100) + "%): ",UIStyles.LabelPrimary);
        // Music controls mirror the sound controls above but write to the music volume setting,
        // and they share getSoundIconID for their icon levels.
        MusicOffBtn = new UIImageButton(UIStyles.ImageButton,TextureManager.get(getSoundIconID(GameSettings.getMusicVolume())));
        MusicOffBtn.setSize(UIStyles.stdIconSize,UIStyles.stdIconSize);
        MusicOffBtn.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(event.getListenerActor().hit(x, y, true) == null) return;
                // At 0.01 or below the mute icon shows, so a tap restores full volume.
                if(MusicSlider.getValue() <= 0.01f)
                    MusicSlider.setValue(1.0f);
                else
                    MusicSlider.setValue(0.0f);
            }
        });
        MusicUpBtn  = new UIImageButton(UIStyles.ImageButton,TextureManager.get("UI.Icon.Plus"));
        MusicUpBtn.setSize(UIStyles.stdIconSize,UIStyles.stdIconSize);
        MusicUpBtn.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(event.getListenerActor().hit(x, y, true) == null) return;
                // Same 0.1 step and 0..1 clamp as SoundUpBtn, applied to MusicSlider.
                MusicSlider.setValue(MathEx.clamp(MusicSlider.getValue() + 0.1f,0.0f,1.0f));
            }
        });
        MusicDownBtn  = new UIImageButton(UIStyles.ImageButton,TextureManager.get("UI.Icon.Minus"));
        MusicDownBtn.setSize(UIStyles.stdIconSize,UIStyles.stdIconSize);
        MusicDownBtn.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(event.getListenerActor().hit(x, y, true) == null) return;
                MusicSlider.setValue(MathEx.clamp(MusicSlider.getValue() - 0.1f,0.0f,1.0f));
            }
        });
        // Same range and step as SoundSlider. Its value starts at the minimum until update() runs.
        MusicSlider = new Slider(0,1,0.01f,false, UIStyles.Slider);
        MusicSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float value = MusicSlider.getValue();
                MusicOffBtn.setIconTexture(TextureManager.get(getSoundIconID(value)));
                GameSettings.setMusicVolume(value);
                update();
            }
        });

        //endregion
        //region Создание таблицы

        rebuildTable();

        //endregion
    }

    /**
     * Builds a new root Table on each call and adds the existing widgets to it. A scene2d actor
     * has only one parent, so adding a widget moves it out of any earlier table. Must run after
     * init().
     */
    public static void rebuildTable(){

        Table = new Table();
        Table.setFillParent(false);
        Table.setBackground(UIStyles.PanelBackground);
        Table.left().top();
        Table.setPosition(UIStyles.Menu_OffsetX, UIStyles.Menu_OffsetY);
        // Each row gets 20 units of bottom spacing and left alignment unless a cell overrides it,
        // as the title and back button do with center().
        Table.defaults().spaceBottom(20).left();

        //Заголовок
        Table.add(TitleLabel).center().row();
        // Reused for every two-column row that needs no later reference.
        Table tmpTable;

        //Язык
        tmpTable = new Table();
        // Fixing column 0 at 260 puts the controls of each two-column row at the same x position.
        tmpTable.columnDefaults(0).width(260);
        tmpTable.add(LangLabel).left();
        tmpTable.add(LangSelector).right();
        Table.add(tmpTable).row();

        //Горячие клавишы
        tmpTable = new Table();
        tmpTable.columnDefaults(0).width(260);
        tmpTable.add(HotkeyPositionLabel).left();
        tmpTable.add(HotkeyPositionBtn).right();
        Table.add(tmpTable).row();

        //Позиция руки
        HandPositionGroup = new Table();
        HandPositionGroup.columnDefaults(0).width(260);
        HandPositionGroup.add(HandPositionLabel).left();
        HandPositionGroup.add(HandPositionBtn).right();
        Table.add(HandPositionGroup).row();

        // Must match the vibrator check in init(), or the label and button added here would be
        // null.
        if(Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator)) {
            //Вибрация
            EnableVibrationGroup = new Table();
            EnableVibrationGroup.columnDefaults(0).width(260);
            EnableVibrationGroup.add(EnableVibrationLabel).left();
            EnableVibrationGroup.add(EnableVibrationBtn).right();
            Table.add(EnableVibrationGroup).row();
        }

        //Экран
        if(Gdx.graphics.supportsDisplayModeChange()){
            tmpTable = new Table();
            tmpTable.columnDefaults(0).width(260);
            tmpTable.add(DisplayLabel).left();
            tmpTable.add(DisplaySelector).right();
            Table.add(tmpTable).row();
            // The fullscreen toggle gets its own centered row below the display selector.
            Table.add(FullscreenBtn).center().row();
        }

        //Звук
        tmpTable = new Table();
        tmpTable.columnDefaults(0).width(260);
        tmpTable.add(SoundLabel);
        tmpTable.add(SoundOffBtn).padRight(16);
        // Mobile view places minus and plus buttons instead of the slider. The slider is still
        // updated by those buttons and by update(); it is just not placed in the layout.
        if(UIStyles.isMobileView()) {
            tmpTable.add(SoundDownBtn).padRight(16);
            tmpTable.add(SoundUpBtn);
        }else{
            tmpTable.add(SoundSlider).right();
        }
        Table.add(tmpTable).row();

        //Музыка
        tmpTable = new Table();
        tmpTable.columnDefaults(0).width(260);
        tmpTable.add(MusicLabel);
        tmpTable.add(MusicOffBtn).padRight(16);
        if(UIStyles.isMobileView()) {
            tmpTable.add(MusicDownBtn).padRight(16);
            tmpTable.add(MusicUpBtn);
        }else{
            tmpTable.add(MusicSlider).right();
        }
        Table.add(tmpTable).row();

        Table.add(BackBtn).center().row();
        // The root table has no fill-parent, so it needs an explicit size once its rows are in.
        revalidate();
    }

    public static void revalidate(){
        // Sets the panel to its preferred size. Call this after any change that alters text width
        // or rows, otherwise the panel keeps its old size.
        Table.setSize(Table.getPrefWidth(),Table.getPrefHeight());
    }

    public static void update(){
        LangSelector.setSelected(LocaleStrings.getLocaleSetting());
        HotkeyPositionLabel.setText(LocaleStrings.getString("MainMenu.Settings.Hotkey") + ":");
        HotkeyPositionBtn.setText(LocaleStrings.getString(GameSettings.getHotkeys_Right() ? "MainMenu.Settings.Hotkey.Right" : "MainMenu.Settings.Hotkey.Top"));

        HandPositionLabel.setText(LocaleStrings.getString("MainMenu.Settings.Hand") + ":");
        HandPositionBtn.setText(LocaleStrings.getString(GameSettings.isLeftHand() ? "MainMenu.Settings.Hand.Left" : "MainMenu.Settings.Hand.Right"));
        if(Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator)) {
            EnableVibrationLabel.setText(LocaleStrings.getString("MainMenu.Settings.EnableVibration") + ":");
            EnableVibrationBtn.setText(LocaleStrings.getString(GameSettings.isVibrationEnabled() ? "MainMenu.Settings.Enabled" : "MainMenu.Settings.Disabled"));
        }

        // Percentages round up, so a stored 0.125 shows as 13%.
        SoundLabel.setText(LocaleStrings.getString("MainMenu.Settings.Sound") + " (" + (int)Math.ceil(GameSettings.getSoundVolume() * 100) + "%): ");
        MusicLabel.setText(LocaleStrings.getString("MainMenu.Settings.Music") + " (" + (int)Math.ceil(GameSettings.getMusicVolume() * 100) + "%): ");
        SoundSlider.setValue(GameSettings.getSoundVolume());
        MusicSlider.setValue(GameSettings.getMusicVolume());

        // Same display-mode check as in init(), because DisplayLabel, DisplaySelector and
        // FullscreenBtn are null without it.
        if(Gdx.graphics.supportsDisplayModeChange()){
            DisplayLabel.setText(LocaleStrings.getString("MainMenu.Settings.DisplayMode") + ":");
            DisplaySelector.setSelectedIndex(GameSettings.getPrimaryDisplayMode());
            FullscreenBtn.setText(GameSettings.getIsFullscreen() ? LocaleStrings.getString("MainMenu.Settings.Fullscreen") : LocaleStrings.getString("MainMenu.Settings.Windowed"));
        }

        TitleLabel.setText(LocaleStrings.getString("MainMenu.Settings.Title"));
        BackBtn.setText(LocaleStrings.getString("MainMenu.Settings.Back"));
        LangLabel.setText(LocaleStrings.getString("MainMenu.Settings.Lang") + ":");
        // Localized strings can differ in length from the previous ones, so the panel is resized
        // last.
        revalidate();
    }

    /**
     * Needs init() first. It adds the shared main-menu background, then this panel, then refreshes
     * the panel.
     */
    public static void show(Stage stage){
        stage.addActor(MainMenu.Background);
        // The layout is rebuilt when HandPositionGroup or BackBtn is no longer a child of the
        // current Table, or when the table has lost its background.
        if(HandPositionGroup.getParent() != Table || BackBtn.getParent() != Table || Table.getBackground() == null){
            rebuildTable();
        }
        stage.addActor(Table);
        // Runs after the panel is added so that it appears with the current settings and the
        // current language.
        update();
    }
}
