package com.quavoto.woe.UI;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * Nine-part drawable: corners are drawn at their own size, and sides and background are tiled or
 * scaled into the remaining space.
 */
public class UITiledDrawable extends BaseDrawable
{
	public enum TileDirectionType
	{
		HORIZONTAL,								// Tile only horizontally
		VERTICAL,								// Tile only vertically
		BOTH									// Tile horizontally and vertically
	}
	
	public enum RenderType
	{
		TILED,									// Tile parts
		SCALED									// Scale parts
	} 
	
	// Default images indices
	public static final int CORNER_LT = 0;		// Left-Top
	public static final int CORNER_LB = 1;		// Left-Bottom
	public static final int CORNER_RT = 2;		// Right-Top
	public static final int CORNER_RB = 3;		// Right-Bottom

	public static final int SIDE_LEFT = 0;		// Left
	public static final int SIDE_RIGHT = 1;		// Right
	public static final int SIDE_TOP = 2;		// Top
	public static final int SIDE_BOTTOM = 3;	// Bottom
	
	// Textures to be drawn
    TextureRegion background;					// Back
	TextureRegion[] cornerTextures = new TextureRegion[4];
	TextureRegion[] sideTextures = new TextureRegion[4];
	
	// Rendering method
	RenderType sideRenderType = RenderType.SCALED;
	RenderType bcgRenderType = RenderType.TILED;
	TileDirectionType tileDirectionType = TileDirectionType.BOTH;
	
	// Constructors
	public UITiledDrawable()
	{
	}

	/**
	 * Loads standard texture (use #setTileMap to configure texture regions)
	 */
	public UITiledDrawable(TextureRegion image, int cornerWidth, int cornerHeight)
	{
		setTileMap(image, cornerWidth, cornerHeight);
	}
	
	/**
	 * Loads standard texture (use #setTileMap to configure texture regions)
	 */
	public UITiledDrawable(TextureRegion image, int cornerWidth, int cornerHeight, RenderType bcgRenderType, RenderType sideRenderType)
	{
		setTileMap(image, cornerWidth, cornerHeight);
		setBackgroundRenderType(bcgRenderType);
		setSideRenderType(sideRenderType);
	}

	/**
	 * Returns current tile direction
	 */
	public TileDirectionType getTileDirectionType()
	{
		return tileDirectionType;
	}
	
	/**
	 * Sets current tile direction
	 */
	public void setTileDirectionType(TileDirectionType type)
	{
		tileDirectionType = type;
	}
	
	/**
	 * Returns background rendering type
	 */
	public RenderType getBackgroundRenderType()
	{
		return bcgRenderType;
	}
	
	/**
	 * Sets background rendering type
	 */
	public void setBackgroundRenderType(RenderType value)
	{
		bcgRenderType = value;
	}
	
	/**
	 * Returns side rendering type
	 */
	public RenderType getSideRenderType()
	{
		return sideRenderType;
	}
	
	/**
	 * Sets side rendering type
	 */
	public void setSideRenderType(RenderType value)
	{
		sideRenderType = value;
	}
	
	/**
	 * Sets the drawable's margins and, if image is not null, splits it into 9 pieces:
	 * four corners, four sides and the background.
	 *       
	 * @param image Image to be drawn
	 * @param cornerWidth Corner width
	 * @param cornerHeight Corner height 
	 */
	public void setTileMap(TextureRegion image, int cornerWidth, int cornerHeight)
	{
		// cornerWidth sets both horizontal margins and cornerHeight both vertical ones; the margins
		// are set even when image is null.
		setLeftWidth(cornerWidth);
		setRightWidth(cornerWidth);
		setTopHeight(cornerHeight);
		setBottomHeight(cornerHeight);

		if (image != null)
		{
			// Example: a 64x32 image with 8 and 4 gives a 48x24 background at (8,4), 8x4 corners,
			// 8x24 left and right sides and 48x4 top and bottom sides. The image must be at least
			// twice each margin in both directions.
			int imageWidth = image.getRegionWidth();
			int imageHeight = image.getRegionHeight();
			
			// Create background
			background = new TextureRegion(image, cornerWidth, cornerHeight, imageWidth - (cornerWidth * 2), imageHeight - (cornerHeight * 2));
			
			// Create corners
			cornerTextures[0] = new TextureRegion(image, 0, 0, cornerWidth, cornerHeight);
			cornerTextures[1] = new TextureRegion(image, 0, imageHeight - cornerHeight, cornerWidth, cornerHeight);
			cornerTextures[2] = new TextureRegion(image, imageWidth - cornerWidth, 0, cornerWidth, cornerHeight);
			cornerTextures[3] = new TextureRegion(image, imageWidth - cornerWidth, imageHeight - cornerHeight, cornerWidth, cornerHeight);
			
			// Create sides
			sideTextures[0] = new TextureRegion(image, 0, cornerHeight, cornerWidth, imageHeight - cornerHeight * 2);
			sideTextures[1] = new TextureRegion(image, imageWidth - cornerWidth, cornerHeight, cornerWidth, imageHeight - cornerHeight * 2);
			sideTextures[2] = new TextureRegion(image, cornerWidth, 0, imageWidth - cornerWidth * 2, cornerHeight);
			sideTextures[3] = new TextureRegion(image, cornerWidth, imageHeight - cornerHeight, imageWidth - cornerWidth * 2, cornerHeight);
		}
	}
	
	/**
	 * Sets the corner region. Should be one of follows:
	 * <ul>
	 * <li>CORNER_LT - left-top corner
	 * <li>CORNER_LB - left-bottom corner
	 * <li>CORNER_RT - right-top corner
	 * <li>CORNER_RB - right-bottom corner
	 * </ul>
	 * @param cornerIndex
	 * @param cornerRegion
	 */
	public void setCornerRegion(int cornerIndex, TextureRegion cornerRegion)
	{
		// Out-of-range indices are ignored; null removes the corner, which then counts as zero
		// size in layout.
		if (cornerIndex >= 0 && cornerIndex < 4)
			cornerTextures[cornerIndex] = cornerRegion;
	}
	
	/**
	 * Sets the side region. Should be one of follows:
	 * <ul>
	 * <li>SIDE_LEFT - left side
	 * <li>SIDE_RIGHT - right side
	 * <li>SIDE_TOP - top side
	 * <li>SIDE_BOTTOM - bottom side
	 * </ul>
	 * @param sideIndex
	 * @param sideRegion
	 */
	public void setSideRegion(int sideIndex, TextureRegion sideRegion)
	{
		// Out-of-range indices are ignored; a null side is skipped when drawing.
		if (sideIndex >= 0 && sideIndex < 4)
			sideTextures[sideIndex] = sideRegion;
	}
	
	/**
	 * Sets the background region
	 * @param backgroundRegion
	 */
	public void setBackgroundRegion(TextureRegion backgroundRegion)
	{
		this.background = backgroundRegion;
	}
	
	private float getCornerWidth(int pos)
	{
		// Missing corners count as 0, so neighbouring sides and background extend to the edge.
		return (cornerTextures[pos] != null ? cornerTextures[pos].getRegionWidth() : 0);
	}
	
	private float getCornerHeight(int pos)
	{
		return (cornerTextures[pos] != null ? cornerTextures[pos].getRegionHeight() : 0);
	}
	
	@Override
	public void draw (Batch batch, float x, float y, float width, float height)
	{
		// Draw background
		if (background != null) switch(bcgRenderType)
		{
			case TILED:
			{
				float regionWidth = background.getRegionWidth();
				float regionHeight = background.getRegionHeight();
				
				float dstWidth = width - getCornerWidth(CORNER_LB) - getCornerWidth(CORNER_RT);
				float dstHeight = height - getCornerHeight(CORNER_LT) - getCornerHeight(CORNER_LB);
				float dstX = x + getCornerWidth(CORNER_LB);
				float dstY = y + getCornerHeight(CORNER_LT);
				
				float u = background.getU();
				float v = background.getV();
				Texture texture = background.getTexture();
				
				// Columns are outer and rows inner. The last tile in each direction is cropped:
				// its u2 and v2 come from the shortened size, so it shows the region's leading
				// part instead of a squashed copy.
				for(float i = 0; i <= dstWidth; i += regionWidth)
					for(float j = 0; j <= dstHeight; j += regionHeight)
					{
						// Example: dstWidth 100 with 48-wide tiles gives widths 48, 48 and 4.
						float width_ = Math.min(regionWidth, dstWidth - i);
						float height_ = Math.min(regionHeight, dstHeight - j);
						float u2 = u + width_ / texture.getWidth();
						float v2 = v + height_ / texture.getHeight();
						
						batch.draw(texture, dstX + i, dstY + j, width_, height_, u, v, u2, v2);
					}
			}
			break;

			case SCALED:
				batch.draw(background, x + getCornerWidth(CORNER_LB), y + getCornerHeight(CORNER_LT),
						0, 0,
						width - getCornerWidth(CORNER_LB) - getCornerWidth(CORNER_RT), height - getCornerHeight(CORNER_LT) - getCornerHeight(CORNER_LB),
						1, 1, 0);	
				break;
		}
		
		// Draw corners
		for(int i = 0; i < 4; i++)
		{
			if (cornerTextures[i] != null)
			{
				float width_ = cornerTextures[i].getRegionWidth();	
				float height_ = cornerTextures[i].getRegionHeight();
				float x2 = x;
				float y2 = y;
				
				// Indices 0 and 2 sit at the top, 2 and 3 at the right; index 1 stays at (x, y).
				if (i == CORNER_LT || i == CORNER_RT)
					y2 += height - height_;
				
				if (i == CORNER_RB || i == CORNER_RT)
					x2 += width - width_;
				
				batch.draw(cornerTextures[i], x2, y2, 0, 0, width_, height_, 1, 1, 0);
			}
		}
		
		// Draw sides
		for(int i = 0; i < 4; i++)
		{
			if (sideTextures[i] == null)
				continue;

			float x2 = x;
			float y2 = y;
			float width_ = sideTextures[i].getRegionWidth();
			float height_ = sideTextures[i].getRegionHeight();
			float targetWidth = width;
			float targetHeight = height;
			
			switch (i)
			{
				case SIDE_LEFT:
					y2 += getCornerHeight(CORNER_LB);
					targetHeight -= getCornerHeight(CORNER_LB) + getCornerHeight(CORNER_LT);
					break;
					
				case SIDE_RIGHT:
					y2 += getCornerHeight(CORNER_RB);
					targetHeight -= getCornerHeight(CORNER_RB) + getCornerHeight(CORNER_RT);
					// The right and top strips are placed by their own size, measured back from
					// the far edge.
					x2 += width - width_;
					break;
					
				case SIDE_TOP:
					x2 += getCornerWidth(CORNER_LT);
					targetWidth -= getCornerWidth(CORNER_LT) + getCornerWidth(CORNER_RT);
					y2 += height - height_;
					break;
					
				case SIDE_BOTTOM:
					x2 += getCornerWidth(CORNER_LB);
					targetWidth -= getCornerWidth(CORNER_LB) + getCornerWidth(CORNER_RB);
					break;
			}
			
			switch (sideRenderType)
			{
				case TILED:
				{
					float u = sideTextures[i].getU();
					float v = sideTextures[i].getV();
					Texture texture = sideTextures[i].getTexture();
					
					switch(i)
					{
						case SIDE_LEFT:
						case SIDE_RIGHT:
							// Tiles stop at the target length; the final piece is cropped through
							// v2 the same way as the background.
							for(float j = 0; j < targetHeight; j += height_)
							{
								float height2 = Math.min(height_, targetHeight - j);
								float v2 = v + height2 / texture.getHeight();
								float u2 = sideTextures[i].getU2();
								batch.draw(texture, x2, y2 + j, width_, height2, u, v, u2, v2);
							}
							break;
							
						case SIDE_BOTTOM:
						case SIDE_TOP:
							for(float j = 0; j < targetWidth; j += width_)
							{
								float width2 = Math.min(width_, targetWidth - j);
								float u2 = u + width2 / texture.getWidth();
								float v2 = sideTextures[i].getV2();
								// The origin is moved up by height_ because the height is
								// negative, so the strip still covers y2 to y2 + height_, flipped
								// vertically.
								batch.draw(texture, x2 + j, y2 + height_, width2, -height_, u, v, u2, v2);
							}
							break;
					}
				}
				break;
				
				case SCALED:
					// Scaling applies only along the edge, and origin (0,0) keeps growth anchored
					// at (x2, y2). Example: a target of 84 with a 48-wide strip gives scale 1.75.
					float width2 = (i != SIDE_LEFT && i != SIDE_RIGHT ? targetWidth / width_ : 1);
					float height2 = (i != SIDE_BOTTOM && i != SIDE_TOP ? targetHeight / height_ : 1);
					batch.draw(sideTextures[i], x2, y2, 0, 0, width_, height_, width2, height2, 0);
					break;
			}
		}
	}
}
