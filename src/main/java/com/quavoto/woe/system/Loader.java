/*
 * Declares every asset the game uses by key through the BaseLoader registration methods: fonts,
 * whole textures, texture regions, named tile sets, XML animations, particle effects and sounds.
 * It also queues deferred actions that build the AI objects and the enemy and energy ball data
 * tables. The three table and AI methods only add LoadAction objects to the inherited loadActions
 * list, so their work runs when BaseLoader processes that list, not during construction. The two
 * static methods run the data-table actions at once, so those tables can be rebuilt without a
 * Loader instance. The keys chosen here are the names other code uses to reach each asset, such as
 * the texture keys passed to EnemyInfoStruct.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.quavoto.woe.ai.AttackAI;
import com.quavoto.woe.ai.LinerWalkAI;
import com.quavoto.woe.ai.RocketWalkingAI;
import com.quavoto.woe.ai.SearchPathWalkingAI;
import com.quavoto.woe.ai.WalkingAI;
import com.quavoto.woe.objects.EnemyInfoStruct;
import com.quavoto.woe.objects.EnergyBallInfoStruct;
import com.quavoto.woe.uipage.UIStyles;

/**
 * Loader class for game resource
 */
public class Loader extends BaseLoader {

    /**
     * Registers the assets in call order and ends by queuing the data-table and AI actions after
     * every asset entry.
     */
    public Loader()
    {
        FontLoad("Consolas", "data/Fonts/Consolas.fnt", "data/Fonts/Consolas_0.png");

        // On mobile views the "Consolas.Small" key is mapped to the full-size font files, so text
        // drawn with the small font uses the regular glyphs there; other platforms get the
        // separate small font files.
        if (UIStyles.isMobileView())
            FontLoad("Consolas.Small", "data/Fonts/Consolas.fnt", "data/Fonts/Consolas_0.png");
        else
            FontLoad("Consolas.Small", "data/Fonts/Consolas_small.fnt", "data/Fonts/Consolas_small_0.png");

        TextureLoad("Logo.QuavoTo", "data/Logo/InfDream_Logo_pow2.png");
        TextureLoad("Logo.libgdx", "data/Logo/libgdx.png");
        TextureLoad("Logo.xgm", "data/Logo/XGM_v6_CS2.png");

        TextureLoad("Help.Page1", "data/Help/Help_page1.png");
        TextureLoad("Help.Page2", "data/Help/Help_page2.png");

        TextureLoad("Ground", "data/NewGround.png", 0, 0, 1366, 768);
        TextureLoad("UserTower", "data/Tower_Base.png");
        TextureLoad("Aim.Point", "data/aim_point.png");
        TextureLoad("Misc.EnergyBallExplode", "data/EnergyBallExplode.png");
        TextureLoad("EnergyBall", "data/EnergyBall.png");

        // The "EnergyBall" key is also used just above for a single texture; this form instead
        // names four tiles, and those names are the IDs used by the energy ball table at the end
        // of this file.
        TextureLoad("EnergyBall", new String[] { "default", "frost", "explode", "ion"},"data/EnergyBallTile.png", 32, 32);
        // The array names the tiles of the image in order, so adding an item icon means adding its
        // name at the position of its tile.
        TextureLoad("Items", new String[] { "HP+", "EP+", "EC+", "HC+", "Aim", "BattleEP", "BattleHP", "DamageBoost", "Exp", "BuyMoney", "MoneyBoost", "ExpBoost"},"data/Items.png", 64, 64);

        TextureLoad("UI.StatusBar.border", "data/UI/round_border.png");
        TextureLoad("UI.StatusBar.energy", "data/UI/energy_bar.png");
        TextureLoad("UI.StatusBar.life", "data/UI/life_bar.png");
        TextureLoad("UI.btn_bcg", new String[] { "normal", "select", "disable" },"data/UI/UIIconButton.png",32, 32);
        TextureLoad("UI.button", new String[] { "normal", "press"},"data/UI/UITextureButton.png", 512, 64);
        TextureLoad("UI.ListBox", new String[] { "bcg", "item_bcg", "item_bcg_selected"},"data/UI/ListBoxStyle.png",128, 32);
        TextureLoad("UI.Panel.Background","data/UI/UIPanelStyle.png",64, 64);
        // Both slider entries read the same image, and the background's x offset of 21 equals the
        // first value given for the knob. Resizing the knob in the image means updating both
        // lines.
        TextureLoad("UI.Slider.Knob","data/UI/SliderStyle.png",21, 32);
        TextureLoad("UI.Slider.Background","data/UI/SliderStyle.png",21, 0, 36, 32);

        TextureLoad("UI.EnemyStatusBar.border", "data/UI/EnemyHealthBarBorder.png");
        TextureLoad("UI.EnemyStatusBar.life", "data/UI/EnemyHealthBar.png");

        TextureLoad("UI.Icon", new String[]{"Money", "Cookie", "Sound.4", "Sound.3", "Sound.2", "Sound.1", "Sound.0", "Plus", "Minus" },"data/UI/UIIcons.png",32, 32);

        TextureLoad("UI.MainMenu", "data/MainMenu.png", 0, 0, 1600, 1000);

        TextureLoad("Enemy.Robot", "data/Animation/cab.png", 0, 0, 96, 96);
        TextureLoad("Enemy.HardTank", "data/HardTank_Root.png");
        TextureLoad("Enemy.HardTank.Tower", "data/HardTank_Tower.png", 0, 0, 94, 51);
        TextureLoad("Enemy.HardTank.Ray", "data/HardTank_Ray.png", 0, 0, 700, 107);
        TextureLoad("Enemy.EnergyRobber", "data/Animation/Robber/1.png");
        TextureLoad("Enemy.FlyBird", "data/FlyBird.png", 203, 330);
        TextureLoad("Enemy.Mortire", "data/Mortire.png", 172, 85);
        TextureLoad("Enemy.Mortire.Bomb", "data/Mortire.png", 0, 85, 144, 36);

        TextureLoad("Enemy.EnergyWall", "data/EnergyWall.png");

        TextureLoad("Bullet.RobotRocket", "data/RobotRocket.png");

        // Unlike the other registration calls, these take no key argument, only the XML file path.
        AnimationLoad("data/Animation/Misc.xml");
        AnimationLoad("data/Animation/Robot.xml");
        AnimationLoad("data/Animation/EnergyRobber.xml");

        EffectLoad("EngineSmoke", "data/Particles/EngineSmoke.fx");
        EffectLoad("EnergyBallExplode", "data/Particles/EnergyBallExplode.fx");
        EffectLoad("Explosion", "data/Particles/Explosion.fx");

        SoundLoad("Explode", "data/Sound/explode_1.wav");

        // Several keys are registered with more than one file, e.g. two bounce sounds here and
        // four HardTank attack sounds below. Each file is passed under the same key, and
        // BaseLoader decides how entries that share a key are kept.
        SoundLoad("EnergyBall.Bounce", "data/Sound/energy_bounce1.wav");
        SoundLoad("EnergyBall.Bounce", "data/Sound/energy_bounce2.wav");

        SoundLoad("EnergyBall.Disintegrate", "data/Sound/energy_disintegrate4.wav");
        SoundLoad("EnergyBall.Disintegrate", "data/Sound/energy_disintegrate5.wav");

        SoundLoad("EnergyBall.Bounce", "data/Sound/energy_bounce1.wav");
        SoundLoad("EnergyBall.Bounce", "data/Sound/energy_bounce2.wav");

        SoundLoad("Rocket.Launch", "data/Sound/grenade_launcher1.wav");
        SoundLoad("Rocket.Explode", "data/Sound/explode3.wav");
        SoundLoad("Rocket.Explode", "data/Sound/explode4.wav");
        SoundLoad("Rocket.Explode", "data/Sound/explode5.wav");

        SoundLoad("EnergyBall.Hold", "data/Sound/hold_loop.wav");
        SoundLoad("EnergyBall.Launch", "data/Sound/energy_sing_flyby1.wav");
        SoundLoad("EnergyBall.Launch", "data/Sound/energy_sing_flyby2.wav");
        SoundLoad("EnergyBall.Loop", "data/Sound/energy_sing_loop4.wav");

        SoundLoad("HardTank.Attack", "data/Sound/superphys_launch1.wav");
        SoundLoad("HardTank.Attack", "data/Sound/superphys_launch2.wav");
        SoundLoad("HardTank.Attack", "data/Sound/superphys_launch3.wav");
        SoundLoad("HardTank.Attack", "data/Sound/superphys_launch4.wav");

        SoundLoad("FlyBird.Reload", "data/Sound/aheli_charge_up.wav");
        SoundLoad("FlyBird.Attack", "data/Sound/aheli_weapon_fire_loop3.wav");
        SoundLoad("FlyBird.Crash", "data/Sound/metal_box_break1.wav");
        SoundLoad("FlyBird.Crash", "data/Sound/metal_box_break2.wav");
        SoundLoad("FlyBird.MoveLoop", "data/Sound/aheli_rotor_loop1.wav");
        SoundLoad("FlyBird.CrashAlert", "data/Sound/aheli_damaged_alarm1.wav");

        SoundLoad("Button.Click", "data/Sound/buttonclick.wav");

        SoundLoad("Items.EP+", "data/Sound/battery_pickup.wav");
        SoundLoad("EnergyRestored", "data/Sound/suitchargeok1.wav");
        SoundLoad("Items.pickup","data/Sound/ammo_pickup.wav");
        SoundLoad("Items.HP+","data/Sound/medshot4.wav");

        // These three calls only queue actions, so the data tables and AI objects do not exist yet
        // when the constructor returns.
        EnergyBallDataTableLoad();
        EnemyDataTableLoad();
        AIModelLoad();
    }

    /**
     * Queues an action that creates one instance of each of the five AI classes and discards the
     * references, so only the effects of their constructors remain.
     */
    public void AIModelLoad()
    {
        loadActions.add(new LoadAction() {
            @Override
            public void doAction() {
                new AttackAI();
                new WalkingAI();
                new SearchPathWalkingAI();
                new LinerWalkAI();
                new RocketWalkingAI();
            }
        });
    }

    /**
     * Load energy ball info struct table
     */
    public void EnergyBallDataTableLoad()
    {
        // Adds a new action object on each call, so calling it twice queues the table build twice.
        loadActions.add(new EnergyBallDataLoadAction());
    }

    /**
     * Load enemy info struct table
     */
    public void EnemyDataTableLoad()
    {
        loadActions.add(new EnemyDataLoadAction());
    }

    /**
     * Reload energy ball info struct table
     */
    public static void ReloadEnergyBallTable()
    {
        // Runs the action at once on the calling thread instead of queuing it, and needs no Loader
        // instance.
        new EnergyBallDataLoadAction().doAction();
    }

    /**
     * Reload enemy info struct table
     */
    public static void ReloadEnemyInfoTable()
    {
        // Works like ReloadEnergyBallTable but for the enemy table; each run repeats all eight
        // constructor calls.
        new EnemyDataLoadAction().doAction();
    }

    /**
     * Enemy data loader
     */
    private static class EnemyDataLoadAction implements BaseLoader.LoadAction {
        @Override
        public void doAction() {
            // Logged at debug level, so with libGDX it appears only when the application log level
            // allows debug output.
            Gdx.app.debug("Loader", "Loading enemy info struct table");
            EnemyInfoStruct enemyInfoStruct;

            // Each constructor registers its struct by ID, so only the constructor calls matter;
            // the variable keeps the one struct that is changed afterwards.
            new EnemyInfoStruct("Robot", "Robot", "Enemy.Robot", 10, 10, 0, 0, 500, 3.5f, 80f, 50f, 90f, false, false);
            // The third argument is a texture key registered in the Loader constructor, e.g.
            // "Bullet.RobotRocket"; a misspelt key here would not match any loaded texture.
            new EnemyInfoStruct("Robot.Rocket", "Robot rocket", "Bullet.RobotRocket", 0, 0, 5f, 7f, 40f, 100f, 10f, 200f, 0f, true, true);
            new EnemyInfoStruct("HardTank", "Hard Tank", "Enemy.HardTank", 50, 35, 60f, 80f, 600f, 7.5f, 800f, 20f, 90f, false, false);
            new EnemyInfoStruct("FlyBird", "Fly Bird", "Enemy.FlyBird", 5000, 300, 75f, 85f, 600f, 5f, 2000f, 40f, 30f, false, false);
            // The ID spelling "EnergyRober" differs from the texture key "Enemy.EnergyRobber", and
            // code that looks this struct up must use the ID exactly as written here.
            enemyInfoStruct = new EnemyInfoStruct("EnergyRober", "Energy Rober", "Enemy.EnergyRobber", 5, 2, 0, 0, 80f, 5f, 10f, 150f, 30f, true, false);
            enemyInfoStruct.DropPercent = 0.05f;
            new EnemyInfoStruct("Mortire", "Mortire", "Enemy.Mortire", 50, 20, 0f, 0f, 900f, 15f, 1000f, 30f, 10f, true, false);
            new EnemyInfoStruct("Mortire.Bomb", "Mortire bomb", "Enemy.Mortire.Bomb", 0, 0, 220f, 300f, 20f, 100f, 10f, 200f, 0f, true, true);
            // Uses the "Aim.Point" texture key with the same numeric values as FlyBird, written
            // out separately, so retuning FlyBird does not change this entry.
            new EnemyInfoStruct("EnergyWall", "Energy wall", "Aim.Point", 5000, 300, 75f, 85f, 600f, 5f, 2000f, 40f, 30f, false, false);
        }
    }

    /**
     * Energy ball data loader
     */
    private static class EnergyBallDataLoadAction implements BaseLoader.LoadAction {
        @Override
        public void doAction() {
            Gdx.app.debug("Loader", "Loading energy ball info struct table");

            // As with enemies, only the constructor calls matter. The names must stay in step with
            // the tile names of the "EnergyBall" texture set.
            new EnergyBallInfoStruct("default", Color.YELLOW, 1.0f, 0f, 20f, 30, 150, 10, 10, false);
            new EnergyBallInfoStruct("frost", Color.BLUE, 0.8f, 0f, 20f, 10, 100, 3, 5, false);
            new EnergyBallInfoStruct("explode", Color.RED, 1.2f, 250f, 20f, 100, 150, 10, 13, false);
            new EnergyBallInfoStruct("ion", Color.CYAN, 0.8f, 0f, 20f, 150, 120, 3.5f, 0, true);
        }
    }
}
