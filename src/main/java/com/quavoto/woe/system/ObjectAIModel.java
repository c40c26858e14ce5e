/*
 * Keeps a global registry of named AI models and a per-object key/value store for AI state.
 * Constructing a model registers it under its ID, replacing any earlier model with that ID, and
 * get looks it up by name. The four hooks step, set, unset and death have empty bodies here for
 * subclasses to override.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.physics.box2d.Body;
import com.quavoto.woe.objects.Enemy;

import java.util.Hashtable;

public class ObjectAIModel
{
    // Static members
    private static Hashtable<String, ObjectAIModel> aiModelTable = new Hashtable<String, ObjectAIModel>();
    /**
     * Keyed by the game object, so lookups follow that object's equals and hashCode.
     */
    private static Hashtable<Object, Hashtable<String, Object>> aiSharedStorage = new Hashtable<Object, Hashtable<String, Object>>();

    // Static methods
    public static ObjectAIModel get(String name)
    {
        return aiModelTable.get(name);
    }

    /**
     * Creates the table on first access, so callers always receive a non-null table that persists
     * until removeSharedData.
     */
    public static Hashtable<String, Object> getSharedData(Object object)
    {
        Hashtable<String, Object> hTable = aiSharedStorage.get(object);
        if(hTable == null)
        {
            hTable = new Hashtable<String, Object>();
            aiSharedStorage.put(object, hTable);
        }
        return hTable;
    }

    /**
     * Clears the removed table too, so any code still holding it sees it empty.
     */
    public static void removeSharedData(Object object)
    {
        Hashtable<String, Object> hTable = aiSharedStorage.get(object);
        aiSharedStorage.remove(object);
        if(hTable != null) hTable.clear();
    }

    // Constructor
    public ObjectAIModel(String ID)
    {
        aiModelTable.put(ID, this);
    }

    // Methods
    public void step(Enemy object, Body physicsModel, float delta)
    {

    }

    public void set(Enemy object, Body physicsModel)
    {

    }
    public void unset(Enemy object, Body physicsModel)
    {

    }

    public void death(Enemy object, Body physicsModel)
    {

    }
}
