/*
 * Keeps one static table of animation sprite groups keyed by name, so any code can register a
 * group once and later fetch it or one of its named animations.
 */
package com.quavoto.woe.managers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.quavoto.woe.system.AnimationSpriteGroup;

import java.util.Hashtable;

public class AnimationManager {
	private static Hashtable<String, AnimationSpriteGroup> animationsTable = new Hashtable<String, AnimationSpriteGroup>();

	public static void add(String name, AnimationSpriteGroup animations){
		animationsTable.put(name, animations);
	}

	public static AnimationSpriteGroup get(String name){
		return animationsTable.get(name);
	}

	public static Animation get(String group, String animation){
		// The group name must already be registered, because the looked-up group is used without a
		// null check.
		return animationsTable.get(group).get(animation);
	}
}
