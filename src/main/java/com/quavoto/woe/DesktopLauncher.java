/*
 * Starts the game on the desktop in an LWJGL window of 1366 by 768 pixels, the stage size the
 * menus lay themselves out against.
 */
package com.quavoto.woe;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Desktop start of the game.
 */
public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Wrath of Energy";
		config.width = 1366;
		config.height = 768;
		new LwjglApplication(new WrathOfEnergyGameClass(), config);
	}
}
