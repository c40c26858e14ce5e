/*
 * Queues asset-loading jobs and runs them one per call, so loading can be spread over many frames.
 * The public load methods only append a LoadAction to a FIFO deque. load_step pops the head and
 * runs it; each action reads files through Gdx.files and hands the result to the matching static
 * manager. Once the deque is empty, every further load_step call runs endLoadHandler (if set) and
 * returns true, so the caller should stop stepping after the first true.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quavoto.woe.managers.EffectManager;
import com.quavoto.woe.managers.FontManager;
import com.quavoto.woe.managers.SoundManager;
import com.quavoto.woe.managers.TextureManager;

import java.util.ArrayDeque;

public abstract class BaseLoader {
	/**
	 * Used as a FIFO: add appends at the tail and pop takes from the head, so actions run in the
	 * order they were queued.
	 */
	protected ArrayDeque<LoadAction> loadActions = new ArrayDeque<LoadAction>();

	public Runnable endLoadHandler = null;

	public BaseLoader() {
		super();
	}
	
	public int count() {
		return loadActions.size();
	}

	/**
	 * Runs at most one action per call and returns false whenever it ran one, including the last.
	 * With three queued actions, the first three calls return false and the fourth runs
	 * endLoadHandler and returns true.
	 */
	public boolean load_step() {
		boolean hasAction=loadActions.size()>0;
		if (hasAction) {
			LoadAction action = loadActions.pop();
			if (action != null)
				action.doAction();
		} else if (this.endLoadHandler !=null)
		{
			Gdx.app.debug("Loader", "Loading complete");
			this.endLoadHandler.run();
		}

		return !hasAction;
	}
	
	public void EffectLoad(String key, String path) {
		loadActions.add(new BaseLoader.EffectLoadAction(key, path));
	}
	
	public void FontLoad(String key, String path, String texturePath) {
		loadActions.add(new BaseLoader.FontLoadAction(key, path, texturePath));
	}
	
	public void TextureLoad(String key, String path) {
		loadActions.add(new BaseLoader.TextureLoadAction(key, path));
	}

	public void TextureLoad(String key, String tilesetName[], String path, int tileWidht, int tileHeight) {
		loadActions.add(new BaseLoader.TextureLoadAction(key, tilesetName, path, tileWidht, tileHeight));
	}
	
	/**
	 * Despite the tile-size parameter names, this queues a single region at origin 0,0 of
	 * tileWidht by tileHeight, the same as the six-argument form with x and y set to 0.
	 */
	public void TextureLoad(String key, String path, int tileWidht, int tileHeight) {
		loadActions.add(new BaseLoader.TextureLoadAction(key, path, 0, 0, tileWidht, tileHeight));
	}
	
	public void TextureLoad(String key, String path, int x, int y, int w, int h) {
		loadActions.add(new BaseLoader.TextureLoadAction(key, path, x, y, w, h));
	}

	public void SoundLoad(String key, String path) {
		loadActions.add(new BaseLoader.SoundLoadAction(key, path));
	}
	
	public void AnimationLoad(String path) {
		loadActions.add(new BaseLoader.AnimationLoadAction(path));
	}
	
	protected interface LoadAction {
		void doAction();
	};
	
	
	private class EffectLoadAction implements LoadAction {
		private String key;
		private String path;
		
		public EffectLoadAction(String key, String path) {
			this.key=key;
			this.path=path;
		}
		
		@Override
		public void doAction() {
			Gdx.app.debug("Loader", "Effect \""+key+"\" from \""+path+"\" start loading");
			ParticleEffect effect = new ParticleEffect();				
			// The second handle is the directory the effect loads its emitter images from, so
			// those image files must sit in data/Particles/.
			effect.load(Gdx.files.internal(path), Gdx.files.internal("data/Particles/"));
			EffectManager.add(key, effect);
		}
	};
	
	private class FontLoadAction implements LoadAction {
		private String key;
		private String path;
		private String texturePath;
		
		public FontLoadAction(String key, String path, String texturePath) {
			this.key=key;
			this.path=path;
			this.texturePath=texturePath;
		}
		
		@Override
		public void doAction() {
			Gdx.app.debug("Loader", "Font \""+key+"\" from \""+path+"\" start loading");
			Texture texture = new Texture(Gdx.files.internal(texturePath));
			// Linear filtering is set for both minification and magnification before the texture
			// is wrapped. The whole texture becomes the font's region, and false means the glyphs
			// are not flipped.
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			FontManager.add(key, new BitmapFont(Gdx.files.internal(path), new TextureRegion(texture), false));
		}
	};
	
	private class TextureLoadAction implements  LoadAction {
		/**
		 * Selects how doAction registers the texture: 0 registers the whole texture, 1 registers
		 * named tiles, and 2 registers an x, y, w, h sub-region. Each constructor fixes this
		 * value.
		 */
		private int actionID=0;
		private String key;
		private String path;
		private String tileNames[];
		int x, y, w, h;
		
		public TextureLoadAction(String key, String path) {
			actionID=0;
			this.key=key;
			this.path=path;
		}

		public TextureLoadAction(String key, String path,int x, int y, int w, int h) {
			actionID=2;
			this.key=key;
			this.path=path;
			this.x=x;
			this.y=y;
			this.w=w;
			this.h=h;
		}
		
		/**
		 * In this mode w and h carry the tile size, and x and y stay at 0.
		 */
		public TextureLoadAction(String key, String tileNames[], String path, int tileWidht, int tileHeight) {
			actionID=1;
			this.key=key;
			this.path=path;
			this.tileNames=tileNames;
			this.w=tileWidht;
			this.h=tileHeight;
		}
		
		@Override
		public void doAction() {
			// The texture is loaded the same way in every mode; only the registration call below
			// differs.
			Texture texture = TextureManager.loadTexture(path);
			
			switch(actionID) {
				case 0: 
					TextureManager.add(key, texture); break;
				case 1: 
					TextureManager.addTileTexture(key, tileNames, texture, w, h); break;
				case 2: 
					TextureManager.addTextureRegion(key, new TextureRegion(texture, x, y, w, h)); break;
			}
		}
	};
	
	private class SoundLoadAction implements  LoadAction {
		private String key;
		private String path;
		
		public SoundLoadAction(String key, String path) {
			this.key=key;
			this.path=path;
		}
		
		@Override
		public void doAction() {
			Gdx.app.debug("Loader", "Sound \""+key+"\" from \""+path+"\" start loading");
			// The manager receives the path itself rather than a loaded object.
			SoundManager.add(key, path);
		}
	};
	
	private class AnimationLoadAction implements  LoadAction {
		private String path;
		
		public AnimationLoadAction(String path) {
			this.path=path;
		}
		
		@Override
		public void doAction() {
			// The instance is not kept here, so any effect comes from the AnimationSpriteGroup
			// constructor itself.
			new AnimationSpriteGroup(path);
		}
	};

}
