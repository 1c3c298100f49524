/*
 * Loads a tile map from a binary asset, holds its tiles, blocking bits, buildings and NPCs, and
 * renders it to an Android Canvas through an off-screen bitmap of the flat tiles. fromByte parses
 * the stream and init turns the palette table into per-tile source positions; loadMapPalette then
 * decodes the palette images, builds the tall-tile objects and creates the buffer, and only after
 * that does renderMap draw anything. Each frame, logic animates tiles and NPCs, and renderMap
 * refills the buffer at the camera offset, blits it, then draws tall tiles, models and buildings
 * row by row. The camera offset and the image, palette and building caches are static, so all Map
 * instances share them. Static helpers pack and unpack map IDs, with the map type in bits 28-30, a
 * zone in bits 24-27 and an ID in the low bits.
 */
package caltetec.android.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alteto.quick.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.Image;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.view.MainLayout;

/**
 * Per-instance fields describe one loaded map; the static fields (offsets and caches) are shared
 * by every instance.
 */
public class Map {
	/**
	 * loadMap and loadMapPalette write the same "m/" prefix as a literal instead of reading this
	 * field.
	 */
	public static final String mapPath = "m/";
	/**
	 * File extension appended to the map ID by loadMap; it is not final, so it can be changed
	 * before loading.
	 */
	public static String mapString = ".m";
	/**
	 * Map types as returned by getTypeFromMapID from bits 28-30 of a map ID.
	 */
	public static final byte MAP_TYPE_WORLD = 0;
	public static final byte MAP_TYPE_COUNTRY = 1;
	public static final byte MAP_TYPE_FARM = 2;
	public static final byte MAP_TYPE_HOME = 3;
	public static final int HomeMapID = 121;
	public static final int HotMapID = 122;
	/**
	 * Country template map IDs; getZoneIDFromTemplateMapID counts zones from COUNTRYMAP_START_ID.
	 */
	public static final int COUNTRYMAP_START_ID = 11;
	public static final int COUNTRYMAP_END_ID = 30;
	/**
	 * Inclusive range tested by isBuildingMap against building IDs.
	 */
	public static final int BUILDING_START_ID = 51;
	public static final int BUILDING_END_ID = 100;
	public static final int ZONE_CENTER = 0;
	public static final int ZONE_EAST = 1;
	public static final int ZONE_WEST = 2;
	public static final int ZONE_SOUTH = 3;
	public static final int ZONE_NORTH = 4;

	/**
	 * Side of one grid cell in unscaled pixels; map size and bitmap placement multiply it by
	 * ViewDraw.WIDTH_RATIO.
	 */
	private static final int DRAW_GRID_SIZE = 24;

	/**
	 * Packs the image ID into the high 16 bits and the palette index into the low 16, e.g. image 5
	 * with palette 3 gives 0x00050003.
	 */
	public static int getPalKey(int imageIndex, int palIndex) {
		return ((imageIndex << 16) & 0xFFFF0000) | (palIndex & 0xFFFF);
	}

	/**
	 * Marks a palette as needed in a three-short request entry: palettes 0-11 use bits of list[1],
	 * palettes 12-23 bits of list[2].
	 */
	public static void makePalInShortList(short list[], byte palIndex) {
		if (list == null) {
			return;
		}
		// Only a full request entry (image ID plus two bit words) is accepted; other lengths are
		// ignored.
		if (list.length != REQ_IMAGE_SHORT_NUM) {
			return;
		}
		// For palIndex 14: div is 1 and shortOffset 2, so list[2] gets bit 2 (value 4) set.
		int div = palIndex / 12;
		int shortOffset = palIndex % 12;
		int listIndex = IMAGE_ID_SHORT_LENGTH + div;
		// Palette indexes of 24 or more point past the entry and are dropped without effect.
		if (listIndex >= 0 && listIndex < list.length) {
			list[listIndex] = (short) ((1 << shortOffset) | list[listIndex]);
		}
	}

	/**
	 * Builds the download list for map images and palettes not yet cached: one triplet per image
	 * ID, [id, bits for palettes 0-11, bits for 12-23], where bit 0 of the first word means the
	 * raw image itself is missing. For IDs [7,7,9] with palettes [0,3,0] and an empty cache the
	 * result holds [7,9,0] and [9,1,0].
	 */
	public static short[] getRequirePNG(short[] iamgeNames, byte[] palIndex, Map map) {
		// Trimming runs first, so the look-ups below see only what survives the trim.
		cleanCache(iamgeNames, MAX_MAP_CACHE);
		int size = iamgeNames.length;
		Hashtable imageIndexData = new Hashtable();
		for (int i = 0; i < size; i++) {
			short imageIndex = iamgeNames[i];
			byte palettIndex = palIndex[i];
			int palKey = getPalKey(imageIndex, palettIndex);
			Object image = mapImage.get(new Integer(imageIndex));
			Object pal = null;
			// Palette 0 needs only the raw image, so no palette entry is looked up for it.
			if (palettIndex > 0)
				pal = mapPalette.get(new Integer(palKey));
			if (image == null || pal == null) {
				// True when the image is missing, or a non-zero palette is missing.
				if (!(image != null && (palettIndex == 0 || pal != null))) {
					// Entries are grouped by image ID so that several palettes of one image share
					// a triplet; this table uses Short keys while mapImage uses Integer keys.
					short[] list = (short[]) (short[]) imageIndexData.get(new Short(imageIndex));
					if (list != null) {
						if (pal == null && palettIndex > 0) {
							makePalInShortList(list, palettIndex);
						}
					} else {
						list = new short[REQ_IMAGE_SHORT_NUM];
						list[0] = imageIndex;
						if (image == null) {
							// Bit 0 of list[1] requests the raw image data.
							makePalInShortList(list, (byte) 0);
						}
						if (pal == null && palettIndex > 0) {
							makePalInShortList(list, palettIndex);
						}
					}
					imageIndexData.put(new Short(imageIndex), list);
				}
			}
		}
		// Triplets follow the Hashtable's enumeration order, not the order of the input arrays.
		short list[] = new short[imageIndexData.size() * REQ_IMAGE_SHORT_NUM];
		Enumeration enumeration = imageIndexData.elements();
		int index = 0;
		while (enumeration.hasMoreElements()) {
			short listData[] = (short[]) (short[]) enumeration.nextElement();
			if (listData == null) {
				continue;
			}
			list[index++] = listData[0];
			list[index++] = listData[1];
			list[index++] = listData[2];
		}
		return list;
	}

	/**
	 * Sums the bytes of raw cached images only; palette data is not counted.
	 */
	public static int getCacheSize() {
		Enumeration enumeration = mapImage.elements();
		int total = 0;
		while (enumeration.hasMoreElements()) {
			byte[] data = (byte[]) (byte[]) enumeration.nextElement();
			if (data != null)
				total += data.length;

		}
		return total;
	}

	/**
	 * Trims the static image cache when its bytes exceed ref, keeping only the IDs in loadList and
	 * dropping every cached palette.
	 */
	public static void cleanCache(short loadList[], int ref) {
		// A null list empties the image cache outright but leaves palettes untouched.
		if (loadList == null) {
			mapImage.clear();
			return;
		}
		Enumeration enumeration = mapImage.elements();
		int total = 0;
		while (enumeration.hasMoreElements()) {
			byte[] data = (byte[]) (byte[]) enumeration.nextElement();
			if (data != null)
				total += data.length;
			// Counting stops as soon as the limit is passed, since the exact total is not needed.
			if (total > ref)
				break;
		}

		if (total <= ref) {
			return;
		}
		// A new table is built so that images not in loadList are released together with the old
		// one.
		Hashtable newHashtable = new Hashtable();
		for (int i = 0; i < loadList.length; i++) {
			Object key = new Integer(loadList[i]);
			Object value = mapImage.get(key);
			if (value != null)
				newHashtable.put(key, value);
		}

		mapImage = newHashtable;
		// Palettes are cleared in full because their images may have been dropped.
		mapPalette.clear();
	}

	/**
	 * Lists building sprites whose level data is not cached: pairs of [iconId - 9000, level
	 * bitmask]. When any are missing, the list is prefixed with getNoRequireBuildingPng's count
	 * and keys.
	 */
	public short[] getRequireBuilding() {
		// Once buildingCacheCount reaches the cap, all three building caches are emptied before
		// the scan.
		if (buildingCacheCount >= MAX_BUILDING_PNG_CACHE) {
			clearBuildingHash();
		}
		Hashtable imageIndexData = new Hashtable();
		if (buildingObjectList != null) {
			int i_count = buildingObjectList.length;
			for (int i = 0; i < i_count; i++) {
				int j_count = buildingObjectList[i].length;
				for (int j = 0; j < j_count; j++) {
					if (buildingObjectList[i][j] == null) {
						continue;
					}
					Building building = buildingObjectList[i][j].building;
					if (building == null) {
						continue;
					}
					byte level = building.level;
					// Levels above 10 share the level-10 sprite, which keeps the level bit within
					// a short.
					if (level > MAX_BUILDING_SPRITE_LEVEL) {
						level = MAX_BUILDING_SPRITE_LEVEL;
					}
					byte buildingSpr[] = null;
					Hashtable levelData = (Hashtable) buildingLevelSpriteData.get(new Short(building.iconId));
					if (levelData != null) {
						buildingSpr = (byte[]) (byte[]) levelData.get(new Byte(level));
					}
					if (buildingSpr == null) {
						// Each missing level sets one bit: levels 1 and 2 of one icon give mask 2
						// | 4 = 6.
						int levelBit = 1 << level;
						// Icon IDs are sent relative to 9000, so icon 9005 is requested as 5.
						short index = (short) (building.iconId - 9000);
						Object levelObj = imageIndexData.get(new Short(index));
						short list[] = null;
						if (levelObj != null) {
							list = (short[]) (short[]) levelObj;
							list[1] = (short) ((list[1]) | levelBit);
						} else {
							list = new short[2];
							list[0] = index;
							list[1] = (short) levelBit;
						}
						imageIndexData.put(new Short(index), list);
					}
				}

			}

		}
		int size = imageIndexData.size();
		short noLoadList[] = new short[size * 2];
		Enumeration enumeration = imageIndexData.elements();
		int index = 0;
		while (enumeration.hasMoreElements()) {
			short oListData[] = (short[]) (short[]) enumeration.nextElement();
			if (oListData == null) {
				continue;
			}
			noLoadList[index++] = oListData[0];
			noLoadList[index++] = oListData[1];
		}

		// With nothing missing the empty array is returned, without the cached-key prefix.
		if (size <= 0) {
			return noLoadList;
		} else {
			// With cached keys 3 and 8 and icon 9005 missing levels 1 and 2, the result is [2, 3,
			// 8, 5, 6].
			short imageList[] = getNoRequireBuildingPng();
			short list[] = new short[imageList.length + noLoadList.length];
			System.arraycopy(imageList, 0, list, 0, imageList.length);
			System.arraycopy(noLoadList, 0, list, imageList.length, noLoadList.length);

			return list;
		}
	}

	/**
	 * Returns [count, key1, key2, ...] for the building PNG cache, keys in the Hashtable's
	 * enumeration order.
	 */
	public static short[] getNoRequireBuildingPng() {
		int size = buildingPngData.size();
		short list[] = new short[size + 1];
		list[0] = (short) size;
		Enumeration enumeration = buildingPngData.keys();
		for (int i = 1; enumeration.hasMoreElements(); i++) {
			list[i] = ((Short) enumeration.nextElement()).shortValue();
		}
		return list;
	}

	/**
	 * Buildings are bucketed by row, so only row gy is scanned for a building at column gx; the
	 * first match wins.
	 */
	public MapObject getBuildingObjectByPos(int gx, int gy) {
		if (buildingObjectList == null) {
			return null;
		}
		if (gy < 0 || gy >= buildingObjectList.length) {
			return null;
		}
		for (int i = 0; i < buildingObjectList[gy].length; i++) {
			if (buildingObjectList[gy][i] != null && buildingObjectList[gy][i].building != null
					&& buildingObjectList[gy][i].building.gx == gx) {
				return buildingObjectList[gy][i];
			}
		}

		return null;
	}

	/**
	 * pos is one-based here: pos 3 matches a building whose pos field is 2, and buildings with
	 * negative pos never match.
	 */
	public Building getBuildingByPos(int pos) {
		if (buildingObjectList == null) {
			return null;
		}
		int rowCount = buildingObjectList.length;
		for (int i = 0; i < rowCount; i++) {
			int columnCount = buildingObjectList[i].length;
			for (int k = 0; k < columnCount; k++) {
				MapObject object = buildingObjectList[i][k];
				Building building = null;
				if (object != null)
					building = object.building;
				if (building != null && building.pos >= 0 && building.pos + 1 == pos) {
					return building;
				}
			}

		}

		return null;
	}

	/**
	 * Finds the country building hit by a touch at grid (stx, sty), checking only on country-type
	 * maps and only buildings whose id is in the 51-100 range.
	 */
	public Building getCountryBuildingByTouch(int stx, int sty) {
		if (!isTemplateMap(mapID))
			return null;
		if (buildingObjectList == null)
			return null;
		// Search window is 11 columns by 3 rows around the touch, scanned column by column; the
		// first building that accepts the touch is returned.
		int mapStartGX = stx - 5;
		int mapEndGX = stx + 5;
		int mapStartGY = sty - 1;
		int mapEndGY = sty + 1;
		for (int i = mapStartGX; i <= mapEndGX; i++) {
			for (int j = mapStartGY; j <= mapEndGY; j++) {
				// Window cells outside the map are skipped, so touches near an edge search a
				// smaller area.
				if (i < 0 || i >= mapColumns || j < 0 || j >= mapRows) {
					continue;
				}
				MapObject object = getBuildingObjectByPos(i, j);
				if (object != null && object.building != null && isBuildingMap(object.building.id)
						&& object.building.isCountryBuildingTouch(stx, sty)) {
					return object.building;
				}
			}

		}

		return null;
	}

	/**
	 * Linear scan returning the first NPC with the ID; with onlyVisible, hidden NPCs are passed
	 * over.
	 */
	public NPC getNpcByID(int id, boolean onlyVisible) {
		if (npcList == null) {
			return null;
		}
		int size = npcList.length;
		for (int i = 0; i < size; i++) {
			if (npcList[i] == null) {
				continue;
			}
			if (onlyVisible && !npcList[i].isVisible()) {
				continue;
			}
			if (npcList[i].id == id) {
				return npcList[i];
			}
		}

		return null;
	}

	public NPC getNpcByID(int id) {
		return getNpcByID(id, false);
	}

	/**
	 * Hit-tests a grid against visible NPCs, each covering its own grid and the one above it.
	 */
	public NPC getNPC(int gx, int gy) {
		if (npcList == null) {
			return null;
		}
		int size = npcList.length;
		for (int i = 0; i < size; i++) {
			if (npcList[i] == null) {
				continue;
			}
			if (!npcList[i].isVisible()) {
				continue;
			}
			if ((gx == npcList[i].gx && gy == npcList[i].gy) || (gx == npcList[i].gx && gy == npcList[i].gy - 1)) {
				// An NPC whose sprite loading type is not 0 is parked in MainView.tempNPC and the
				// NPC.BLOCK_NPC marker is returned instead of the NPC itself.
				if (npcList[i].getSpriteLoadingType() != 0) {
					MainView.tempNPC = npcList[i];
					return NPC.BLOCK_NPC;
				}
				return npcList[i];
			}
		}

		return null;
	}

	/**
	 * Country maps are the ones treated as templates.
	 */
	public static boolean isTemplateMap(int mapID) {
		return getTypeFromMapID(mapID) == MAP_TYPE_COUNTRY;
	}

	/**
	 * Country ID lives in the low 24 bits: 0x1300002A gives 42; other map types give -1.
	 */
	public static int getCountryIDFormMapID(int mapID) {
		if (getTypeFromMapID(mapID) != MAP_TYPE_COUNTRY) {
			return -1;
		}
		return 0xffffff & mapID;
	}

	/**
	 * Zones repeat every five template IDs from 11: ID 17 gives (17 - 11) % 5 = 1.
	 */
	public static byte getZoneIDFromTemplateMapID(int mapID) {
		return (byte) ((mapID - COUNTRYMAP_START_ID) % 5);
	}

	/**
	 * A null list is stored as an empty array, although clearNpcAndBuildingData can still set
	 * npcList to null.
	 */
	public void setNPCList(NPC list[]) {
		if (list == null) {
			npcList = new NPC[0];
			return;
		} else {
			npcList = list;
			return;
		}
	}

	/**
	 * Tests a 36 by 40 box, from px - 6 to px + 30 and py - 16 to py + 24 in screen coordinates,
	 * against the whole screen.
	 */
	public static boolean isNPCInScreen(NPC npc) {
		if (npc == null) {
			return false;
		} else {
			int px = npc.px + offsetX;
			int py = npc.py + offsetY;
			return Common.isColliding(px - 6, py + 24 - 40, 36, 40, 0, 0, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT);
		}
	}

	private static final byte DRAW_GRID_Y_OFFSET = 6;

	/**
	 * Appends a building to its row bucket, creating empty buckets for all rows first if none
	 * exist.
	 */
	public void addBuilding(Building building) {
		if (building == null)
			return;
		if (buildingObjectList == null) {
			buildingObjectList = new MapObject[mapRows][];
			for (int i = 0; i < mapRows; i++)
				buildingObjectList[i] = new MapObject[0];

		}
		// Buildings outside the map grid are dropped without notice.
		if (building.gy < 0 || building.gy >= mapRows || building.gx < 0 || building.gx >= mapColumns)
			return;
		MapObject temp[] = buildingObjectList[building.gy];
		int len = temp.length;
		// Each add copies the row into an array one longer, so the cost grows with the row's
		// building count.
		MapObject mapBuilding[] = new MapObject[len + 1];
		for (int i = 0; i < len; i++)
			mapBuilding[i] = temp[i];

		mapBuilding[len] = MapObject.createBuildingObject(building);
		buildingObjectList[building.gy] = mapBuilding;
	}

	/**
	 * Steps animated tiles by rewriting the source position of a shared tile entry, so every grid
	 * using that tile index changes together.
	 */
	public void updateDynamic() {
		if (dynamicTilesData == null)
			return;
		if (dynamicImageXYData == null)
			return;
		long currentTime = System.currentTimeMillis();
		// Frames advance at most once per 100 ms however often this is called.
		if (currentTime - dynamicTime < 100L)
			return;
		int num = dynamicTilesData.length;
		for (int i = 0; i < num; i++) {
			// Tile index is read unsigned, so 200 stored as byte -56 still selects tile 200.
			int drawIndex = dynamicTilesData[i][DYNAMIC_INDEX] & 0xff;
			int index = dynamicTilesData[i][DYNAMIC_COUNTER];
			// Counter 0 restores the tile's original position saved by init.
			if (index == 0) {
				mapTilesData[drawIndex][TILES_IMAGE_X] = dynamicImageXYData[i][DYNAMIC_TRANSLATE_IMAGE_X];
				mapTilesData[drawIndex][TILES_IMAGE_Y] = dynamicImageXYData[i][DYNAMIC_TRANSLATE_IMAGE_Y];
			} else {
				// Other frames borrow the position of the tile counter places further on, so frame
				// tiles must directly follow the animated tile and sit in the same palette image,
				// because TILES_IMAGE_ID is not changed.
				mapTilesData[drawIndex][TILES_IMAGE_X] = mapTilesData[drawIndex + index][TILES_IMAGE_X];
				mapTilesData[drawIndex][TILES_IMAGE_Y] = mapTilesData[drawIndex + index][TILES_IMAGE_Y];
			}
			index++;
			byte pos = (byte) index;
			// With length 3 the counter runs 0, 1, 2, 0, showing the original, tile + 1, tile + 2,
			// then the original again.
			if (pos >= dynamicTilesData[i][DYNAMIC_LENGTH]) {
				pos = 0;
			}
			dynamicTilesData[i][DYNAMIC_COUNTER] = pos;
		}

		dynamicTime = currentTime;
	}

	/**
	 * Global motion advances first, then tile animation, then each NPC.
	 */
	public void logic() {
		ViewDraw.logicMotion();
		updateDynamic();
		if (npcList == null) {
			return;
		}
		int size = npcList.length;
		for (int i = 0; i < size; i++) {
			if (npcList[i] != null)
				npcList[i].logic();
		}

	}

	/**
	 * Returns whether a grid can be walked on; with no blocking data every grid is open.
	 */
	public boolean canMapCross(int gx, int gy) {
		if (crossData == null)
			return true;
		// Grids outside the map report as crossable.
		if (gx < 0 || gy < 0 || gx >= mapColumns || gy >= mapRows)
			return true;
		// one bit per grid, 64 grids per long; a set bit blocks the grid
		int pos = gy * mapColumns + gx;
		// On a map 40 columns wide, grid (5, 3) gives pos 125, long 1 and bit 61.
		int shift = pos & 63;
		int index = pos >> 6;
		if (index >= crossData.length || index < 0)
			return true;
		return ((crossData[index] >> shift) & 1L) == 0L;
	}

	public boolean canGridCross(int gx, int gy) {
		return canMapCross(gx, gy);
	}

	/**
	 * Integer division truncates toward zero, so pixels -23 to -1 fall in grid 0.
	 */
	public boolean canPixelCross(int x, int y) {
		int gx = x / DRAW_GRID_SIZE;
		int gy = y / DRAW_GRID_SIZE;
		return canGridCross(gx, gy);
	}

	/**
	 * Reads asset "m/<mapID><mapString>"; an IOException is printed and leaves the map unparsed.
	 */
	public void loadMap() {
		String filename = "m/" + mapID + mapString;
		DataInputStream input = null;
		try {
			input = new DataInputStream(MainActivity.mainActivity.getAssets().open(filename));
			// fromByte runs only when the asset opened.
			fromByte(input);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e2) {
				}
			}
		}
	}

	/**
	 * Parses, in order: name, a second string, layer count, columns, rows, blocking longs,
	 * layer-major tile bytes, palette table, animated tiles and buildings.
	 */
	public void fromByte(DataInputStream input) {
		try {
			name = input.readUTF();
			// Second string is read only to advance the stream.
			input.readUTF();
			layerNum = input.readByte();
			mapColumns = Common.byte2short(input.readByte());
			mapRows = Common.byte2short(input.readByte());
			// Search buffers sized to the grid are allocated here; this class does not fill them.
			searchStep = new byte[mapRows][mapColumns];
			nextSearchPosX = new byte[mapRows * mapColumns];
			nextSearchPosY = new byte[mapRows * mapColumns];
			// One count byte, then that many longs of blocking bits, read by canMapCross.
			crossData = new long[input.readByte()];
			for (int i = 0; i < crossData.length; i++)
				crossData[i] = input.readLong();

			// Tiles come layer by layer, each layer row by row, one byte per grid.
			mapData = new byte[layerNum][mapRows][mapColumns];
			for (int lay = 0; lay < layerNum; lay++) {
				for (int j = 0; j < mapRows; j++) {
					for (int i = 0; i < mapColumns; i++) {
						mapData[lay][j][i] = input.readByte();
					}

				}

			}

			// Map size is in scaled pixels, unlike the 24-pixel grid used elsewhere.
			mapWidth = mapColumns * DRAW_GRID_SIZE * ViewDraw.WIDTH_RATIO;
			mapHeight = mapRows * DRAW_GRID_SIZE * ViewDraw.WIDTH_RATIO;
			int paletteSize = Common.byte2short(input.readByte());
			tileNum = Common.byte2short(input.readByte());
			paletteNameIndex = new short[paletteSize];
			paletteColAndRows = new byte[paletteSize];
			paletteHeights = new short[paletteSize];
			transTypes = new byte[paletteSize];
			colorPals = new byte[paletteSize];
			for (int i = 0; i < paletteSize; i++) {
				paletteColAndRows[i] = input.readByte();
				paletteHeights[i] = Common.byte2short(input.readByte());
				// Low six bits pick the colour palette, top two the mirror type: 0x85 gives
				// palette 5, transform 2.
				byte transByte = input.readByte();
				colorPals[i] = (byte) (0x3f & transByte);
				transTypes[i] = (byte) (3 & (transByte & 0xff) >> 6);
				paletteNameIndex[i] = input.readShort();
			}

			// Each animated tile is a pair of tile index and frame count; its counter starts at 0
			// in the freshly allocated row.
			byte dynamicNum = input.readByte();
			if (dynamicNum > 0) {
				dynamicTilesData = new byte[dynamicNum][3];
				for (int i = 0; i < dynamicNum; i++) {
					short imageId = (short) input.readByte();
					short num = (short) input.readByte();
					dynamicTilesData[i][DYNAMIC_INDEX] = (byte) imageId;
					dynamicTilesData[i][DYNAMIC_LENGTH] = (byte) num;
				}

			}
			int num = mapRows;
			// Row buckets are reset before buildings are read, so addBuilding appends to empty
			// rows.
			buildingObjectList = new MapObject[num][];
			for (int i = 0; i < num; i++) {
				buildingObjectList[i] = new MapObject[0];
			}

			num = input.readByte();
			for (int i = 0; i < num; i++) {
				Building building = new Building();
				building.fromBytes(input);
				addBuilding(building);
			}

		} catch (Exception e) {

		}

		// init runs even when parsing threw part way, and then works from whatever fields were
		// filled.
		init();

	}

	/**
	 * Cuts each palette image into 24-pixel-wide cells and records, per global tile index, its
	 * palette and source position; tiles are numbered consecutively across palettes in file order.
	 */
	public void init() {
		if (paletteNameIndex == null) {
			return;
		}
		mapPaletteImage = new Image[paletteNameIndex.length];
		mapTilesData = new short[tileNum][TILES_DATA_SIZE];
		int tempIndex = 0;
		for (int i = 0; i < paletteNameIndex.length; i++) {
			// High nibble is columns, low nibble rows: 0x32 means 3 columns and 2 rows, six tiles.
			int colNum = (paletteColAndRows[i] & 0xff) >> 4 & 0xf;
			int rowNum = paletteColAndRows[i] & 0xf;
			int paletteWidth = 24 * colNum;
			int paletteHeight = paletteHeights[i] * rowNum;
			int tilesNum = colNum * rowNum;
			// tileNum must cover the tile total of all palettes, since tempIndex keeps counting
			// across them.
			for (int j = 0; j < tilesNum; j++) {
				mapTilesData[tempIndex][TILES_IMAGE_ID] = (short) i;
				mapTilesData[tempIndex][TILES_IMAGE_X] = (short) (24 * (j % colNum));
				mapTilesData[tempIndex][TILES_IMAGE_Y] = (short) (paletteHeights[i] * (j / colNum));
				// For mirrored images the source is flipped: a 3-column palette with type 1 maps
				// tile x 0 to 48 and 24 to 24; type 2 flips rows in the same way.
				if (transTypes[i] == 1)
					mapTilesData[tempIndex][TILES_IMAGE_X] = (short) (paletteWidth - 24 - mapTilesData[tempIndex][TILES_IMAGE_X]);
				else if (transTypes[i] == 2)
					mapTilesData[tempIndex][TILES_IMAGE_Y] = (short) ((paletteHeight - paletteHeights[i]) - mapTilesData[tempIndex][TILES_IMAGE_Y]);
				tempIndex++;
			}

		}

		// Original positions are saved because updateDynamic overwrites them while animating.
		if (dynamicTilesData != null && dynamicTilesData.length > 0) {
			int dynamicNum = dynamicTilesData.length;
			dynamicImageXYData = new short[dynamicNum][DYNAMIC_TRANSLATE_DATA_SIZE];
			for (int i = 0; i < dynamicNum; i++) {
				// TILES_IMAGE_X and DYNAMIC_INDEX are both 1, so this reads the animated tile's
				// index.
				int drawIndex = dynamicTilesData[i][TILES_IMAGE_X] & 0xff;
				dynamicImageXYData[i][DYNAMIC_TRANSLATE_IMAGE_X] = mapTilesData[drawIndex][TILES_IMAGE_X];
				dynamicImageXYData[i][DYNAMIC_TRANSLATE_IMAGE_Y] = mapTilesData[drawIndex][TILES_IMAGE_Y];
			}

		}
	}

	/**
	 * Finds an already decoded palette slot with the same image ID and colour palette, so one
	 * Image can serve several slots.
	 */
	public final int searchImage(short index, int pal) {
		for (int i = 0; i < paletteNameIndex.length; i++) {
			if (mapPaletteImage[i] != null && paletteNameIndex[i] == index && colorPals[i] == pal)
				return i;
		}

		return -1;
	}

	/**
	 * Images must be decoded before initMapTileSetObject, which skips slots without one, and
	 * before initMapBuffer draws the buffer.
	 */
	public void loadMapPalette() {
		for (int i = 0; i < paletteNameIndex.length; i++)
			loadMapPalette(i);

		tilesetObjectList = initMapTileSetObject();
		initMapBuffer();
	}

	/**
	 * Decodes one palette slot from the cached image and palette bytes unless the slot already
	 * holds an image.
	 */
	public void loadMapPalette(int index) {
		if (index < 0 || index >= paletteNameIndex.length)
			return;
		if (mapPaletteImage[index] != null)
			return;
		// A matching decoded slot is shared instead of decoding again.
		int colorIndex = searchImage(paletteNameIndex[index], colorPals[index]);
		if (colorIndex >= 0) {
			mapPaletteImage[index] = mapPaletteImage[colorIndex];
			return;
		}
		Object imageKey = new Integer(paletteNameIndex[index]);
		byte[] imageData = (byte[]) (byte[]) mapImage.get(imageKey);
		byte[] palData = null;
		if (colorPals[index] != 0) {
			int key = getPalKey(paletteNameIndex[index], colorPals[index]);
			palData = (byte[]) (byte[]) mapPalette.get(new Integer(key));
		}
		// Garbage collection is requested before decoding to free memory for the new image.
		System.gc();
		mapPaletteImage[index] = ViewDraw.loadColorImage(imageData, palData, "m/" + paletteNameIndex[index],
				colorPals[index]);
	}

	/**
	 * Centres the camera on the model through Common.getOffsetValue in unscaled units.
	 */
	public void setCameraToPlayer(Model model) {
		if (model != null)
			setPos(Common.getOffsetValue(model.px, mapWidth / ViewDraw.WIDTH_RATIO, screenWidth / ViewDraw.WIDTH_RATIO,
					screenWidthC / ViewDraw.WIDTH_RATIO),
					Common.getOffsetValue(model.py, mapHeight / ViewDraw.WIDTH_RATIO,
							screenHeight / ViewDraw.WIDTH_RATIO, screenHeightC / ViewDraw.WIDTH_RATIO));
		// The visible grid range is recomputed from the current offsets even when no model is
		// given.
		updateRectange(offsetX, offsetY);
	}

	/**
	 * Converts the camera offset to a visible grid range: offsetX -100 and width 320 give columns
	 * 4 to 419 / 24 = 17, clamped to the map.
	 */
	public void updateRectange(int offsetX, int offsetY) {
		mapStartGx = 0 - offsetX / 24;
		if (mapStartGx < 0)
			mapStartGx = 0;
		mapEndGx = (screenWidth - offsetX - 1) / 24;
		if (mapEndGx >= mapColumns)
			mapEndGx = mapColumns - 1;
		mapStartGy = 0 - offsetY / 24;
		if (mapStartGy < 0)
			mapStartGy = 0;
		mapEndGy = (screenHeight - offsetY - 1) / 24;
		if (mapEndGy >= mapRows)
			mapEndGy = mapRows - 1;
	}

	/**
	 * Offsets are static, so setting them moves the camera of every Map instance.
	 */
	public static void setPos(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Mini map cells are 3 pixels scaled by WIDTH_RATIO.
	 */
	public static final int MINI_GRID_WIDTH = 3 * ViewDraw.WIDTH_RATIO;
	public static final int MINI_GRID_HEIGHT = 3 * ViewDraw.WIDTH_RATIO;
	/**
	 * The mini map shows at most a 21-cell span around the player.
	 */
	public static final int MAX_DRAW_GRID_ROW = 21;
	public static final int MAX_DRAW_GRID_COL = 21;
	public static final int MAX_MINI_MAP_WIDTH = 22 * MINI_GRID_WIDTH;
	public static final int MAX_MINI_MAP_HEIGHT = 22 * MINI_GRID_HEIGHT;
	public static final int MAX_MINI_MAP_NAME_WIDTH = MAX_MINI_MAP_WIDTH;
	/**
	 * Vertical gap above the mini map, 17 pixels per 320 of screen width.
	 */
	public static final int CORRDINATE_WIDTH = (17 * ViewDraw.SCREEN_WIDTH) / 320;

	/**
	 * Draws the mini map at the top right: blocked grids, models, the player and a scrolling
	 * map-name ticker, and publishes its rectangle to MainLayout.
	 */
	public void drawMiniMap(Canvas g, boolean canEnterTemplate, Paint paint) {
		if (mapData == null) {
			return;
		}
		Model myPlayer = World.myPlayer;
		boolean isInMyCountry = false;
		if (canEnterTemplate)
			isInMyCountry = World.isInMyCountryMap();
		int startX = 0;
		int startY = 0;
		int endX = mapColumns;
		int endY = mapRows;
		// On a 30-column map with the player at column 27, startX becomes 17, endX 38, then clamps
		// to 29 and startX to 8.
		if (mapColumns > 21) {
			startX = myPlayer.gx - 21 / 2;
			if (startX < 0)
				startX = 0;
			endX = startX + 21;
			if (endX >= mapColumns) {
				endX = mapColumns - 1;
				startX = endX - 21;
			}
		}
		if (mapRows > 21) {
			startY = myPlayer.gy - 21 / 2;
			if (startY < 0)
				startY = 0;
			endY = startY + 21;
			if (endY >= mapRows) {
				endY = mapRows - 1;
				startY = endY - 21;
			}
		}
		int drawWidth = MINI_GRID_WIDTH * ((endX - startX) + 1);
		int drawHeight = MINI_GRID_HEIGHT * ((endY - startY) + 1);
		int xStart = ViewDraw.SCREEN_WIDTH - drawWidth;
		int yStart = 0 + CORRDINATE_WIDTH;
		int xEnd = xStart + drawWidth;
		int yEnd = yStart + drawHeight;
		// The rectangle is stored in MainLayout for use outside this class.
		MainLayout.map_width = drawWidth;
		MainLayout.map_height = drawHeight;
		MainLayout.map_x = xStart;
		MainLayout.map_y = yStart;
		boolean isDraw = true;
		// Outside one's own country on an enterable map the frame is red and blinks with
		// ViewDraw.isMotion; isDraw then keeps the names inside the map area.
		if (canEnterTemplate && !isInMyCountry) {
			isDraw = false;
			ViewDraw.setClip(g, xStart - 1, yStart - 1, drawWidth + 4, drawHeight + 4);
			paint.setColor(Color.rgb(255, 0, 0));
			if (ViewDraw.isMotion == 0)
				g.drawRect(xStart, yStart, xEnd + 2, yEnd + 2, paint);
			else
				g.drawRect(xStart - 1, yStart - 1, (xStart - 1) + drawWidth + 4, (yStart - 1) + drawHeight + 4, paint);
		} else {
			ViewDraw.setClip(g, xStart, yStart, drawWidth + 2, drawHeight + 2);
			paint.setColor(Color.rgb(97, 75, 87));
			g.drawRect(xStart, yStart, xEnd + 2, yEnd + 2, paint);
		}
		// Grid cells start one pixel inside the frame.
		xStart++;
		yStart++;
		paint.setColor(Color.rgb(185, 186, 106));
		g.drawRect(xStart, yStart, xStart + drawWidth, yStart + drawHeight, paint);
		int drawX = xStart;
		int drawY = yStart;
		// Blocked grids are drawn only while player setting 4 is on.
		if (World.getMyPlayerSetting(4)) {
			for (int i = startY; i <= endY; i++) {
				for (int j = startX; j <= endX; j++) {
					if (!canGridCross(j, i)) {
						paint.setColor(Color.rgb(47, 150, 107));
						g.drawRect(drawX, drawY, drawX + MINI_GRID_WIDTH, drawY + MINI_GRID_HEIGHT, paint);
					}
					drawX += MINI_GRID_WIDTH;
				}

				drawX = xStart;
				drawY += MINI_GRID_HEIGHT;
			}

		}
		Enumeration enumeration = World.allModel.elements();
		while (enumeration.hasMoreElements()) {
			Model data = (Model) enumeration.nextElement();
			if (data == null)
				continue;
			if (data == myPlayer)
				continue;
			if (data.gx < startX || data.gx > endX)
				continue;
			if (data.gy < startY || data.gy > endY)
				continue;
			drawX = xStart + (data.gx - startX) * MINI_GRID_WIDTH;
			drawY = yStart + (data.gy - startY) * MINI_GRID_HEIGHT;
			if (data instanceof NPC) {
				NPC npc = (NPC) data;
				int taskSign = npc.getMissionSign();
				// Icon 9010 on the world war map is forced to mission sign 0.
				if (World.isInWorldWarMap && npc.icon == 9010)
					taskSign = 0;
				// NPCs marked with isHasJump blink between two cyan squares.
				if (npc.isHasJump) {
					if (ViewDraw.isMotion == 0) {
						paint.setColor(Color.rgb(39, 227, 255));
						g.drawRect(drawX, drawY, drawX + MINI_GRID_WIDTH, drawY + MINI_GRID_HEIGHT, paint);
					} else {
						paint.setColor(Color.rgb(130, 251, 255));
						g.drawRect(drawX - 1, drawY - 1, (drawX + 2) + MINI_GRID_WIDTH, (drawY + 2) + MINI_GRID_HEIGHT,
								paint);
					}
				} else if (npc.icon > 0 && (npc.icon <= 9000 || npc.icon == 9010) && npc.isVisible()
						&& npc.playerSprite != null) {
					// Icons below 8000 are green in one's own country and red elsewhere; higher
					// icons are green, and without mission sign 2 they blink pale.
					if (npc.icon < 8000) {
						if (canEnterTemplate && isInMyCountry)
							paint.setColor(Color.rgb(0, 232, 28));
						else
							paint.setColor(Color.rgb(255, 69, 39));
					} else {
						paint.setColor(Color.rgb(0, 232, 28));
						if (taskSign != 2 && ViewDraw.isMotion == 0)
							paint.setColor(Color.rgb(203, 246, 196));
					}
					g.drawRect(drawX, drawY, drawX + MINI_GRID_WIDTH, drawY + MINI_GRID_HEIGHT, paint);
				}
				continue;
			}
			// Other players are red when from another country on an enterable map, otherwise
			// white.
			if (canEnterTemplate && data.countryId != World.myPlayer.countryId)
				paint.setColor(Color.rgb(255, 0, 0));
			else
				paint.setColor(Color.rgb(255, 255, 255));
			g.drawRect(drawX, drawY, drawX + MINI_GRID_WIDTH, drawY + MINI_GRID_HEIGHT, paint);
		}
		// The player's own cell is drawn last so it stays on top, blinking between two yellows.
		if (ViewDraw.isMotion == 0) {
			paint.setColor(Color.rgb(255, 204, 0));
			drawX = xStart + (myPlayer.gx - startX) * MINI_GRID_WIDTH;
			drawY = yStart + (myPlayer.gy - startY) * MINI_GRID_HEIGHT;
			g.drawRect(drawX, drawY, drawX + MINI_GRID_WIDTH, drawY + MINI_GRID_HEIGHT, paint);
		} else {
			paint.setColor(Color.rgb(255, 252, 0));
			drawX = xStart + (myPlayer.gx - startX) * MINI_GRID_WIDTH - 1;
			drawY = yStart + (myPlayer.gy - startY) * MINI_GRID_HEIGHT - 1;
			g.drawRect(drawX, drawY, drawX + 2 + MINI_GRID_WIDTH, drawY + 2 + MINI_GRID_HEIGHT, paint);
		}
		// Names scroll left one pixel per frame from the right edge.
		if (isDrawName) {
			String mapName = name;
			int textWidth = 0;
			paint.setTextSize(12f);
			textWidth = ViewDraw.getTextWidth(mapName, paint);
			int ownerNameWidth = 0;
			if (ownerCountryName != null && !ownerCountryName.equals(""))
				ownerNameWidth = ViewDraw.getTextWidth(ownerCountryName, paint);
			int maxNameWidth = textWidth;
			if (ownerNameWidth > maxNameWidth)
				maxNameWidth = ownerNameWidth;
			int maxWidth = MAX_MINI_MAP_NAME_WIDTH;
			// The ticker area is widened leftward to at least MAX_MINI_MAP_NAME_WIDTH.
			if (drawWidth <= maxWidth) {
				xStart = xStart - (maxWidth - drawWidth);
				drawWidth = maxWidth;
			}
			// When isDraw is true, names go in a 50-pixel band below the map.
			if (isDraw) {
				ViewDraw.setClip(g, xStart, yStart + drawHeight - 2, drawWidth + 2, 50);
				yStart = yStart + drawHeight;
			}
			// the names scroll from right to left below or inside the mini map
			drawX = xStart + drawWidth;
			drawY = yStart + 12;
			ViewDraw.drawBorderString(g, 0x4c1a33, 0xfd3633, mapName, drawX - moveCount, drawY, paint, 3);
			if (ownerNameWidth > 0) {
				drawY = yStart + 28;
				ViewDraw.drawBorderString(g, 0x504180, 0xffdd82, ownerCountryName, drawX - moveCount, drawY, paint, 3);
			}
			// With drawWidth 66 and a 40-pixel name, the ticker runs 106 frames before stopping.
			moveCount++;
			if (moveCount >= maxNameWidth + drawWidth) {
				moveCount = 0;
				isDrawName = false;
				updateNameTime = System.currentTimeMillis();
			}
		} else {
			// After a pass the ticker waits 5000 ms before scrolling again.
			long currentTime = System.currentTimeMillis();
			if (currentTime - updateNameTime >= 5000L) {
				updateNameTime = currentTime;
				isDrawName = true;
			}
		}
		// Clip is reset to the full screen so later drawing is not cut off.
		ViewDraw.setClip(g, 0, 0, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT);
	}

	/**
	 * Draws the map straight to the canvas without the buffer: flat tiles of every layer, then per
	 * row tall tiles, models and buildings.
	 */
	private final void draw(Canvas g, boolean canBattle, boolean isAction, Paint paint) {
		if (mapData == null) {
			return;
		}
		// Negative offsets keep only the sub-grid remainder, since drawing starts at mapStartGx:
		// -100 gives -4.
		int redrawX = offsetX < 0 ? offsetX % DRAW_GRID_SIZE : offsetX;
		int redrawY = offsetY < 0 ? offsetY % DRAW_GRID_SIZE : offsetY;
		int drawX = redrawX;
		int drawY = redrawY;
		for (int lay = 0; lay < layerNum; lay++) {
			for (int j = mapStartGy; j <= mapEndGy; j++) {
				for (int i = mapStartGx; i <= mapEndGx; i++) {
					int index = mapData[lay][j][i];
					if (index < 0)
						index += 256;
					// Byte 255 marks an empty grid.
					if (index >= 0 && index != TILES_NONE) {
						short imageIndex = mapTilesData[index][TILES_IMAGE_ID];
						// Tiles taller than one grid are drawn later as row objects instead.
						if (paletteHeights[imageIndex] <= DRAW_GRID_SIZE) {
							Image sprite = mapPaletteImage[imageIndex];
							if (sprite != null) {
								int translate = ViewDraw.getTranslate(transTypes[imageIndex]);
								int spriteX = mapTilesData[index][TILES_IMAGE_X];
								int spriteY = mapTilesData[index][TILES_IMAGE_Y];
								ViewDraw.drawTranslateImage(g, sprite, translate, spriteX, spriteY, DRAW_GRID_SIZE,
										paletteHeights[imageIndex], drawX, drawY, ViewDraw.WIDTH_RATIO);
							}
						}
					}
					drawX += DRAW_GRID_SIZE;
				}

				drawY += DRAW_GRID_SIZE;
				drawX = redrawX;
			}

			drawY = redrawY;
		}

		// Object rows run up to six rows below the visible range, so objects anchored there are
		// still drawn.
		int endRow = mapEndGy + DRAW_GRID_Y_OFFSET < mapRows ? mapEndGy + DRAW_GRID_Y_OFFSET : mapRows - 1;
		int drawRow = 0;
		for (int j = mapStartGy; j <= endRow; j++) {
			if (tilesetObjectList != null && tilesetObjectList[j] != null) {
				int length = tilesetObjectList[j].length;
				for (int i = 0; i < length; i++) {
					if (tilesetObjectList[j][i] != null)
						tilesetObjectList[j][i].draw(g, mapTilesData[tilesetObjectList[j][i].tileIndex][TILES_IMAGE_X],
								offsetX, offsetY, paint);
				}

			}
			// Models are drawn only for visible rows; ViewDraw.rowModel is indexed from 0 at
			// mapStartGy.
			if (canBattle && j < mapEndGy + 1) {
				int size = ViewDraw.rowModel[drawRow].size();
				for (int i = 0; i < size; i++)
					ViewDraw.drawPlayer(g, (Model) ViewDraw.rowModel[drawRow].elementAt(i), paint);

				if (ViewDraw.activePlayer != null && ViewDraw.activePlayer.gy == j)
					ViewDraw.drawPlayer(g, ViewDraw.activePlayer, paint);
			}
			if (buildingObjectList != null) {
				int length = buildingObjectList[j].length;
				for (int i = 0; i < length; i++) {
					if (buildingObjectList[j][i] != null) {
						buildingObjectList[j][i].draw(g, 0, offsetX, offsetY, paint);
					}
				}

			}
			drawRow++;
		}

	}

	/**
	 * Drops row objects and NPCs, leaving tiles and palette images in place.
	 */
	public void clearNpcAndBuildingData() {
		tilesetObjectList = null;
		npcList = null;
		buildingObjectList = null;
		System.gc();
	}

	/**
	 * Reuses decoded images of a previous map for slots with the same image ID and colour palette;
	 * mapPaletteImage must already be allocated by init.
	 */
	public void copyOldImage(Map oldMap) {
		if (oldMap == null) {
			return;
		}
		int size1 = paletteNameIndex.length;
		int size2 = oldMap.paletteNameIndex.length;
		for (int i = 0; i < size1; i++) {
			if (mapPaletteImage[i] != null) {
				continue;
			}
			short index1 = paletteNameIndex[i];
			byte temp1 = colorPals[i];
			for (int k = 0; k < size2; k++) {
				short index2 = oldMap.paletteNameIndex[k];
				byte temp2 = oldMap.colorPals[k];
				if (index1 == index2 && temp1 == temp2) {
					mapPaletteImage[i] = oldMap.mapPaletteImage[k];
					break;
				}
			}

		}

	}

	/**
	 * Parallel arrays: mapPackageNameIDList holds image IDs and mapPackageDataList their bytes at
	 * the same positions.
	 */
	public static byte[][] mapPackageDataList = null;
	public static short[] mapPackageNameIDList = null;

	/**
	 * Common.binarySearch is given the ID list, so it has to be in ascending order for look-ups to
	 * succeed.
	 */
	public static Object getImageNameInPackage(int index) {
		int pos = Common.binarySearch(mapPackageNameIDList, index);
		if (pos >= 0) {
			return new Integer(index);
		} else {
			return null;
		}
	}

	/**
	 * Returns bytes at the ID's position in the parallel list, or null when not found or out of
	 * range.
	 */
	public static byte[] getPackageImageData(short index) {
		if (mapPackageDataList == null) {
			return null;
		}
		int pos = Common.binarySearch(mapPackageNameIDList, index);
		if (pos >= 0 && pos < mapPackageDataList.length) {
			return mapPackageDataList[pos];
		} else {
			return null;
		}
	}

	/**
	 * Groups tall tiles of layer 1 into horizontal runs, one MapObject per run per row; maps with
	 * one layer get empty rows.
	 */
	public MapObject[][] initMapTileSetObject() {
		MapObject[][] temp = new MapObject[mapRows][0];
		if (layerNum <= 1)
			return temp;
		for (int j = 0; j < mapRows; j++) {
			Vector<MapObject> vector = new Vector<>();
			for (int i = 0; i < mapColumns; i++) {
				// Only layer 1 is scanned for tall tiles.
				int index = mapData[1][j][i];
				if (index < 0)
					index += 256;
				if (index < 0 || index == 255) {
					continue;
				}
				short imageIndex = mapTilesData[index][0];
				Image sprite = mapPaletteImage[imageIndex];
				if (sprite != null && paletteHeights[imageIndex] > DRAW_GRID_SIZE) {
					int endX = i;
					int imageIndexTemp = index;
					// A run grows while the next grid holds the next consecutive tile of the same
					// palette: tiles 10, 11, 12 then 40 give a run of 3.
					while (endX + 1 < mapColumns) {
						int indexTemp = mapData[1][j][endX + 1];
						if (indexTemp < 0)
							indexTemp += 256;
						if (indexTemp == TILES_NONE || indexTemp < 0 || indexTemp >= tileNum
								|| indexTemp != imageIndexTemp + 1 || mapTilesData[indexTemp][0] != imageIndex)
							break;
						endX++;
						imageIndexTemp++;
					}
					int drawNum = (endX - i) + 1;
					MapObject mapObject = MapObject.createTileSetObject(sprite, i, j, index, drawNum,
							transTypes[imageIndex]);
					if (mapObject != null)
						vector.addElement(mapObject);
					// Skips the grids already covered by the run.
					i = endX;
				}
			}

			temp[j] = new MapObject[vector.size()];
			for (int i = 0; i < vector.size(); i++) {
				temp[j][i] = (MapObject) vector.elementAt(i);
			}

		}

		return temp;
	}

	/**
	 * Shorthand that always draws objects and models.
	 */
	public void renderMap(Canvas g, final boolean canBattle, Paint paint) {
		renderMap(g, true, canBattle, paint);
	}

	/**
	 * Compared with MAX_BUILDING_PNG_CACHE by getRequireBuilding and reset by clearBuildingHash.
	 */
	public static int buildingCacheCount = 0;
	public static final int MAX_BUILDING_PNG_CACHE = 15000;
	public static final byte MAX_BUILDING_SPRITE_LEVEL = 10;

	/**
	 * buildingPngData keys are Shorts; buildingLevelSpriteData maps an icon ID to a table of
	 * sprite bytes keyed by level.
	 */
	public static Hashtable buildingPngData = new Hashtable();
	public static Hashtable buildingFrData = new Hashtable();
	public static Hashtable buildingLevelSpriteData = new Hashtable();

	public static void clearBuildingHash() {
		buildingLevelSpriteData.clear();
		buildingFrData.clear();
		buildingPngData.clear();
		buildingCacheCount = 0;
	}

	public void renderMapBattle(Canvas g, boolean isAction, boolean canBattle, Paint paint) {
		draw(g, isAction, canBattle, paint);
	}

	/**
	 * Nothing is drawn until initMapBuffer has finished; each call refills the buffer at the
	 * current offsets and then blits it.
	 */
	public void renderMap(Canvas g, boolean isAction, boolean canBattle, Paint paint) {
		if (!isInit || mapData == null)
			return;
		updateMapBuffer(offsetX, offsetY);
		drawMapBuffer(g, isAction, canBattle);
	}

	/**
	 * Looks up cached sprite bytes for an icon and level, with levels above 10 read as 10.
	 */
	public static final byte[] getBuildingSprData(short iconId, byte level) {
		if (level > MAX_BUILDING_SPRITE_LEVEL) {
			level = MAX_BUILDING_SPRITE_LEVEL;
		}
		if (buildingLevelSpriteData == null) {
			return null;
		}
		Hashtable levelData = (Hashtable) buildingLevelSpriteData.get(new Short(iconId));
		if (levelData == null) {
			return null;
		}
		byte buildingSpr[] = (byte[]) (byte[]) levelData.get(new Byte(level));
		return buildingSpr;
	}

	/**
	 * Sets up the camera and the tile buffer bitmap, then fills it; isInit is false while this
	 * runs so renderMap draws nothing.
	 */
	public void initMapBuffer() {
		isInit = false;
		setCameraToPlayer(World.myPlayer);
		int tileSize = ViewDraw.WIDTH_RATIO * DRAW_GRID_SIZE;
		m_x = -offsetX / DRAW_GRID_SIZE;
		m_y = -offsetY / DRAW_GRID_SIZE;
		m_bbx = 0;
		m_bby = 0;
		m_bbScreenWidth = ViewDraw.SCREEN_WIDTH;
		// Height excludes the top offset and a bottom bar 25 pixels per 320 of screen width.
		m_bbScreenHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_OFFSET_Y - (25 * ViewDraw.SCREEN_WIDTH) / 320;
		// With width 320 and ratio 1, tileSize is 24 and the buffer gets (320 + 23) / 24 + 1 = 15
		// columns.
		m_bbNumCols = (ViewDraw.SCREEN_WIDTH + tileSize - 1) / tileSize + 1;
		m_bbNumRows = (ViewDraw.SCREEN_HEIGHT + tileSize - 1 - ViewDraw.SCREEN_OFFSET_Y
				- (25 * ViewDraw.SCREEN_WIDTH) / 320) / tileSize + 3;
		m_bbWidth = m_bbNumCols * tileSize;
		m_bbHeight = m_bbNumRows * tileSize;
		// A map no taller than the view is buffered whole and pinned to row 0.
		if (mapHeight <= screenHeight) {
			m_y = 0;
			m_bbNumRows = mapRows;
			m_bbHeight = mapHeight;
			m_bbScreenHeight = mapHeight;
		}
		// The bitmap is recreated only when its size changes; otherwise it is reused.
		if (m_bbImage == null || m_bbWidth != m_bbImage.getWidth() || m_bbHeight != m_bbImage.getHeight()) {
			m_bbColRepaint = new boolean[m_bbNumCols];
			m_bbRowRepaint = new boolean[m_bbNumRows];
			if (m_bbImage != null) {
				m_bbImage = null;
				m_bbCanvas = null;
				System.gc();
			}
			// RGB_565 has no alpha, so the new buffer is painted black.
			m_bbImage = Bitmap.createBitmap(m_bbWidth, m_bbHeight, Bitmap.Config.RGB_565);
			m_bbCanvas = new Canvas(m_bbImage);
			m_bbPaint = new Paint();
			m_bbPaint.setColor(Color.BLACK);
			m_bbCanvas.drawRect(0f, 0f, m_bbWidth, m_bbHeight, m_bbPaint);
		}
		initDrawBuffer();
		isInit = true;
	}

	/**
	 * Refills every buffer column from grid (m_x, m_y) into buffer cell (0, 0) onward and clears
	 * the row flags.
	 */
	private final void initDrawBuffer() {
		for (int i = m_bbNumCols - 1; i >= 0; i--)
			fillCol(m_x + i, m_y, i, 0);

		for (int i = m_bbNumRows - 1; i >= 0; i--)
			m_bbRowRepaint[i] = false;
	}

	/**
	 * Draws one grid column into a buffer column for each layer, bottom layer first; buffer rows
	 * wrap past m_bbNumRows back to 0.
	 */
	private final void fillCol(int gx, int gy, int bufferCol, int bufferRow) {
		m_bbColRepaint[bufferCol] = false;
		for (int lay = 0; lay < layerNum; lay++) {
			int row = gy;
			int drawRow = bufferRow;
			for (int n = m_bbNumRows - 1; n >= 0; n--) {
				if (drawRow >= m_bbNumRows)
					drawRow = 0;
				drawBufferTileImage(lay, gx, row, bufferCol, drawRow);
				row++;
				drawRow++;
			}
		}
	}

	/**
	 * Draws one flat tile into a buffer cell and returns true only if drawn; off-map grids, tall
	 * tiles and undecoded images return false.
	 */
	private final boolean drawBufferTileImage(int lay, int gx, int gy, int bufferCol, int bufferRow) {
		if (gx < 0 || gx >= mapColumns || gy < 0 || gy >= mapRows)
			return false;
		int index = mapData[lay][gy][gx];
		if (index < 0)
			index += 256;
		if (index >= 0 && index != TILES_NONE) {
			short imageIndex = mapTilesData[index][TILES_IMAGE_ID];
			if (paletteHeights[imageIndex] > DRAW_GRID_SIZE)
				return false;
			Image sprite = mapPaletteImage[imageIndex];
			if (sprite == null)
				return false;
			int drawX = bufferCol * DRAW_GRID_SIZE;
			int drawY = bufferRow * DRAW_GRID_SIZE;
			// The ground layer paints its cell black first so the previous tile does not show
			// through.
			if (lay == 0) {
				m_bbPaint.setColor(Color.BLACK);
				m_bbCanvas.drawRect(drawX, drawY, drawX + DRAW_GRID_SIZE, drawY + DRAW_GRID_SIZE, m_bbPaint);
			}
			ViewDraw.drawTranslateImage(m_bbCanvas, sprite, ViewDraw.getTranslate(transTypes[imageIndex]),
					mapTilesData[index][TILES_IMAGE_X], mapTilesData[index][TILES_IMAGE_Y], DRAW_GRID_SIZE,
					paletteHeights[imageIndex], drawX, drawY, ViewDraw.WIDTH_RATIO);
			return true;
		}
		// an empty tile on the ground layer clears its cell
		if (lay == 0) {
			m_bbPaint.setColor(Color.BLACK);
			int drawX = bufferCol * DRAW_GRID_SIZE;
			int drawY = bufferRow * DRAW_GRID_SIZE;
			m_bbCanvas.drawRect(drawX, drawY, drawX + DRAW_GRID_SIZE, drawY + DRAW_GRID_SIZE, m_bbPaint);
		}
		return false;
	}

	/**
	 * Moves the buffer origin to the grid at the camera's top left and refills the whole buffer.
	 */
	private final void updateMapBuffer(int x, int y) {
		m_x = -x / DRAW_GRID_SIZE;
		m_y = mapHeight <= screenHeight ? 0 : -y / DRAW_GRID_SIZE;
		initDrawBuffer();
	}

	/**
	 * Row counterpart of fillCol: draws one grid row into a buffer row, wrapping columns.
	 */
	private final void fillRow(int gx, int gy, int bufferCol, int bufferRow) {
		m_bbRowRepaint[bufferRow] = false;
		for (int lay = 0; lay < layerNum; lay++) {
			int col = gx;
			int drawCol = bufferCol;
			for (int n = m_bbNumCols - 1; n >= 0; n--) {
				if (drawCol >= m_bbNumCols)
					drawCol = 0;
				drawBufferTileImage(lay, col, gy, drawCol, bufferRow);
				col++;
				drawCol++;
			}
		}
	}

	/**
	 * Blits the buffer shifted by the sub-grid scroll, then draws objects over it.
	 */
	public void drawMapBuffer(Canvas g, boolean isAction, boolean canBattle) {
		if (m_bbImage == null) {
			return;
		}
		// offsetX -100 gives shiftX 100 % 24 = 4, so the bitmap is drawn 4 scaled pixels to the
		// left.
		int shiftX = -offsetX % DRAW_GRID_SIZE;
		int shiftY = -offsetY % DRAW_GRID_SIZE;
		int srcX = m_bbx * DRAW_GRID_SIZE + shiftX;
		int srcY = m_bby * DRAW_GRID_SIZE + shiftY;
		// A short map is drawn at its own vertical offset and clipped to the buffer's height.
		if (mapHeight <= screenHeight) {
			srcY = -offsetY;
			ViewDraw.setClip(g, 0, -srcY, m_bbScreenWidth, m_bbScreenHeight);
		} else {
			ViewDraw.setClip(g, 0, 0, screenWidth, screenHeight);
		}
		g.drawBitmap(m_bbImage, -srcX * ViewDraw.WIDTH_RATIO, -srcY * ViewDraw.WIDTH_RATIO, m_bbPaint);
		drawBufferObject(g, isAction);
	}

	/**
	 * Same row-by-row object pass as draw, but with the hide-NPC rule and without active-player
	 * drawing while context tips are shown.
	 */
	private final void drawBufferObject(Canvas g, boolean isAction) {
		if (!isAction) {
			return;
		}
		int endRow = mapEndGy + DRAW_GRID_Y_OFFSET < mapRows ? mapEndGy + DRAW_GRID_Y_OFFSET : mapRows - 1;
		int drawRow = 0;
		for (int j = mapStartGy; j <= endRow; j++) {
			if (tilesetObjectList != null && tilesetObjectList[j] != null) {
				int length = tilesetObjectList[j].length;
				for (int i = 0; i < length; i++) {
					if (tilesetObjectList[j][i] != null)
						tilesetObjectList[j][i].draw(g, mapTilesData[tilesetObjectList[j][i].tileIndex][TILES_IMAGE_X],
								offsetX, offsetY, m_bbPaint);
				}

			}
			if (isAction && j < mapEndGy + 1) {
				int size = ViewDraw.rowModel[drawRow].size();
				for (int i = 0; i < size; i++) {
					Model model = (Model) ViewDraw.rowModel[drawRow].elementAt(i);
					// while context tips are shown only the hidden npc is drawn, otherwise everything but it
					if (World.isShowContextTips) {
						if (model.id == NPC.hide_npcid)
							ViewDraw.drawPlayer(g, model, m_bbPaint);
					} else if (model.id != NPC.hide_npcid) {
						ViewDraw.drawPlayer(g, model, m_bbPaint);
					}
				}

				if (ViewDraw.activePlayer != null && ViewDraw.activePlayer.gy == j && !World.isShowContextTips)
					ViewDraw.drawPlayer(g, ViewDraw.activePlayer, m_bbPaint);
			}
			if (buildingObjectList != null) {
				int length = buildingObjectList[j].length;
				for (int i = 0; i < length; i++) {
					if (buildingObjectList[j][i] != null) {
						buildingObjectList[j][i].draw(g, 0, offsetX, offsetY, m_bbPaint);
					}
				}

			}
			drawRow++;
		}
	}

	/**
	 * Encodes map type, zone and ID as unpacked by the static helpers at the end of the class.
	 */
	public int mapID;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Half the view size, used as the centring point by setCameraToPlayer.
	 */
	private int screenWidthC;
	private int screenHeightC;
	public int mapWidth;
	public int mapHeight;
	public byte mapData[][][];
	public short mapTilesData[][];
	/**
	 * Rows of [counter, tile index, frame count], indexed by the DYNAMIC_ constants.
	 */
	public byte dynamicTilesData[][];
	/**
	 * Original source x and y of each animated tile, saved by init.
	 */
	public short dynamicImageXYData[][];
	/**
	 * Time of the last animation step, for the 100 ms throttle.
	 */
	long dynamicTime;
	public int mapRows;
	public int mapColumns;
	public byte searchStep[][];
	public byte nextSearchPosX[];
	public byte nextSearchPosY[];
	public int layerNum;
	/**
	 * One decoded image per palette slot; slots with the same image and palette may share one
	 * object.
	 */
	public Image mapPaletteImage[];
	public short paletteNameIndex[];
	public byte paletteColAndRows[];
	public byte transTypes[];
	public byte colorPals[];
	public short paletteHeights[];
	public int tileNum;
	/**
	 * Camera offset in unscaled pixels, negative as the view scrolls right or down; static and
	 * shared.
	 */
	public static int offsetX;
	public static int offsetY;
	public NPC npcList[];
	public MapObject tilesetObjectList[][];
	public MapObject buildingObjectList[][];
	/**
	 * Palette bytes keyed by getPalKey.
	 */
	public static Hashtable mapPalette = new Hashtable();
	/**
	 * Raw image bytes keyed by Integer image ID.
	 */
	public static Hashtable mapImage = new Hashtable();
	/**
	 * Byte limit applied by getRequirePNG through cleanCache.
	 */
	public static final int MAX_MAP_CACHE = 30000;
	/**
	 * Request triplet layout: image ID, then PAL_SHORT_LENGTH words of palette bits.
	 */
	public static final int REQ_IMAGE_SHORT_NUM = 3;
	public static final int IMAGE_ID_SHORT_LENGTH = 1;
	public static final int PAL_SHORT_LENGTH = 2;
	/**
	 * mapTilesData rows hold [palette slot, source x, source y].
	 */
	public static final byte TILES_DATA_SIZE = 3;
	public static final byte TILES_IMAGE_ID = 0;
	public static final byte TILES_IMAGE_X = 1;
	public static final byte TILES_IMAGE_Y = 2;
	public static final byte DYNAMIC_DATA_SIZE = 3;
	public static final byte DYNAMIC_INDEX = 1;
	public static final byte DYNAMIC_LENGTH = 2;
	public static final byte DYNAMIC_COUNTER = 0;
	public static final byte DYNAMIC_TRANSLATE_DATA_SIZE = 2;
	public static final byte DYNAMIC_TRANSLATE_IMAGE_X = 0;
	public static final byte DYNAMIC_TRANSLATE_IMAGE_Y = 1;
	/**
	 * Tile byte value meaning no tile.
	 */
	private static final int TILES_NONE = 255;
	/**
	 * One bit per grid, set when blocked; read by canMapCross.
	 */
	private long crossData[];
	public static final int MAX_COUNTRY_ZONE_NUM = 5;
	public static final int MAX_ZONE_BUILDING_NUM = 5;
	public static final byte ZONE_STORE = 0;
	public static final byte ZONE_HOT_SPRING = 1;
	public static final byte ZONE_HOME = 0;
	public static final byte ZONE_HOTSPRING = 1;
	public static String tag;
	public static final int MAX_DRAW_GRID_COL_HALF = 10;
	public static final int MAX_DRAW_GRID_ROW_HALF = 10;
	/**
	 * Grid shown at the buffer's top-left cell.
	 */
	public int m_x;
	public int m_y;
	/**
	 * Buffer cell offsets; they stay 0 because the whole buffer is refilled each frame.
	 */
	public int m_bbx;
	public int m_bby;
	public int m_bbNumCols;
	public int m_bbNumRows;
	public int m_bbWidth;
	public int m_bbHeight;
	public Bitmap m_bbImage;
	public Canvas m_bbCanvas;
	public Paint m_bbPaint;
	/**
	 * Per-column and per-row repaint flags, cleared by fillCol, fillRow and initDrawBuffer.
	 */
	public boolean m_bbColRepaint[];
	public boolean m_bbRowRepaint[];
	public int m_bbScreenWidth;
	public int m_bbScreenHeight;
	/**
	 * Set at the end of initMapBuffer; renderMap draws nothing until then.
	 */
	public boolean isInit;
	/**
	 * Visible grid range from updateRectange, clamped to the map.
	 */
	public int mapStartGx;
	public int mapEndGx;
	public int mapStartGy;
	public int mapEndGy;
	public String ownerCountryName;
	public String name;
	public int m_mov_x;
	public int m_mov_y;
	public int status;
	public static final byte ATTACK_ZONE_ID = 5;
	public static final byte DEFEND_ZONE_ID = 6;
	public boolean isInBattle;
	/**
	 * Mini map ticker state: showing or waiting, scroll position and when the wait began.
	 */
	boolean isDrawName = true;
	short moveCount;
	long updateNameTime;

	static {
		tag = "Map";
		mapPackageNameIDList = null;
		mapPackageDataList = (byte[][]) null;
	}

	/**
	 * Sets the map ID and a view size taken from the screen; loadMap or fromByte must follow
	 * before the map has data.
	 */
	public Map(int mapID) {
		this.mapID = 0;
		screenWidth = 0;
		screenHeight = 0;
		screenWidthC = 0;
		screenHeightC = 0;
		m_x = 0;
		m_y = 0;
		m_bbx = 0;
		m_bby = 0;
		m_bbNumCols = 0;
		m_bbNumRows = 0;
		m_bbWidth = 0;
		m_bbHeight = 0;
		m_bbScreenWidth = 0;
		m_bbScreenHeight = 0;
		m_bbImage = null;
		m_bbCanvas = null;
		m_bbPaint = null;
		m_bbColRepaint = null;
		m_bbRowRepaint = null;
		isInit = false;
		ownerCountryName = "";
		name = "";
		status = 0;
		isInBattle = false;
		this.mapID = mapID;
		screenWidth = ViewDraw.SCREEN_WIDTH;
		// On a 320-pixel-wide screen the bottom bar takes 25 pixels.
		screenHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_OFFSET_Y - (25 * ViewDraw.SCREEN_WIDTH) / 320;
		screenWidthC = screenWidth >> 1;
		screenHeightC = screenHeight >> 1;
	}

	/**
	 * Bits 28-30 give 0-7; values above 3 are read as world type 0. 0x1300002A gives 1, country.
	 */
	public static byte getTypeFromMapID(int mapID) {
		byte type = (byte) ((mapID >> 28) & 7);
		if (type < 0 || type > 3) {
			type = 0;
		}
		return type;
	}

	/**
	 * Country 42 in zone 3 gives 0x1300002A; the zone keeps its low 4 bits.
	 */
	public static int getCountryMapID(int countryID, byte zoneID) {
		int mapID = (0x10000000) | (countryID) | (((byte) zoneID & 0xf) << 24);
		return mapID;
	}

	/**
	 * Zone from bits 24-27, from 0 to 15.
	 */
	public static byte getZoneIDFromMapID(int mapID) {
		byte pos = (byte) ((mapID >> 24) & 0xf);
		if (pos < 0) {
			pos = 0;
		}
		return pos;
	}

	/**
	 * Zone grids are five wide: row 2, column 3 gives 13.
	 */
	public static byte getCountryPos(byte row, byte col) {
		return (byte) (row * MAX_COUNTRY_ZONE_NUM + col);
	}

	/**
	 * Farm ID keeps the low 27 bits: 0x20000005 gives 5.
	 */
	public static int getFarmIDFromMapID(int mapID) {
		return (mapID) & 0x7ffffff;
	}

	/**
	 * Farm 5 gives 0x20000005.
	 */
	public static int getFarmMapID(int farmID) {
		int curMapID = (0x20000000) | (farmID);
		return curMapID;
	}

	/**
	 * Inclusive: 51 and 100 both count.
	 */
	public static boolean isBuildingMap(int mapID) {
		return mapID >= BUILDING_START_ID && mapID <= BUILDING_END_ID;
	}

	/**
	 * Home 7 in zone 1 gives 0x31000007.
	 */
	public static int getHomeMapID(int homeID, byte zoneID) {
		int mapID = (0x30000000) | (homeID) | (((byte) zoneID & 0xf) << 24);
		return mapID;
	}

	/**
	 * Farms keep 28 bits and other types 24, so 0x1300002A gives 42.
	 */
	public static int getIDFromMapID(int mapID) {
		return (mapID) & (getTypeFromMapID(mapID) == MAP_TYPE_FARM ? 0xFFFFFFF : 0xFFFFFF);
	}

}
