/*
 * Keeps lifetime game statistics in public static fields that gameplay code can update directly,
 * stores them in a libGDX Preferences store, and can post them to a remote statistics endpoint.
 * Load and Save each create the Preferences handle on first use, so either may be called first.
 * Load reads each key with the current field value as its default, so a key missing from the store
 * leaves the in-memory value as it is. Clear resets every field and then saves, so the stored
 * values are wiped as well. SendData reads the same fields and posts them as one key=value body
 * joined with '&'.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;

/**
 * Game statistic tracker
 */
public class GameStatistics {

    /**
     * Created lazily by Load or Save, and all persistence goes through this one handle, so the
     * store name written in both methods must stay the same.
     */
    private static Preferences gameStatistics = null;

    public static int TotalItemsUpped = 0;
    public static int EnergyAddUppedTotalCount = 0;
    public static int HealthAddUppedTotalCount = 0;
    public static int MaxComboCount = 0;
    public static String MaxComboPlayer = "";
    /**
     * Neither written by Save nor read by Load, so it lasts only for the running session and is
     * reset only by Clear or by a restart.
     */
    public static boolean isMaxComboInCurrentGame = false;

    public static int EnergyBallDefaultTotalCount = 0;
    public static int EnergyBallFrostTotalCount = 0;
    public static int EnergyBallExplodeTotalCount = 0;
    public static int EnergyBallIonTotalCount = 0;

    public static int KilledEnemyTotalCount = 0;
    public static int TotalGameEnds = 0;

    /**
     * Kept as a float, unlike the counters; SendData floors it to a whole number, e.g. 125.7 is
     * sent as 125.
     */
    public static float TotalTimeInGame = 0;

    /**
     *  Clear statistic
     */
    public static void Clear()
    {
        TotalItemsUpped = 0;
        EnergyAddUppedTotalCount = 0;
        HealthAddUppedTotalCount = 0;
        MaxComboCount = 0;
        MaxComboPlayer = "";
        isMaxComboInCurrentGame = false;

        EnergyBallDefaultTotalCount = 0;
        EnergyBallFrostTotalCount = 0;
        EnergyBallExplodeTotalCount = 0;
        EnergyBallIonTotalCount = 0;

        KilledEnemyTotalCount = 0;
        TotalGameEnds = 0;
        TotalTimeInGame = 0;
        // Saving here overwrites the stored values with the zeros, so a later Load does not bring
        // the old totals back.
        Save();
    }

    /**
     * Load statistic from file
     */
    public static void Load()
    {
        if (gameStatistics==null)
            gameStatistics = Gdx.app.getPreferences("WrathOfEnergy.Statistics");

        // Passing the field as the default means a missing key keeps the current value, e.g. the 0
        // from the static initializer or from Clear.
        TotalItemsUpped = gameStatistics.getInteger("TotalItemsUpped", TotalItemsUpped);
        EnergyAddUppedTotalCount = gameStatistics.getInteger("EnergyAddUppedTotalCount", EnergyAddUppedTotalCount);
        HealthAddUppedTotalCount = gameStatistics.getInteger("HealthAddUppedTotalCount", HealthAddUppedTotalCount);
        MaxComboCount = gameStatistics.getInteger("MaxComboCount", MaxComboCount);
        MaxComboPlayer = gameStatistics.getString("MaxComboPlayer", MaxComboPlayer);

        EnergyBallDefaultTotalCount = gameStatistics.getInteger("EnergyBallDefaultTotalCount", EnergyBallDefaultTotalCount);
        // The stored key name differs from the field name, and Save writes the same key; both must
        // change together or saved frost counts stop loading.
        EnergyBallFrostTotalCount = gameStatistics.getInteger("EnergyBallIceTotalCount", EnergyBallFrostTotalCount);
        EnergyBallExplodeTotalCount = gameStatistics.getInteger("EnergyBallExplodeTotalCount", EnergyBallExplodeTotalCount);
        // Stored under a key without "Total", which Save also uses; SendData sends the same value
        // under a different name in its request body.
        EnergyBallIonTotalCount = gameStatistics.getInteger("EnergyBallIonCount", EnergyBallIonTotalCount);

        KilledEnemyTotalCount = gameStatistics.getInteger("KilledEnemyTotalCount", KilledEnemyTotalCount);
        TotalGameEnds = gameStatistics.getInteger("TotalGameEnds", TotalGameEnds);
        TotalTimeInGame = gameStatistics.getFloat("TotalTimeInGame", TotalTimeInGame);
    }

    /**
     * Save statistic to file
     */
    public static void Save()
    {
        if (gameStatistics==null)
            gameStatistics = Gdx.app.getPreferences("WrathOfEnergy.Statistics");

        gameStatistics.putInteger("TotalItemsUpped", TotalItemsUpped);
        gameStatistics.putInteger("EnergyAddUppedTotalCount", EnergyAddUppedTotalCount);
        gameStatistics.putInteger("HealthAddUppedTotalCount", HealthAddUppedTotalCount);
        gameStatistics.putInteger("MaxComboCount", MaxComboCount);
        gameStatistics.putString("MaxComboPlayer", MaxComboPlayer);

        gameStatistics.putInteger("EnergyBallDefaultTotalCount", EnergyBallDefaultTotalCount);
        gameStatistics.putInteger("EnergyBallIceTotalCount", EnergyBallFrostTotalCount);
        gameStatistics.putInteger("EnergyBallExplodeTotalCount", EnergyBallExplodeTotalCount);
        gameStatistics.putInteger("EnergyBallIonCount", EnergyBallIonTotalCount);

        gameStatistics.putInteger("KilledEnemyTotalCount", KilledEnemyTotalCount);
        gameStatistics.putInteger("TotalGameEnds", TotalGameEnds);
        gameStatistics.putFloat("TotalTimeInGame", TotalTimeInGame);

        // The put calls only stage values in the Preferences object; flush is what writes them to
        // persistent storage.
        gameStatistics.flush();
    }

    /**
     * Builds an identifier from platform type, OS version, screen density, screen size, GL 3.0
     * support (2 or 0) and a hash of the external storage path, so it is only as distinct as that
     * combination. Width and height are packed into one long as width * 2147483647 + height, e.g.
     * 1920 by 1080 gives 4123168603320.
     */
    private static String getDeviceID() {
        return String.format("%s-%s-%s-%s-%s-%s",
                Gdx.app.getType(),
                Gdx.app.getVersion(),
                Gdx.graphics.getDensity(),
                Gdx.graphics.getWidth() * 2147483647L + Gdx.graphics.getHeight(),
                Gdx.graphics.isGL30Available() ? 2 : 0,
                Gdx.files.getExternalStoragePath().hashCode());
    }

    /**
     * Queues the current statistics as an asynchronous POST through Gdx.net, so it returns before
     * the request completes. Exceptions thrown while the body is built or the request is queued
     * are caught here and never reach the caller.
     */
    public static void SendData() {
        try {
            // MaxComboPlayer and isMaxComboInCurrentGame are not included, and the frost count is
            // sent under the same Ice name used in storage.
            String data = "DeviceId="+getDeviceID()+ // Device ID
                    "&GameRevision="+GameClass.getGameRevision()+ // Game revision
                    "&DeviceType="+Gdx.app.getType().toString()+ // Device type
                    "&DeviceVersion="+Gdx.app.getVersion()+"" + // Device version

                    "&TotalTimeInGame="+(int)Math.floor(GameStatistics.TotalTimeInGame) + // Total time in game

                    "&TotalGameEnds=" + GameStatistics.TotalGameEnds+

                    "&KilledEnemyTotalCount=" + GameStatistics.KilledEnemyTotalCount + // Enemies total killed

                    "&EnergyBallDefaultTotalCount=" + GameStatistics.EnergyBallDefaultTotalCount + // Bullet default
                    "&EnergyBallIceTotalCount=" + GameStatistics.EnergyBallFrostTotalCount +
                    "&EnergyBallExplodeTotalCount=" + GameStatistics.EnergyBallExplodeTotalCount +
                    "&EnergyBallIonTotalCount=" + GameStatistics.EnergyBallIonTotalCount+

                    "&MaxComboCount=" + GameStatistics.MaxComboCount + // Combo

                    "&TotalItemsUpped=" + GameStatistics.TotalItemsUpped + // UPs
                    "&EnergyAddUppedTotalCount=" + GameStatistics.EnergyAddUppedTotalCount + // UPs
                    "&HealthAddUppedTotalCount=" + GameStatistics.HealthAddUppedTotalCount; // UPs

            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
            httpRequest.setUrl("http://stats.example/woe_stat.php");
            httpRequest.setContent(data);

            // The listener callbacks are where a response, a failure or a cancellation would be
            // handled; as written, none of them changes any state.
            Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                }

                @Override
                public void failed(Throwable t) {

                }

                @Override
                public void cancelled() {

                }
            });
        }
        catch (Exception ex){
        }
    }

}
