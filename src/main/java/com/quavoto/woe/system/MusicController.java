/*
 * Holds loaded tracks in per-category lists and plays a random track from the requested category.
 * As the completion listener of whatever it plays, it chains to another random track of the same
 * category. currentPlay and lastType are shared by play, stop and onCompletion; the constructor
 * runs init, which also reads the volume from GameSettings.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicController implements Music.OnCompletionListener
{
    public enum MusicType
    {
        Menu,
        Wait,
        Battle
    }

    ArrayMap<MusicType, List<Music>> musicArrayMap = null;
    Music currentPlay = null;
    Random rnd = null;
    float volume = 1.0f;
    MusicType lastType = MusicType.Menu;

    public MusicController()
    {
        init();
    }

    /**
     * Creates the lists and Random only if they are missing, so calling it again keeps loaded
     * tracks but re-reads the volume setting.
     */
    public void init()
    {
        if(musicArrayMap == null)
        {
            musicArrayMap = new ArrayMap<MusicType, List<Music>>();
            musicArrayMap.put(MusicType.Menu, new ArrayList<Music>());
            musicArrayMap.put(MusicType.Wait, new ArrayList<Music>());
            musicArrayMap.put(MusicType.Battle, new ArrayList<Music>());
        }
        if(rnd == null)
        {
            rnd = new Random();
        }
        volume = GameSettings.getMusicVolume();
    }

    /**
     * A track that fails to load is logged and left out, so its category may stay empty and play
     * then does nothing.
     */
    public void addMusic(MusicType type, String path)
    {
        try
        {
            Music music = Gdx.audio.newMusic(Gdx.files.internal(path));
            if(music != null) musicArrayMap.get(type).add(music);
        }
        catch (Exception e)
        {
            Gdx.app.error("MusicController", "Can not create music from \"" + path + "\"\n" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onCompletion(Music music)
    {
        // stop clears currentPlay so play will start a track even though the category is
        // unchanged.
        stop();
        // Removing the finished track during the random pick means a category with two or more
        // tracks never repeats the same one twice in a row. It is then appended again, which moves
        // it to the end of the list; a lone track simply replays.
        if(musicArrayMap.get(lastType).size() > 1)
        {
            musicArrayMap.get(lastType).remove(music);
            play(lastType);
            musicArrayMap.get(lastType).add(music);
        }
        else play(lastType);
    }

    /**
     * Clamps to [0, 1], so 1.5 becomes 1, and applies the value to the playing track immediately.
     */
    public void setVolume(float volume)
    {
        this.volume = volume;
        if(this.volume < 0) this.volume = 0;
        if(this.volume > 1.0f) this.volume = 1.0f;
        if(currentPlay != null) currentPlay.setVolume(this.volume);
    }

    public float getVolume()
    {
        return this.volume;
    }

    public void stop()
    {
        if(currentPlay != null) currentPlay.stop();
        currentPlay = null;
    }

    public void play(MusicType type)
    {
        if(musicArrayMap == null)
        {
            Gdx.app.debug("MusicController", "Music system not initialized");
            return;
        }
        // Requesting the category that is already playing does nothing, so play can be called
        // repeatedly without restarting the track.
        if(type != lastType || currentPlay == null)
        {
            int count = musicArrayMap.get(type).size();
            // With no tracks for the category, nothing changes: the current track keeps playing
            // and lastType stays as it was.
            if(count > 0)
            {
                lastType = type;
                int idx = rnd.nextInt(count);
                if(currentPlay != null) currentPlay.stop();
                currentPlay = musicArrayMap.get(type).get(idx);
                currentPlay.setVolume(volume);
                currentPlay.setOnCompletionListener(this);
                currentPlay.play();
            }
        }
    }
}
