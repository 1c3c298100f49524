/*
 * Wraps either a tileset strip or a Building as a drawable map item with a world-space bounding
 * rectangle, which draw uses to skip off-screen items. A tileset object gets its rectangle once,
 * at creation, from the image height. A building object takes its rectangle from the sprite's
 * current frame through updateBuildingMessage, which has to be run again after the sprite's frame
 * changes. Both anchor at the bottom of a grid cell: tiles rise upward from drawY, and sprites are
 * drawn at the cell's bottom-centre, drawX+12, drawY+24.
 */
package caltetec.android.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import caltetec.android.main.Common;
import caltetec.android.main.Image;
import caltetec.android.main.ViewDraw;

public class MapObject {
	
	public static final byte TYPE_TILESET  = 0;
	public static final byte TYPE_BUILDING = 1;
	
	/**
	 * Selects the branch in draw, either TYPE_TILESET or TYPE_BUILDING.
	 */
	byte type;
	
	/**
	 * Values are narrowed to short, so anything outside the short range wraps.
	 */
	public void setRectangle(int rx, int ry, int width, int height) {
		this.rectangleX = (short) rx;
		this.rectangleY = (short) ry;
		
		this.rectangleWidth = (short) width;
		this.rectangleHeight = (short) height;
	}
	
	//TileSet draw information
	short rectangleX, rectangleY;
	short rectangleWidth, rectangleHeight;
	/**
	 * How far the current frame rises above the sprite anchor, never negative.
	 */
	short rectageCrossHeight;
	Image img;
	short tileIndex;
	byte translatebaseType;
	int translateType;
	short drawX, drawY;
	short tileImageWidth;
	public Building building;
	
	/**
	 * Returns null for a null image. With gx 2, gy 3, countTile 2 and an image height of 48, drawX
	 * is 48, drawY is 96 (the cell bottom) and the rectangle is (48, 48, 48, 48).
	 */
	public static MapObject createTileSetObject(Image img, int gx, int gy, int index, int countTile, byte translatebaseType) {
		if (img == null)
			return null;
		
		MapObject obj = new MapObject();
		obj.type = MapObject.TYPE_TILESET;
		// The translate value is worked out once here and reused on every draw.
		obj.translateType = ViewDraw.getTranslate(translatebaseType);
		obj.img = img;
		obj.translatebaseType = translatebaseType;
		obj.tileIndex = (short) index;
		obj.tileImageWidth = (short) (countTile * 24);
		obj.drawX = (short) (gx * 24);
		obj.drawY = (short) (gy * 24 + 24);
		obj.setRectangle(obj.drawX, obj.drawY - img.getHeight(), obj.tileImageWidth, img.getHeight());
		
		return obj;
	}
	
	public static MapObject createBuildingObject(Building building) {
		if (building == null)
			return null;
		
		MapObject obj = new MapObject();
		obj.type = MapObject.TYPE_BUILDING;
		obj.building = building;
		obj.drawX = building.px;
		obj.drawY = building.py;
		
		obj.updateBuildingMessage();
		return obj;
	}
	
	/**
	 * Returns early, leaving the rectangle as it was, when the building, sprite, current animation
	 * or frame rectangle is missing.
	 */
	public void updateBuildingMessage() {
		if (this.building == null) {
			return ;
		}
		
		if (this.building.sprite == null) {
			return;
		}
		
		if (this.building.sprite.getCurAnimation() == null) {
			return;
		}
		
		short[] rectangle = this.building.sprite.getFrameRectangle();
		if (rectangle == null) {
			return;	
		}
		
		// Frame offsets are relative to the bottom-centre anchor. With drawX 72, drawY 48 and
		// frame (-20, -40, 40, 44), the rectangle becomes (64, 32, 40, 44).
		this.setRectangle((rectangle[0] + this.drawX + 12), rectangle[1] + this.drawY + 24, rectangle[2], rectangle[3]);
		// A frame top at -40 gives 40. A frame starting below the anchor would give a negative
		// value, which is clamped to 0.
		rectageCrossHeight = (short) (0 - rectangle[1]);
		if (rectageCrossHeight < 0)
			rectageCrossHeight = 0;
	}
	
	/**
	 * Returns true only when a tile or a visible sprite was drawn. The rectangle is shifted by the
	 * camera and tested against the screen first.
	 */
	public boolean draw(Canvas canvas, int baseX, int cameraX, int cameraY, Paint paint) {
		if (Common.isColliding(rectangleX + cameraX, rectangleY + cameraY, rectangleWidth, rectangleHeight, 0, 0, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT) == false) {
			return false;
		}
		if (this.type == TYPE_TILESET) {
			int x = baseX;
			// Base type 1 moves the source x by 24 minus the strip width, so a 48-pixel strip
			// starts 24 pixels left of baseX.
			if (this.translatebaseType == 1) {
	            int tileOut = 24 - tileImageWidth;
	            x  += tileOut;
			}
			ViewDraw.drawTranslateImage(canvas, img, this.translateType,
					 x, 0, tileImageWidth, img.getHeight(), drawX + cameraX, 
					 drawY + cameraY - img.getHeight(), ViewDraw.WIDTH_RATIO);
		}else{
			// A building without a sprite, or with a hidden one, reports that nothing was drawn.
			if (this.building.sprite == null) {
				return false;
			}else{
				if (this.building.sprite.isSpriteVisible() == false) {
					return false;
				}else{
					building.sprite.draw(canvas, drawX + 12 + cameraX, drawY + 24 + cameraY, paint);
				}
			}
		}
		return true;
	}
}
