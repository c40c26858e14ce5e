/*
 * Loads textures and names regions of them, falling back to an error texture when a file cannot be
 * loaded or a name is unknown. Loaded textures are cached by file path in one table, while the
 * regions that get and getTexture look up live in a second table keyed by ID; add,
 * addTextureRegion and addTileTexture fill only that second table. An optional resolver decides
 * which file a path maps to.
 */
package com.quavoto.woe.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Hashtable;

public class TextureManager {
	public interface IFileNameResolver {
		FileHandle getFile(String fileName);
	}

	private static Hashtable<String, Texture> textureTable = new Hashtable<String, Texture>();
	private static Hashtable<String, TextureRegion> textureRegionTable = new Hashtable<String, TextureRegion>();

	private static Texture nullTexture = null;
	private static TextureRegion nullTextureRegion = null;
	/**
	 * When set, loadTexture asks it for the file handle; when null, the path goes straight to the
	 * Texture constructor.
	 */
	public static IFileNameResolver fileNameResolver = null;

	private static Texture getNullTexture(){
		if (nullTexture == null){
			nullTexture = new Texture(Gdx.files.internal("data/ErrorTexture.png"));
		}
		return nullTexture;
	}

	private static TextureRegion getNullTextureRegion(){
		if (nullTextureRegion == null){
			nullTextureRegion = new TextureRegion(getNullTexture());
		}
		return nullTextureRegion;
	}


	public static void add(String ID, Texture texture){
		textureRegionTable.put(ID, new TextureRegion(texture));
	}

	public static Texture loadTexture(String path) {
		Texture result;
		result = textureTable.get(path);
		try{
			// A path already in the cache is returned without loading the file again.
			if (result == null) {
				Gdx.app.debug("TextureManager",
						"Load texture file \"" + path + "\"");
				if (fileNameResolver != null){
					result = new Texture(fileNameResolver.getFile(path));
				}else{
					result = new Texture(path);
				}
				textureTable.put(path, result);
			}
		}catch(Exception e){
			Gdx.app.error("TextureManager",
				"Can not load texture from file \"" + path + "\"");
			Gdx.app.error("TextureManager", e.getMessage());
			// The error texture is not cached under the path, so a later call for the same path
			// tries the load again.
			result = getNullTexture();
		}
		return result;
	}

	public static void addTextureRegion(String key, TextureRegion textureRegion){
		textureRegionTable.put(key, textureRegion);
	}

	public static void addTileTexture(String name, String[] tileNames, Texture tiles, int w, int h){
		// Cuts the sheet into w by h cells; tmp is indexed by row, then column.
		TextureRegion[][] tmp = TextureRegion.split(tiles, w, h);
		int h_size =  tmp.length;
		if (h_size > 0){
			int w_size = tmp[0].length;
			for (int i = 0; i < h_size; ++i){
				for (int j = 0; j < w_size; ++j){
					// Names are matched in row-major order: with 2 rows of 3 cells, tileNames[4]
					// names the cell at row 1, column 1, and cells past the end of tileNames are
					// skipped. Each region is stored under name + '.' + tile name.
					if ((i * w_size + j) < tileNames.length){
						textureRegionTable.put(name + '.' + tileNames[i * w_size + j], tmp[i][j]);
					}
				}
			}
		}
	}

	public static TextureRegion get(String ID){
		TextureRegion result = textureRegionTable.get(ID);
		// Unknown IDs get the shared error region rather than null.
		if (result == null)
			result = getNullTextureRegion();
		return result;
	}

	public static Texture getTexture(String ID){
		TextureRegion tr = textureRegionTable.get(ID);
		return (tr != null ? tr.getTexture() : getNullTexture());
	}
}
