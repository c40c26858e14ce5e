/*
 * Saves and restores game state through a libGDX Preferences store named "SAVED_DATA_" plus the
 * ID. On sync_in, registered objects write into sharedData, which is then copied into the
 * syncSharedData snapshot. save writes the snapshot together with a META-INFO index of key::type
 * lines. load rebuilds the snapshot from that index, and sync_out copies it back into sharedData
 * for each object to read; syncSave and syncLoad run these steps in order.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class SavedGameData
{
    /**
     * sync_in puts an object's state into the table; sync_out reads it back from the table.
     */
    public interface ISaveableObject
    {
        public void sync_in(Hashtable<String, Object> sharedData);
        public void sync_out(Hashtable<String, Object> sharedData);
    }

    private String ID;
    private List<ISaveableObject> savedObjectList;
    private Preferences preferences;
    /**
     * Working table the objects read and write; syncSharedData is the snapshot that save writes
     * and load fills.
     */
    private Hashtable<String, Object> sharedData;
    private Hashtable<String, Object> syncSharedData;

    public SavedGameData(String ID)
    {
        this.ID = ID;
        savedObjectList = new ArrayList<ISaveableObject>();
        preferences = Gdx.app.getPreferences("SAVED_DATA_" + ID);
        sharedData = new Hashtable<String, Object>();
        syncSharedData = new Hashtable<String, Object>();
    }

    public String getID()
    {
        return this.ID;
    }

    public boolean addObject(ISaveableObject object)
    {
        return savedObjectList.add(object);
    }

    public boolean removeObject(ISaveableObject object)
    {
        return savedObjectList.remove(object);
    }

    public void clearSyncList()
    {
        savedObjectList.clear();
    }

    public Hashtable<String, Object> getSharedData()
    {
        return sharedData;
    }

    /**
     * Objects write in registration order, so a later one overwrites an earlier one's key. The
     * snapshot holds the same value objects, not copies.
     */
    public void sync_in()
    {
        for (ISaveableObject object : savedObjectList) object.sync_in(sharedData);
        syncSharedData.clear();
        Enumeration<String> keyEnum = sharedData.keys();
        while (keyEnum.hasMoreElements())
        {
            String key = keyEnum.nextElement();
            syncSharedData.put(key, sharedData.get(key));
        }
    }

    public void sync_out()
    {
        // sharedData is replaced by the snapshot, so keys added since the last sync_in are
        // discarded before the objects read.
        sharedData.clear();
        Enumeration<String> keyEnum = syncSharedData.keys();
        while (keyEnum.hasMoreElements())
        {
            String key = keyEnum.nextElement();
            sharedData.put(key, syncSharedData.get(key));
        }
        for (ISaveableObject object : savedObjectList) object.sync_out(sharedData);
    }

    /**
     * Only Integer, Float, Long, Boolean and String values are stored and indexed; other values
     * keep type 0 and are skipped. Keys score=5 and name="A" give META-INFO "score::I\nname::S\n"
     * in hash order.
     */
    public void save()
    {
        if (this.preferences != null)
        {
            Enumeration<String> keyEnum = syncSharedData.keys();
            String keyList = "";
            while (keyEnum.hasMoreElements())
            {
                String key = keyEnum.nextElement();
                char type = 0;
                try
                {
                    Object obj = syncSharedData.get(key);
                    if (obj instanceof Integer)
                    {
                        this.preferences.putInteger(key, ((Integer) obj).intValue());
                        type = 'I';
                    }
                    else if (obj instanceof Float)
                    {
                        this.preferences.putFloat(key, ((Float) obj).floatValue());
                        type = 'F';
                    }
                    else if (obj instanceof Long)
                    {
                        this.preferences.putLong(key, ((Long) obj).longValue());
                        type = 'L';
                    }
                    else if (obj instanceof Boolean)
                    {
                        this.preferences.putBoolean(key, ((Boolean) obj).booleanValue());
                        type = 'B';
                    }
                    else if (obj instanceof String)
                    {
                        this.preferences.putString(key, (String) obj);
                        type = 'S';
                    }
                    if (type != 0)
                    {
                        keyList = keyList + key + "::" + type + "\n";
                    }
                }
                catch (Exception e)
                {
                    Gdx.app.debug("SaveData[" + ID + "]", "Can not save data with key \"" + key + "\" and type \"" + type + "\"");
                }
            }
            // keyList is still the original literal only when nothing was stored; in that case the
            // previous META-INFO is kept.
            if(keyList != "") this.preferences.putString("META-INFO", keyList);
            this.preferences.flush();
        }
    }

    /**
     * Removes every stored value including META-INFO, so isCanLoad turns false; the in-memory
     * tables are left untouched.
     */
    public void clear()
    {
        preferences.clear();
        preferences.flush();
    }

    /**
     * Loading depends on the META-INFO index that save writes, not on the individual value keys.
     */
    public boolean isCanLoad()
    {
        return preferences.contains("META-INFO") && preferences.getString("META-INFO") != "";
    }

    public void load()
    {
        if (this.preferences != null)
        {
            // The snapshot is emptied first, so keys absent from the index disappear even if their
            // values remain in preferences.
            syncSharedData.clear();
            String[] keyList;
            keyList = preferences.getString("META-INFO", "").split("\n");
            for (int idx = 0; idx < keyList.length; idx++)
            {
                // "score::I" gives key "score" and type 'I', taken from the first character of the
                // last part. An empty index splits to a single "" line, which has one part and is
                // logged as unparsable.
                String[] MetaInfo = keyList[idx].split("::");
                try
                {
                    if(MetaInfo.length >= 2)
                    {
                        String key = MetaInfo[0];
                        char type = MetaInfo[MetaInfo.length - 1].charAt(0);
                        Object o = null;
                        // A value missing from preferences comes back as false, 0 or ""; an
                        // unknown type letter leaves o null and is logged.
                        switch (type)
                        {
                            case 'B':
                                o = new Boolean(preferences.getBoolean(key, false));
                                break;
                            case 'F':
                                o = new Float(preferences.getFloat(key, 0.0f));
                                break;
                            case 'I':
                                o = new Integer(preferences.getInteger(key, 0));
                                break;
                            case 'L':
                                o = new Long(preferences.getLong(key, 0L));
                                break;
                            case 'S':
                                o = preferences.getString(key, "");
                                break;
                        }
                        if(o != null) syncSharedData.put(key, o);
                        else Gdx.app.debug("SaveData[" + ID + "]", "Can not load data with key \"" + key + "\" and type \"" + type + "\"");
                    }
                    else
                    {
                        Gdx.app.debug("SaveData[" + ID + "]", "Can not parse META-INFO");
                    }
                }
                catch (Exception e)
                {
                    Gdx.app.debug("SaveData[" + ID + "]", "Can not load data. Reason: " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Reads stored data into the snapshot, then hands it to the registered objects; syncSave does
     * the reverse order.
     */
    public void syncLoad()
    {
        load();
        sync_out();
    }

    public void syncSave()
    {
        sync_in();
        save();
    }
}
