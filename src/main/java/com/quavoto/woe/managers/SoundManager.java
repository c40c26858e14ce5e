/*
 * Registers sounds under string keys, allowing several variants per key, and plays a randomly
 * chosen variant at the volume from the game settings. Lookups that find no sound fall back to a
 * warning sound loaded on first use.
 */
package com.quavoto.woe.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.quavoto.woe.system.GameSettings;

import java.util.ArrayList;
import java.util.Hashtable;

public class SoundManager {
	public static class SoundList{
		 String ID;
		 ArrayList<Sound> SoundList;

		 public SoundList(String ID) {
			this.ID = ID;
			this.SoundList = new ArrayList<Sound>();
		}

		 public void add(Sound sound){
			 SoundList.add(sound);
		 }

		 public Sound get(){
			 // Rounds a random value in [0, size-1): with three sounds, values below 0.5 give 0,
			 // values up to 1.5 give 1 and the rest give 2, so the middle entry comes up twice as
			 // often as each end.
			 Sound result = SoundList.get((int) Math.round(Math.random() * (SoundList.size() - 1)));
			 if (result == null)
				 result = getNullSound();
			 return result;
		 }

		 public Sound get(int idx){
			 return SoundList.get(idx);
		 }
	}

	private static Hashtable<String, SoundList> soundsTable = new Hashtable<String, SoundList>();
	/**
	 * Cached fallback sound, created lazily by getNullSound so it is loaded only when a lookup
	 * first misses.
	 */
	private static Sound nullSound = null;

	private static Sound getNullSound(){
		if (nullSound == null){
			nullSound = Gdx.audio.newSound(Gdx.files.internal("data/Sound/warning.wav"));
		}
		return nullSound;
	}

	public static boolean isNullSound(Sound sound){
		return (sound == null) || (sound == nullSound);
	}

	public static void add(String key, String Path){
		try{
			add(key, Gdx.audio.newSound(Gdx.files.internal(Path)));
		}catch (Exception e){
			Gdx.app.error("SoundManager", e.getLocalizedMessage());
		}
	}

	public static void add(String ID, Sound sound){
		// Null sounds are dropped, and a key's list is created only together with its first sound,
		// so lists built here always hold at least one sound.
		if (sound != null){
			SoundList list = soundsTable.get(ID);
			if (list == null){
				list = new SoundList(ID);
				soundsTable.put(ID, list);
			}
			list.add(sound);
		}
	}

	public static SoundList get(String key){
		return soundsTable.get(key);
	}

	public static Sound getSound(String key){
		SoundList list = get(key);
		return (list != null ? list.get() : getNullSound());
	}

	public static void playSound(String key){
		getSound(key).play(GameSettings.getSoundVolume());
	}
}
