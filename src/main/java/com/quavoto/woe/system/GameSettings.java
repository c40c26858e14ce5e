/*
 * Holds user settings in static fields, applies them to the running app, and persists them to
 * libGDX Preferences named "WoE.Settings". Load reads each stored value with the current field as
 * the default, and passes most of them through setters so that display mode, fullscreen and volume
 * take effect. Save writes the fields back and flushes. Display modes are built once into a cached
 * list sorted by area; display_mode_id indexes that list, and getPrimaryDisplayMode lazily
 * resolves the id to the desktop mode.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GameSettings {
	private static Preferences gameSettings = null;
	
	private static boolean hotkeys_right = false;
	private static boolean left_hand = true;
	private static boolean isFullscreen = true;
	private static float sound_volume = 1.0f, music_volume = 1.0f;
	
	private static String last_username = "";
	
	private static int display_mode_id = -1;
	private static boolean enable_vibration = true;

	/**
	 * Filled on the first getDisplayModeList call and never rebuilt afterwards; display_mode_id is
	 * an index into it.
	 */
	private static DisplayMode[] displayArray = null;

	public static void setHotkeys_Right(boolean value) {
		if (hotkeys_right != value) {
			hotkeys_right = value;
			
			// The tower UI is refreshed only when the value actually changes and a tower exists.
			if (GameClass.tower!=null)
				GameClass.tower.updateUI();
		}
	}
	
	public static boolean getHotkeys_Right() {
		return hotkeys_right;
	}
	
	public static void setLeftHand(boolean value) {
		if (left_hand != value) {
			left_hand = value;
			
		}
	}	
	
	public static boolean isVibrationEnabled() {
		return enable_vibration;
	}	

	public static void setVibrationEnabled(boolean state) {
		enable_vibration=state;
	}	
	
	public static boolean isLeftHand() {
		return left_hand;
	}
	
	public static void setSoundVolume(float value) {
		// Clamped to the range 0 to 1, so 1.5 is stored as 1.0. The sound volume is only stored,
		// whereas the music volume below is also pushed to the live player.
		sound_volume=MathUtils.clamp(value, 0.0f, 1.0f);
	}
	
	public static float getSoundVolume() {
		return sound_volume;
	}
	
	public static void setMusicVolume(float value) {
		music_volume=MathUtils.clamp(value, 0.0f, 1.0f);
		
		if (GameClass.music!=null)
			GameClass.music.setVolume(music_volume);
	}
	
	public static float getMusicVolume() {
		return music_volume;
	}

	/**
	 * Keeps only modes with the desktop's bit depth and refresh rate, then orders them by pixel
	 * area, largest first, using pairwise swaps. For example, 1920x1080 (2,073,600 pixels) comes
	 * before 1280x720 (921,600 pixels).
	 */
	public static DisplayMode[] getDisplayModeList() {
		if (displayArray==null) {
			DisplayMode[] displayModeArray = Gdx.graphics.getDisplayModes();
			int bpp = Gdx.graphics.getDesktopDisplayMode().bitsPerPixel;
			int hz = Gdx.graphics.getDesktopDisplayMode().refreshRate;
			
			ArrayList<DisplayMode> displayModeList = new ArrayList<DisplayMode>();
			
			for (DisplayMode displayMode : displayModeArray) {
				if ((displayMode.bitsPerPixel==bpp) && (displayMode.refreshRate==hz)) {
					displayModeList.add(displayMode);
				}
			}
			
			displayArray = new DisplayMode[displayModeList.size()];
			for (int idx = 0; idx < displayModeList.size(); idx++) {
				displayArray[idx] = displayModeList.get(idx);
			}
			
			for (int i = 0; i < displayArray.length; i++) {
				for (int j = i+1; j < displayArray.length; j++) {
					if (displayArray[i].width * displayArray[i].height < displayArray[j].width * displayArray[j].height) {
						DisplayMode tmp = displayArray[i];
						displayArray[i] = displayArray[j];
						displayArray[j] = tmp;
					}
				}
			}	
		}
		
		return displayArray;
	}
	
	/**
	 * The comparison with getPrimaryDisplayMode also builds displayArray on supporting platforms
	 * before it is indexed here. An out-of-range id is still stored, but no mode is applied.
	 */
	public static void setPrimaryDisplayMode(int id) {
		if (id != getPrimaryDisplayMode()) {		
			try {
				if (Gdx.graphics.supportsDisplayModeChange()) {
					display_mode_id = id;
					if ((id>=0) && (id < displayArray.length)) {
						DisplayMode displayMode = displayArray[display_mode_id];
						Gdx.graphics.setDisplayMode(displayMode.width, displayMode.height, Gdx.graphics.isFullscreen());
					}
				}
			} catch (Exception ex) {
				// The failure is only logged, and display_mode_id has already been changed by this
				// point.
				Gdx.app.error("ChangeSettings", "can not change primary display mode to \""
						+(((id>=0) && (id < getDisplayModeList().length)) ? getDisplayModeList()[id] : "<unknow>") + "\"");
			}
		}
	}

	/**
	 * Returns -1 on platforms without display-mode changes. Otherwise, the first call walks the
	 * sorted list counting until it finds a mode whose string form matches the desktop mode. If
	 * none matches, the count ends at the list length and is reset to 0, which is the largest
	 * mode.
	 */
	public static int getPrimaryDisplayMode() {
		int result=-1;
		
		if (Gdx.graphics.supportsDisplayModeChange()) {
			if (displayArray == null)
				getDisplayModeList();
			
			if (display_mode_id < 0) {
				display_mode_id = 0;
				DisplayMode desctopDisplayMode = Gdx.graphics.getDesktopDisplayMode();
				
				for (DisplayMode displayMode : displayArray) {
					if (displayMode.toString().equals(desctopDisplayMode.toString())) {
						break;
					}
					display_mode_id++;
				}
				
				if ((display_mode_id < 0) || (display_mode_id >= displayArray.length)) {
					display_mode_id = 0;
				}
			}		
			
			result= display_mode_id;
		}

		return result;
	}	

	/**
	 * Switching to windowed always uses 800x480. Fullscreen uses the selected mode, or the desktop
	 * mode when the id is out of range.
	 */
	public static void setIsFullscreen(boolean value)
	{
	  if (Gdx.graphics.supportsDisplayModeChange())
	  {
	    if (Gdx.graphics.isFullscreen() != value)
	    {
	    	DisplayMode displayMode;
	    	
	    	if ((display_mode_id >= 0) && (display_mode_id < displayArray.length)) {
	    		displayMode=displayArray[display_mode_id];
	    	} else {
	    		displayMode=Gdx.graphics.getDesktopDisplayMode();
	    	}
	    	
	      isFullscreen = value;
	      
	      int w=!isFullscreen ? 800 : displayMode.width;
	      int h=!isFullscreen ? 480 : displayMode.height;
	      
	      if (Gdx.graphics.setDisplayMode(w, h, isFullscreen))
	      {
	    	  
	        Gdx.graphics.requestRendering();
	      } else
	      {
	        Gdx.app.error("ChangeSettings", "Can not change display mode to "+(Gdx.graphics.isFullscreen() ? "windowed" : "fullscreen"));
	      }
	    }
	  } else
	  {
	    Gdx.app.debug("ChangeSettings", "Set fullscreen mode not supported in current platform");
	  }
	  
	  // After any attempt, the field is re-read from the real window, so an unsupported platform
	  // or a failed switch leaves it matching the actual state.
	  isFullscreen = Gdx.graphics.isFullscreen();
	}

	public static boolean getIsFullscreen() {
		return isFullscreen;
	}	
	
	public static void setLastUserName(String value) {
		last_username=value;
	}
	
	public static String getLastUserName() {
		return last_username;
	}
	
	public static void Load() {
		if (gameSettings==null)
			gameSettings = Gdx.app.getPreferences("WoE.Settings");
		
		// The display mode must be applied before fullscreen, so that setIsFullscreen finds
		// displayArray built and uses the chosen resolution.
		setPrimaryDisplayMode(gameSettings.getInteger("display_mode", display_mode_id));
		//Fullscreen setup		
		setIsFullscreen(gameSettings.getBoolean("isFullscreen", isFullscreen));
		
		// These are assigned directly rather than through setHotkeys_Right, so no tower UI refresh
		// happens during Load.
		hotkeys_right=gameSettings.getBoolean("hotkeys_right", hotkeys_right);		
		left_hand=gameSettings.getBoolean("left_hand", left_hand);
		
		setSoundVolume(gameSettings.getFloat("sound_volume", sound_volume));
		setMusicVolume(gameSettings.getFloat("music_volume", music_volume));
		setLastUserName(gameSettings.getString("last_username", last_username));
		setVibrationEnabled(gameSettings.getBoolean("vibration_enabled", enable_vibration));		
		// The language is optional; the locale changes only when one was stored.
		String lang=gameSettings.getString("lang", null);
		
		if (lang!=null) {
			LocaleStrings.setLocale(new Locale(lang));
		}
	}
	
	public static void Save() {
		if (gameSettings==null)
			gameSettings = Gdx.app.getPreferences("WoE.Settings");
		
		gameSettings.putBoolean("hotkeys_right", hotkeys_right);
		gameSettings.putBoolean("left_hand", left_hand);
		gameSettings.putBoolean("isFullscreen", isFullscreen);
		
		gameSettings.putFloat("sound_volume", sound_volume);
		gameSettings.putFloat("music_volume", music_volume);
		
		gameSettings.putString("last_username", last_username);
		gameSettings.putBoolean("vibration_enabled", enable_vibration);		
		
		gameSettings.putInteger("display_mode", display_mode_id);
		
		// Stored as a three-letter ISO 639-2 code, which Load passes straight to new Locale.
		gameSettings.putString("lang", LocaleStrings.getLocale().getISO3Language());
		gameSettings.flush();
	}
}
