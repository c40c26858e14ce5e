package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

/**
 * Leader board track
 */
public class LeaderBoard {

    private static Preferences leaderBoardSettings = null;

    /**
     * Count of records in leaderboard
     */
    public static final int COUNT = 10;

    /**
     * Kept sorted by score from high to low and never longer than COUNT. Load relies on Save
     * writing it in this order.
     */
    private static ArrayList<LeaderBoardRecord> leaderBoardTable = new ArrayList<LeaderBoardRecord>();

    /**
     * Is this score can be belong to top positions
     * @param score Score of player
     * @return true - if this score can be belong to top positions
     */
    public static boolean isInTopPosition(int score)
    {
        // When the table is full, the score must be strictly higher than some record; matching the
        // lowest score is not enough. With fewer than COUNT records any score qualifies.
        if (leaderBoardTable.size()>=COUNT)
        {
            for(int i=0; i<leaderBoardTable.size();i++)
            {
                if (leaderBoardTable.get(i).score < score)
                    return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Add new record to leader board table
     * @param name Name of player
     * @param score Score of player
     * @return true - if this player selected in top position
     */
    public static boolean addLeaderBoardScore(String name, int score)
    {
        // The new record goes before the first strictly lower score, so ties rank after existing
        // equal scores. Example: scores 100, 80, 50 plus a new 80 give 100, 80, 80 (new), 50.
        int addedIndex = -1;

        // Search at which position add new record
        for(int i=0; i<leaderBoardTable.size();i++)
            if (leaderBoardTable.get(i).score < score)
            {
                addedIndex = i;
                break;
            }

        // If no lower score exists and the table is already full, the record is not added at all.
        LeaderBoardRecord newRecord = new LeaderBoardRecord(name, score);

        // Add new record
        if (addedIndex>=0)
            leaderBoardTable.add(addedIndex, newRecord);
        else
        if (leaderBoardTable.size()<COUNT)
            leaderBoardTable.add(newRecord);

        // Remove over count
        while (leaderBoardTable.size()>COUNT)
            leaderBoardTable.remove(leaderBoardTable.size()-1);

        // LeaderBoardRecord defines no equals, so the contains check below matches this exact
        // object, not some record with the same name and score.
        Save();

        // Checking that all is OK and record added
        return leaderBoardTable.contains(newRecord);
    }

    /**
     * Clear leader board table
     */
    public static void clear()
    {
        leaderBoardTable.clear();
        Save();
    }

    /**
     * Get record
     * @param index Index of record
     * @return Record
     */
    public static LeaderBoardRecord get(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0..size()-1.
        return leaderBoardTable.get(index);
    }

    /**
     * Size of score list
     * @return Size
     */
    public static int size()
    {
        return leaderBoardTable.size();
    }

    /**
     * Load leader board from file
     */
    public static void Load(){

        if (leaderBoardSettings==null)
            leaderBoardSettings = Gdx.app.getPreferences("WoE.Leaderboard");

        // Only the first Count entries are read, so Name_ and Score_ keys left over from a longer
        // earlier table are ignored.
        int count = leaderBoardSettings.getInteger("Count", 0);

        // Records are appended to the current table, so this expects the table to be empty.
        for(int i=0;i<count;i++)
        {
            LeaderBoardRecord leaderBoardRecord = new LeaderBoardRecord();
            leaderBoardRecord.name = leaderBoardSettings.getString("Name_"+i, "");
            leaderBoardRecord.score = leaderBoardSettings.getInteger("Score_"+i, 0);
            leaderBoardTable.add(leaderBoardRecord);
        }
    }

    /**
     * Save leader board to file
     */
    public static void Save(){

        if (leaderBoardSettings==null)
            leaderBoardSettings = Gdx.app.getPreferences("WoE.Leaderboard");

        leaderBoardSettings.putInteger("Count", leaderBoardTable.size());

        for(int i=0;i<leaderBoardTable.size();i++) {
            LeaderBoardRecord leaderBoardRecord = leaderBoardTable.get(i);
            leaderBoardSettings.putString("Name_" + Integer.toString(i), leaderBoardRecord.name);
            leaderBoardSettings.putInteger("Score_" + Integer.toString(i), leaderBoardRecord.score);
        }

        leaderBoardSettings.flush();
    }

    /**
     *  Leader board record
     */
    public static class LeaderBoardRecord{
        public String name;
        public int score;

        /**
         * Constructor
         */
        public LeaderBoardRecord()
        {
            name = "";
            score = 0;
        }

        /**
         * Constructor
         * @param name Name of record
         * @param score Score of record
         */
        public LeaderBoardRecord(String name, int score)
        {
            this.name = name;
            this.score = score;
        }
    }
}
