/*
 * Holds the client's static drawing toolkit and the screen state it shares. initScreen turns the
 * device size into ratios, grid counts and text sizes that most helpers read, and the init methods
 * fill static bitmaps from resources before the draw methods use them. drawWorld sorts on-screen
 * models into rowModel by grid row, then draws the map, minimap, war header and coordinates.
 * drawPlayer draws one model with its marks, names and icons. The drawImage family copies bitmap
 * regions through shared static rectangles, a shared matrix and per-image transform caches.
 * openLevelOptionsView builds an Android view popup and posts it to the UI handler.
 */
package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alteto.quick.R;
import com.lannerio.soc.hk.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.BorderTextView;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.EquipView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SocialView;

/**
 * The instance overrides at the end of the class have empty bodies, so all real work goes through
 * the static members; the static scratch objects and counters below are shared by every caller.
 */
public class ViewDraw extends MMO2LayOut {

	public static String tag = "View";

	public static final int BATTLE = 0;
	public static final int COMMON = 1;
	public static final int COMMON_PLAYER = 2;

	/**
	 * Set by initScreen with integer division by the 320-pixel design width: 720 gives 2, 1080
	 * gives 3, and any width under 320 gives 0. Many helpers multiply destination positions and
	 * sizes by it, so a fractional scale such as 1.5 is rounded down to 1.
	 */
	public static int WIDTH_RATIO = 1;
	public static int HEIGHT_RATIO = 1;
	/**
	 * Defaults for a 320 by 480 layout; initScreen overwrites all three with the real device
	 * values.
	 */
	public static short SCREEN_WIDTH = 320;
	public static short SCREEN_HEIGHT = 480;
	public static short SCREEN_DPI = 160;

	/**
	 * Half sizes use a right shift, so an odd width loses its remainder: 321 gives 160.
	 */
	public static short SCREEN_HALF_WIDTH = (short) (320 >> 1);
	public static short SCREEN_HALF_HEIGHT = (short) (480 >> 1);
	/**
	 * Start-up values only, 320/24+1 = 14 columns and 480/24+1 = 21 rows; initScreen recomputes
	 * them from VIEW_WIDTH and VIEW_HEIGHT.
	 */
	public static byte VIEW_GRID_WIDTH = (byte) ((320 / 24) + 1);
	public static byte VIEW_GRID_HEIGHT = (byte) ((480 / 24) + 1);

	public static byte VIEW_GRID_HALF_WIDTH = (byte) (VIEW_GRID_WIDTH >> 1);
	public static byte VIEW_GRID_HALF_HEIGHT = (byte) (VIEW_GRID_HEIGHT >> 1);

	/**
	 * Logical view size, capped by initScreen at MAX_VIEW_WIDTH and MAX_VIEW_HEIGHT even on larger
	 * screens.
	 */
	public static short VIEW_WIDTH = 320;
	public static short VIEW_HEIGHT = 480;

	public static final short MINI_VIEW_HEIGHT = (short) 320;
	public static final short MAX_VIEW_HEIGHT = (short) 480;
	public static final short MAX_VIEW_WIDTH = (short) 320;

	/**
	 * Transform codes used by game data; getTranslate converts them to the TRANS_ values that
	 * drawTranslateImage and getTransBitMap understand.
	 */
	public static final byte MIRROR_NO = 0;
	public static final byte MIRROR = 1;
	public static final byte MIRROR_180 = 2;
	public static final byte MIRROR_270 = 6;
	public static final byte MIRROR_90 = 7;
	public static final byte ROTATE_90 = 3;
	public static final byte ROTATE_180 = 4;
	public static final byte ROTATE_270 = 5;

	// Android 平台的 translate 值
	public static final int TRANS_NONE = 0;
	/**
	 * These numbers differ from the codes above, for example MIRROR is 1 while TRANS_MIRROR is 2,
	 * so data codes must pass through getTranslate before reaching the translate methods.
	 */
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	/**
	 * Inclusive range of character codes that drawAndroidNumber looks up; 58 - 42 + 1 = 17 equals
	 * the length of each charIndex row, and characters outside the range are skipped.
	 */
	public static final short CHAR_START_INDEX = (short) 42;
	public static final short CHAR_END_INDEX = (short) 58;

	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	public static final int DOWN = 1;
	public static final int UP = 0;

	/**
	 * Pixel size of one map cell; drawPlayer adds GRID_HALF_SIZE and GRID_SIZE to a model's pixel
	 * position to reach the bottom centre of its cell.
	 */
	public static final byte GRID_SIZE = 24;
	public static final byte GRID_HALF_SIZE = 12;

	public static final int FACE_MAX_NUM = 16;
	public static final int FACE_START_CHAR = 106;

	public static final int SPRITE_WIDTH = 100;
	public static final int SPRITE_HEIGHT = 100;

	public static final int STEP_NONE = 0;
	public static final int STEP1 = 1;
	public static final int STEP2 = 2;
	public static final int STEP3 = 3;
	public static final int STEP4 = 4;
	public static final int STEP5 = 5;
	public static final int STEP6 = 6;
	public static final int STEP7 = 7;
	public static final int STEP8 = 8;
	public static final int STEP9 = 9;
	public static final int STEP10 = 10;
	public static final int STEP11 = 11;
	public static final int STEP12 = 12;
	public static final int STEP13 = 13;
	public static final int STEP14 = 14;
	public static final int STEP15 = 15;
	public static final int STEP16 = 16;
	public static final int STEP17 = 17;
	public static final int STEP18 = 18;
	public static final int STEP19 = 19;
	public static final int STEP20 = 20;

	public static final byte SIGN_SURPRISE = 0;
	public static final byte SIGN_QUESTION = 1;
	public static final byte SIGN_NONE = 2;
	public static final byte SIGN_GARY_QUESTION = 3;
	public static final byte MAX_SIGN_NUM = 2;
	public static final int VIP_IMAGE_WIDTH = 9;
	public static final int VIP_IMAGE_HEIGHT = 9;
	/**
	 * Horizontal strip of 9 by 9 icons read by drawVipImage; stays null until assigned elsewhere,
	 * and drawVipImage draws nothing while it is null.
	 */
	public static Bitmap vipImage = null;
	public static Bitmap defaultNpcImage = null;
	public static final int VIP_IMAGE_NUM = 4;
	public static final int MAX_PLAYRE_MODE_IMG = 4;
	public static Bitmap[] imgPlayerMode = null;
	public static final int IMG_MODE_NORMAL = 0;
	public static final int IMG_MODE_BATTLE = 1;
	public static final int IMG_MODE_KING = 2;
	public static final int IMG_MODE_SHOP = 3;
	public static final int NPC_STATUS_ICON_WIDTH = 19;
	public static final int NPC_STATUS_ICON_HEIGHT = 21;
	public static final byte MAX_STATUS_NUM = 5;
	public static Bitmap[] imgStatus = null;
	public static final int STATUS_ICON_WIDTH = 10;
	public static final int STATUS_ICON_HEIGHT = 10;
	public static final int STATUS_ICON_COLUMN = 7;

	public static final byte IMG_STATUS_NEW_MAIL = 0;
	public static final byte IMG_STATUS_ITEM_MANGLE = 1;
	public static final byte IMG_STATUS_ATTRIBUTE_UP = 2;
	public static final byte IMG_STATUS_EXP_UP = 3;
	public static final byte IMG_STATUS_LOCK = 4;
	public static final int IMG_STATUS_LOCK_OFFSET = 0;
	public static final int IMG_STATUS_ITEM_MANGLE_OFFSET = 11;
	public static final int IMG_STATUS_NEW_MAIL_OFFSET = 22;
	public static final int IMG_STATUS_ATTRIBUTE_UP_OFFSET = 33;
	public static final int IMG_STATUS_EXP_UP_OFFSET = 44;
	public static final int IMG_STATUS_WIDTH = 13;
	public static final int IMG_STATUS_HEIGHT = 11;

	public static final int WAR_BAR_HEIGHT = 10;
	public static final int WAR_BAR_HEIGHT_HALF = 5;

	public static int isMotion = 0;// 两帧切换的动作变量
	public static int threeMotion = 0;// 三帧循环的动作变量
	/**
	 * One Vector per visible grid row, allocated once by drawWorld and emptied by clearRowModel
	 * each frame; index 0 is the row at mapStartGy.
	 */
	public static Vector[] rowModel = null;
	public static byte motionCount = 0; // 动作计数

	public static final int MAX_DRAW_PLAYER_NUM = 20;
	public static final int MAX_IMG_WIN_BORDER = 4;
	/**
	 * Camera target and distance reference. drawWorld and the name and sign code in drawPlayer
	 * read its gx and gy without a null check.
	 */
	public static Model activePlayer = null;
	/**
	 * Counts down from MAX_LEVEL_UP_ANI_COUNTER to 0 inside drawLevelUp; 0 means no level-up
	 * animation is playing.
	 */
	public static int levelupAniCounter = 0;
	private static final int HOLD_LENGTH = 8;
	public static boolean isDrawGetRegionWaiting = false;

	/**
	 * Scratch objects shared by every call of the blit helpers; each call overwrites them, so
	 * nothing should keep a reference to them between calls.
	 */
	static Matrix matrix = new Matrix();
	static Rect rect_src = new Rect();
	static Rect rect_dst = new Rect();
	static Paint warInfoPaint;

	/**
	 * Horizontal scroll position and row of the one marquee that drawScrollBorderString keeps; two
	 * scrolling strings drawn in the same frame would share this state.
	 */
	private static int tempX;
	private static int tempY;

	public static final int SPACE = 5;

	public static final int[] GAME_HELP_PROMPT_LEVLE = { 8, 12, 15, 20 };
	public static boolean isGameHelpAuto = false;
	public static Image playerHead = null;

	// 画面整体下移的偏移量
	public static final int SCREEN_OFFSET_Y = MainActivity.windowWidth * 44 / 320;
	public static GameSprite loadingSprite = null;

	public static Bitmap weaponBreak_1 = null;
	public static Bitmap weaponBreak_2 = null;
	public static Bitmap firstLoginInfo_1 = null;
	public static Bitmap firstLoginInfo_2 = null;
	public static Bitmap missionIcon1 = null;
	public static Bitmap missionIcon2 = null;
	public static Bitmap invIcon1 = null;
	public static Bitmap invIcon2 = null;
	public static Bitmap newMail1 = null;
	public static Bitmap newMail2 = null;
	public static Bitmap arrowTips = null;
	public static Bitmap changelook1 = null;
	public static Bitmap changelook2 = null;
	public static Bitmap nearbyplayer1 = null;
	public static Bitmap nearbyplayer2 = null;
	public static Bitmap Capturing1 = null;
	public static Bitmap Capturing2 = null;
	public static Bitmap Capturing3 = null;
	public static Bitmap xunlu = null;
	public static Bitmap guild_text = null;

	/**
	 * Passes the layout type straight to MMO2LayOut; the instance adds no state of its own.
	 */
	public ViewDraw(Context context, short type) {
		super(context, type);
	}

	/**
	 * Must run before the drawing helpers, since they read the sizes, ratios and text sizes
	 * written here. Text sizes are stored into Common, so calling it again with a new size
	 * rescales text everywhere.
	 */
	public static final void initScreen(int width, int height, int dpi) {
		SCREEN_WIDTH = (short) width;
		SCREEN_HEIGHT = (short) height;
		SCREEN_DPI = (short) dpi;

		WIDTH_RATIO = SCREEN_WIDTH / 320;
		HEIGHT_RATIO = SCREEN_HEIGHT / 480;

		SCREEN_HALF_WIDTH = (short) (SCREEN_WIDTH >> 1);
		SCREEN_HALF_HEIGHT = (short) (SCREEN_HEIGHT >> 1);

		// The logical view is never larger than 320 by 480: on a 720 by 1280 device VIEW_WIDTH
		// stays 320 and VIEW_HEIGHT stays 480.
		VIEW_WIDTH = (MAX_VIEW_WIDTH < SCREEN_WIDTH) ? MAX_VIEW_WIDTH : SCREEN_WIDTH;
		VIEW_HEIGHT = (MAX_VIEW_HEIGHT < SCREEN_HEIGHT) ? MAX_VIEW_HEIGHT : SCREEN_HEIGHT;

		// The test is on the cell count, not the pixel width. With VIEW_WIDTH 320 the count is 13,
		// and 13 % 24 is not zero, so it becomes 14; because VIEW_WIDTH is capped at 320, the
		// count is one more than the quotient whenever VIEW_WIDTH is at least 24.
		VIEW_GRID_WIDTH = (byte) (VIEW_WIDTH / GRID_SIZE);
		if ((VIEW_GRID_WIDTH % GRID_SIZE) != 0) {
			VIEW_GRID_WIDTH += 1;
		}
		VIEW_GRID_HEIGHT = (byte) (VIEW_HEIGHT / GRID_SIZE);
		if ((VIEW_GRID_HEIGHT % GRID_SIZE) != 0) {
			VIEW_GRID_HEIGHT += 1;
		}

		VIEW_GRID_HALF_WIDTH = (byte) (VIEW_GRID_WIDTH >> 1);
		VIEW_GRID_HALF_HEIGHT = (byte) (VIEW_GRID_HEIGHT >> 1);

		// 设定新的画笔文字大小.
		Common.TEXT_SIZE_8 = SCREEN_WIDTH * 8 / 320;
		// Each size scales linearly with screen width and truncates: at 720 px TEXT_SIZE_14 is 14
		// * 720 / 320 = 31.5, stored as 31.
		Common.TEXT_SIZE_9 = SCREEN_WIDTH * 9 / 320;
		Common.TEXT_SIZE_10 = SCREEN_WIDTH * 10 / 320;
		Common.TEXT_SIZE_11 = SCREEN_WIDTH * 11 / 320;
		Common.TEXT_SIZE_12 = SCREEN_WIDTH * 12 / 320;
		Common.TEXT_SIZE_13 = SCREEN_WIDTH * 13 / 320;
		Common.TEXT_SIZE_14 = SCREEN_WIDTH * 14 / 320;
		Common.TEXT_SIZE_15 = SCREEN_WIDTH * 15 / 320;
		Common.TEXT_SIZE_16 = SCREEN_WIDTH * 16 / 320;
		Common.TEXT_SIZE_17 = SCREEN_WIDTH * 17 / 320;
		Common.TEXT_SIZE_18 = SCREEN_WIDTH * 18 / 320;
		Common.TEXT_SIZE_19 = SCREEN_WIDTH * 19 / 320;
		Common.TEXT_SIZE_20 = SCREEN_WIDTH * 20 / 320;

		// 设置新的画笔文本大小
		Common.PAINT_TEXT_SIZE_8 = SCREEN_WIDTH * 8 / 320;
		// Same formula as the TEXT_SIZE values, plus a 25-point entry; at 1080 px
		// PAINT_TEXT_SIZE_25 is 25 * 1080 / 320 = 84.
		Common.PAINT_TEXT_SIZE_9 = SCREEN_WIDTH * 9 / 320;
		Common.PAINT_TEXT_SIZE_10 = SCREEN_WIDTH * 10 / 320;
		Common.PAINT_TEXT_SIZE_11 = SCREEN_WIDTH * 11 / 320;
		Common.PAINT_TEXT_SIZE_12 = SCREEN_WIDTH * 12 / 320;
		Common.PAINT_TEXT_SIZE_13 = SCREEN_WIDTH * 13 / 320;
		Common.PAINT_TEXT_SIZE_14 = SCREEN_WIDTH * 14 / 320;
		Common.PAINT_TEXT_SIZE_15 = SCREEN_WIDTH * 15 / 320;
		Common.PAINT_TEXT_SIZE_16 = SCREEN_WIDTH * 16 / 320;
		Common.PAINT_TEXT_SIZE_17 = SCREEN_WIDTH * 17 / 320;
		Common.PAINT_TEXT_SIZE_18 = SCREEN_WIDTH * 18 / 320;
		Common.PAINT_TEXT_SIZE_19 = SCREEN_WIDTH * 19 / 320;
		Common.PAINT_TEXT_SIZE_20 = SCREEN_WIDTH * 20 / 320;
		Common.PAINT_TEXT_SIZE_25 = SCREEN_WIDTH * 25 / 320;
	}

	/**
	 * Each strip row holds two icons, so the source x is (row * 2 + index) * 9: row 1, index 1
	 * reads from x 27. The nine-argument drawImage multiplies the destination position and size by
	 * WIDTH_RATIO.
	 */
	public static void drawVipImage(Canvas canvas, int row, int index, int x,
			int y) {
		if (vipImage == null) {
			return;
		}
		drawImage(canvas, (row * 2 + index) * VIP_IMAGE_WIDTH, 0, vipImage, x,
				y, VIP_IMAGE_WIDTH, VIP_IMAGE_HEIGHT, WIDTH_RATIO);
	}

	/**
	 * The source offset is fixed at 0,0 and x,y become the destination. The region size is the
	 * image size scaled by SCREEN_WIDTH / 320, so at 640 px a 30-pixel-wide image is requested as
	 * 60 pixels wide for both source and destination.
	 */
	public static void drawGameImage(Canvas canvas, Image image, int x, int y,
			int sub) {
		if (image == null) {
			return;
		}
		drawTranslateImage(canvas, image, getTranslate((byte) sub), 0, 0,
				image.getWidth() * SCREEN_WIDTH / 320, image.getHeight()
						* SCREEN_WIDTH / 320, x, y);
	}

	/**
	 * 根据平台转换为Android平台支持的translate
	 * 
	 * @param sub
	 * @return
	 */
	public static int getTranslate(byte sub) {
		// Unknown codes, MIRROR_NO among them, fall through to TRANS_NONE, so bad data draws the
		// image untransformed instead of failing.
		int transform = TRANS_NONE;
		switch (sub) {
		case MIRROR:
			transform = TRANS_MIRROR;
			break;
		case MIRROR_180:
			transform = TRANS_MIRROR_ROT180;
			break;
		case MIRROR_270:
			transform = TRANS_MIRROR_ROT270;
			break;
		case MIRROR_90:
			transform = TRANS_MIRROR_ROT90;
			break;
		case ROTATE_90:
			transform = TRANS_ROT90;
			break;
		case ROTATE_180:
			transform = TRANS_ROT180;
			break;
		case ROTATE_270:
			transform = TRANS_ROT270;
			break;
		default:
			break;
		}
		return transform;
	}

	public static void drawTranslateImage(Canvas canvas, Image image,
			int translate, int x, int y, int width, int height, int toX, int toY) {

		// The shared matrix must be reset first, or the scale and rotation of the previous call
		// would be compounded into this one.
		matrix.reset();
		int transformX = x;
		int transformY = y;
		int transWidth = width;
		int transHeight = height;

		// Each case works out where the requested region lands inside the whole transformed
		// bitmap. For TRANS_MIRROR on a 100-pixel-wide image, a region at x 10 and 20 wide moves
		// to 100 - 10 - 20 = 70, with y and size unchanged.
		switch (translate) {
		case TRANS_MIRROR_ROT180:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(180);

			transformX = x;
			transformY = image.getHeight() - y - height;
			transWidth = width;
			transHeight = height;
			break;
		case TRANS_MIRROR:
			matrix.postScale(-1, 1);// 镜像水平翻转

			transformX = image.getWidth() - x - width;
			transformY = y;
			transWidth = width;
			transHeight = height;
			break;
		case TRANS_ROT180:
			matrix.postRotate(180);

			transformX = image.getWidth() - x - width;
			transformY = image.getHeight() - y - height;
			transWidth = width;
			transHeight = height;
			break;
		case TRANS_MIRROR_ROT270:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(270);// 旋转270度

			// Quarter turns swap the axes, so the region's width and height trade places and its x
			// and y come from the source y and x.
			transformX = y;
			transformY = x;
			transWidth = height;
			transHeight = width;
			break;
		case TRANS_ROT90:
			matrix.postRotate(90);

			// Example for a 90 degree turn: a 40 by 60 image becomes 60 by 40; a region at x 0, y
			// 10, 20 wide and 30 tall moves to x 60 - 10 - 30 = 20, y 0, and becomes 30 wide and
			// 20 tall.
			transformX = image.getHeight() - y - height;
			transformY = x;
			transWidth = height;
			transHeight = width;
			break;
		case TRANS_ROT270:
			matrix.postRotate(270);

			transformX = y;
			transformY = image.getWidth() - x - width;
			transWidth = height;
			transHeight = width;
			break;
		case TRANS_MIRROR_ROT90:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(90);// 旋转90度

			transformX = image.getHeight() - y - height;
			transformY = image.getWidth() - x - width;
			transWidth = height;
			transHeight = width;
			break;
		default:
			break;
		}

		Bitmap transImg = null;
		// The untransformed case draws straight from the source bitmap and never touches the
		// cache.
		if (translate == TRANS_NONE) {
			transImg = image.getBitmap();
		} else {
			// The cache map is created on the first transformed draw of this Image and keyed by
			// the TRANS_ code, so each transform of an image is built once and reused on later
			// frames.
			if (image.transBuffer == null) {
				image.transBuffer = new HashMap<>();
			}

			Object object = image.transBuffer.get(translate);
			if (object == null) {
				// A transformed copy is built and cached only for an image with positive width and
				// height.
				if (image.getWidth() > 0 && image.getHeight() > 0) {

					transImg = Bitmap.createBitmap(image.getBitmap(), 0, 0,
							image.getWidth(), image.getHeight(), matrix, true);
					image.transBuffer.put(translate, transImg);
				}
			} else {
				transImg = (Bitmap) object;
			}
		}

		// The eight-argument drawImage copies at 1:1, so the destination has the same size as the
		// region chosen above.
		drawImage(canvas, toX, toY, transImg, transformX, transformY,
				transWidth, transHeight);
	}

	/**
	 * Same as the overload above, except the final draw scales the destination position and size
	 * by widthRation.
	 */
	public static void drawTranslateImage(Canvas canvas, Image image,
			int translate, int x, int y, int width, int height, int toX,
			int toY, int widthRation) {
		matrix.reset();
		int transformX = x;
		int transformY = y;
		int transWidth = width;
		int transHeight = height;

		switch (translate) {
		case TRANS_MIRROR_ROT180:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(180);

			transformX = x;
			transformY = image.getHeight() - y - height;
			transWidth = width;
			transHeight = height;
			break;
		case TRANS_MIRROR:
			matrix.postScale(-1, 1);// 镜像水平翻转

			transformX = image.getWidth() - x - width;
			transformY = y;
			transWidth = width;
			transHeight = height;
			break;
		case TRANS_ROT180:
			matrix.postRotate(180);

			transformX = image.getWidth() - x - width;
			transformY = image.getHeight() - y - height;
			transWidth = width;
			transHeight = height;
			break;
		case TRANS_MIRROR_ROT270:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(270);// 旋转270度

			transformX = y;
			transformY = x;
			transWidth = height;
			transHeight = width;
			break;
		case TRANS_ROT90:
			matrix.postRotate(90);

			transformX = image.getHeight() - y - height;
			transformY = x;
			transWidth = height;
			transHeight = width;
			break;
		case TRANS_ROT270:
			matrix.postRotate(270);

			transformX = y;
			transformY = image.getWidth() - x - width;
			transWidth = height;
			transHeight = width;
			break;
		case TRANS_MIRROR_ROT90:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(90);// 旋转90度

			transformX = image.getHeight() - y - height;
			transformY = image.getWidth() - x - width;
			transWidth = height;
			transHeight = width;
			break;
		default:
			break;
		}

		Bitmap transImg = null;
		if (translate == TRANS_NONE) {
			transImg = image.getBitmap();
		} else {
			if (image.transBuffer == null) {
				image.transBuffer = new HashMap<>();
			}

			Object object = image.transBuffer.get(translate);
			if (object == null) {
				if (image.getWidth() > 0 && image.getHeight() > 0) {

					transImg = Bitmap.createBitmap(image.getBitmap(), 0, 0,
							image.getWidth(), image.getHeight(), matrix, true);
					image.transBuffer.put(translate, transImg);
				}
			} else {
				transImg = (Bitmap) object;
			}
		}

		drawImage(canvas, toX, toY, transImg, transformX, transformY,
				transWidth, transHeight, widthRation);

	}

	/**
	 * Allocates an ARGB bitmap sized to the sprite's current frame (rect[2] by rect[3]) and draws
	 * npc into it through drawPlayer, which also uses the map offsets and the shared animation
	 * state.
	 */
	public static void drawNpc(Model npc, GameSprite sprite) {
		short rect[] = sprite.getFrameRectangle();
		Bitmap background = Bitmap.createBitmap(rect[2], rect[3],
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);

		Paint p = new Paint();
		drawPlayer(canvas, npc, p);
	}

	/**
	 * The sprite is anchored at the centre of a width by height bitmap; the caller owns the
	 * returned bitmap.
	 */
	public static Bitmap createSpriteBitmap_with_width_height(GameSprite sprite,
			int width, int height) {
		if (sprite == null) {
			return null;
		}

		Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);

		Paint p = new Paint();

		if (sprite != null) {
			sprite.draw(canvas, width / 2, height / 2, p);

			canvas.save();
			canvas.restore();
			return background;
		}
		return null;
	}

	/**
	 * The anchor is the bottom centre (w / 2, h), for sprites whose origin is at their feet.
	 */
	public static Bitmap createSpriteBitmapwithwh(GameSprite sprite, int w,
			int h) {
		if (sprite == null) {
			return null;
		}

		Bitmap background = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);

		Paint p = new Paint();

		if (sprite != null) {
			sprite.draw(canvas, w / 2, h, p);

			canvas.save();
			canvas.restore();
			return background;
		}
		return null;
	}

	/**
	 * The bitmap is enlarged by WIDTH_RATIO, but the anchor stays at the unscaled w / 2, h.
	 */
	public static Bitmap createSpriteBitmapwithwh2(GameSprite sprite, int w,
			int h) {
		if (sprite == null) {
			return null;
		}

		Bitmap background = Bitmap.createBitmap(w * WIDTH_RATIO, h * WIDTH_RATIO, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);

		Paint p = new Paint();

		if (sprite != null) {
			sprite.draw(canvas, w/2, h, p);

			canvas.save();
			canvas.restore();
			return background;
		}
		return null;
	}

	/**
	 * Draws on a square of 100 * WIDTH_RATIO pixels with the anchor fixed at 50,90, whatever the
	 * ratio.
	 */
	public static Bitmap createSpriteBitmap(GameSprite sprite) {
		if (sprite == null) {
			return null;
		}

		Bitmap background = Bitmap.createBitmap(100 * WIDTH_RATIO, 100
				* WIDTH_RATIO, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);

		Paint p = new Paint();

		if (sprite != null) {
			sprite.draw(canvas, 50, 90, p);

			canvas.save();
			canvas.restore();
			return background;
		}
		return null;
	}

	/**
	 * 按当前帧的大小创建精灵图
	 * 
	 * @param sprite
	 * @return
	 */
	public static Bitmap createSpriteBitmap2(GameSprite sprite) {
		if (sprite == null) {
			return null;
		}

		// rect[2] and rect[3] are read as the width and height of the current frame; the anchor is
		// then the bottom centre of that frame.
		short rect[] = sprite.getFrameRectangle();

		short width = rect[2];
		short height = rect[3];

		Bitmap background = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);

		Paint p = new Paint();

		if (sprite != null) {
			sprite.draw(canvas, width / 2, height, p);

			canvas.save();
			canvas.restore();
			return background;
		}
		return null;
	}

	/**
	 * 图片打印到画布
	 * 
	 * @param canvas
	 * @param x
	 *            目标图在画布上的的坐标X
	 * @param y
	 *            目标图在画布上的的坐标Y
	 * @param image
	 *            资源图
	 * @param offsetX
	 *            资源图上的的坐标X
	 * @param offsetY
	 *            资源图上的的坐标Y
	 * @param width
	 *            资源图的宽
	 * @param hight
	 *            资源图的高
	 */
	public static void drawImage(Canvas canvas, int x, int y, Bitmap image,
			int offsetX, int offsetY, int width, int hight) {

		// Source and destination are equal in size, so this variant never scales; the shared
		// rect_src and rect_dst are overwritten on every call.
		rect_src.left = offsetX;
		rect_src.right = offsetX + width;
		rect_src.top = offsetY;
		rect_src.bottom = offsetY + hight;

		rect_dst.left = x;
		rect_dst.right = x + width;
		rect_dst.top = y;
		rect_dst.bottom = y + hight;

		canvas.drawBitmap(image, rect_src, rect_dst, null);
	}
	
	/**
	 * Both the destination position and the size are multiplied by w: x 10, y 5 and a 9 by 9
	 * region with w 2 land at 20,10 to 38,28.
	 */
	public static void drawImage(Canvas canvas, int x, int y, Bitmap image,
			int offsetX, int offsetY, int width, int hight, int w) {

		rect_src.left = offsetX;
		rect_src.right = offsetX + width;
		rect_src.top = offsetY;
		rect_src.bottom = offsetY + hight;

		rect_dst.left = x * w;
		rect_dst.right = x * w + width * w;
		rect_dst.top = y * w;
		rect_dst.bottom = y * w + hight * w;

		canvas.drawBitmap(image, rect_src, rect_dst, null);
	}

	/**
	 * Unlike the overload above, only the size is multiplied by w while x and y are used as given:
	 * x 10 and width 9 with w 2 give left 10, right 28.
	 */
	public static void drawImage2(Canvas canvas, int x, int y, Bitmap image,
			int offsetX, int offsetY, int width, int hight, int w) {

		rect_src.left = offsetX;
		rect_src.right = offsetX + width;
		rect_src.top = offsetY;
		rect_src.bottom = offsetY + hight;

		rect_dst.left = x;
		rect_dst.right = x + width * w;
		rect_dst.top = y;
		rect_dst.bottom = y + hight * w;

		canvas.drawBitmap(image, rect_src, rect_dst, null);
	}

	// 整张图按倍数放大绘制
	public static void drawImage2(Canvas canvas, int x, int y, Bitmap image,
			int w) {
		// The whole bitmap is scaled by w from x,y: a 30 by 20 image with w 2 fills 60 by 40
		// pixels.
		int width = image.getWidth();
		int hight = image.getHeight();
		rect_src.left = 0;
		rect_src.right = width;
		rect_src.top = 0;
		rect_src.bottom = hight;

		rect_dst.left = x;
		rect_dst.right = x + width * w;
		rect_dst.top = y;
		rect_dst.bottom = y + hight * w;

		canvas.drawBitmap(image, rect_src, rect_dst, null);
	}

	/**
	 * Stretches the entire bitmap into width by hight at x,y; offsetX and offsetY are not used,
	 * since the source rectangle is null.
	 */
	public static void drawImageBar(Canvas canvas, int x, int y, Bitmap image,
			int offsetX, int offsetY, int width, int hight) {

		rect_dst.left = x;
		rect_dst.right = x + width;
		rect_dst.top = y;
		rect_dst.bottom = y + hight;
		canvas.drawBitmap(image, null, rect_dst, null);
	}

	/**
	 * Reads an asset from the main activity's AssetManager into memory and wraps the decoded
	 * bitmap in an Image; an empty asset or any exception gives null.
	 */
	public static Image readPNGFile(String path) {
		InputStream assetsInputStream = null;
		try {
			assetsInputStream = com.alteto.quick.MainActivity.mainActivity
					.getAssets().open(path);

			// The buffer is sized from available() and filled with a single read call, so the
			// whole asset is expected in one read.
			int available = assetsInputStream.available();
			byte[] byteArray = new byte[available];

			assetsInputStream.read(byteArray);

			assetsInputStream.close();

			if (0 != byteArray.length) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
						byteArray.length);
				return new Image(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream when an exception skipped the close inside the try block; an
			// IOException on close is ignored.
			if (assetsInputStream != null) {
				try {
					assetsInputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * Same read as readPNGFile but returns the raw Bitmap, and any exception is swallowed without
	 * a trace, giving null.
	 */
	public static Bitmap readPNGFileBitmap(String path) {
		try {
			InputStream assetsInputStream = com.alteto.quick.MainActivity.mainActivity
					.getAssets().open(path);

			int available = assetsInputStream.available();
			byte[] byteArray = new byte[available];

			assetsInputStream.read(byteArray);

			assetsInputStream.close();

			if (0 != byteArray.length) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
						byteArray.length);
				return bitmap;
			}
		} catch (Exception e) {
		}
		return null;
	}


	/**
	 * Reads a packed asset: one signed byte for the entry count, then for each entry a signed
	 * short length followed by that many bytes. Returns the raw entries undecoded.
	 */
	public static byte[][] readPackagePngArray(String path) {
		InputStream bitmapStream = null;
		try {
			bitmapStream = com.alteto.quick.MainActivity.mainActivity
					.getAssets().open(path);
			DataInputStream is = new DataInputStream(bitmapStream);
			// The count is a signed byte, so at most 127 entries; a negative count makes the array
			// allocation throw, which the catch below turns into null.
			byte pngNum = is.readByte();
			byte[][] pngDatas = new byte[pngNum][];

			for (int i = 0, len = pngNum; i < len; i++) {
				short pngLen = is.readShort();
				// An entry whose length is zero or negative is left null in the result, so callers
				// must check each slot; a short caps an entry at 32767 bytes.
				if (pngLen > 0) {
					pngDatas[i] = new byte[pngLen];
					is.readFully(pngDatas[i]);
				}
			}
			is.close();

			return pngDatas;
		} catch (Exception e) {
			return null;
		} finally {
			if (bitmapStream != null) {
				try {
					bitmapStream.close();
				} catch (IOException e) {
				}
			}
		}
	}


	/**
	 * 取得素材图
	 * 
	 * @param dataArray
	 *            图片数据
	 * @param palettes
	 *            调色板
	 * @return Image 素材图象
	 */
	public static Image loadColorImage(byte[] dataArray, byte[] palettes) {
		// Uses version 1, so a palette is applied whenever the data has a PLTE chunk and palettes
		// is not null.
		return loadColorImage(dataArray, palettes, "", 1);
	}

	/**
	 * 取得素材图
	 * 
	 * @param dataArray
	 *            图片数据
	 * @param palettes
	 *            调色板
	 * @return Image 素材图象
	 */
	public static Image loadColorImage(byte[] dataArray, byte[] palettes,
			String filepath, int version) {
		try {
			// A null data array returns null before any copying.
			if (null == dataArray) {
				return null;
			}

			byte[] data = dataArray;
			// Version 0 decodes the bytes as they are; any other version works on a copy, so the
			// caller's array keeps its original palette and can be recoloured again with other
			// palettes.
			if (version != 0) {
				data = new byte[dataArray.length];
				System.arraycopy(dataArray, 0, data, 0, dataArray.length);
				// 调色板
				int palIndex = parsePalette(data);
				// parsePalette returns -1 when no PLTE chunk is found; the image is then decoded
				// with its own colours.
				if (palIndex >= 0) {
					applyPalette(data, palettes, palIndex);
				}
			}
			return getImage(data);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes PNG or other BitmapFactory-readable bytes into an Image; null input gives null, and
	 * an exception prints a marker line and also gives null.
	 */
	public static Image getImage(byte[] imgByteArray) {
		if (null == imgByteArray) {
			return null;
		}

		Image img = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeByteArray(imgByteArray, 0,
					imgByteArray.length);
			img = new Image(bitmap);
		} catch (Exception e) {
			System.out.println("123");
		}

		return img;
	}

	/**
	 * 调色板及PNG图像进行处理
	 * 
	 * @param pngHeaderInfo
	 *            调色板块在PNG数据中的偏移量
	 */
	private static final void applyPalette(byte[] packData, byte[] palettes,
			int pngHeaderInfo) {
		// Either array being null leaves the PNG bytes untouched.
		if (null == packData) {
			return;
		}
		if (null == palettes) {
			return;
		}

		try {
			// 初始化调色板的偏移量
			int palIndex = 8 + pngHeaderInfo;
			// 初始化调色板的长度
			int palLen = Common
					.getInt(packData, pngHeaderInfo);
			// The chunk length covers only the palette entries; adding 4 also overwrites the CRC
			// that follows, so palettes must carry its own CRC after the colours. Example: a PLTE
			// chunk at offset 33 with length 48 has its data at 41, and 52 bytes are copied into
			// positions 41 to 92.
			palLen = palLen + 4;
			// When the replacement is shorter than the chunk, only palettes.length bytes are
			// written and the rest of the old data and CRC stay in place.
			if (palLen > palettes.length) {
				palLen = palettes.length;
			}
			// A write past the end of packData throws; the catch prints it and keeps whatever
			// bytes were already copied.
			for (int i = 0; i < palLen; i++) {
				packData[palIndex + i] = palettes[i];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 解析调色板
	 * 
	 * @param rawData
	 *            二进制字节码数据
	 * @return 调色板块的偏移量,没有则为-1
	 * @throws IOException
	 */
	private static final int parsePalette(byte[] rawData) throws IOException {
		// Starts at 8 to skip the 8-byte PNG signature, and stops 8 bytes before the end so the
		// length and type fields being read stay inside the array.
		int readPoint = 8;
		int clen = 0;
		int maxIndex = rawData.length - 8;
		int palIndex = -1;

		// Each PNG chunk is a 4-byte length, a 4-byte type, the data and a 4-byte CRC, so the next
		// chunk starts 12 + length bytes later. IHDR at 8 with length 13 puts the next chunk at 8
		// + 12 + 13 = 33.
		for (; readPoint < maxIndex; readPoint += 12 + clen) {
			clen = Common.getInt(rawData,
					readPoint);
			// PLTE
			if (rawData[readPoint + 4] == 80 && rawData[readPoint + 5] == 76
					&& rawData[readPoint + 6] == 84 && rawData[readPoint + 7] == 69) {
				// The returned offset is that of the chunk's length field, not its data;
				// applyPalette adds 8 to reach the colours.
				palIndex = readPoint;
				break;
			}
		}

		return palIndex;
	}

	/**
	 * Returns a new transformed copy of img for a TRANS_ code; TRANS_NONE returns the same bitmap
	 * object without copying.
	 */
	public static Bitmap getTransBitMap(Bitmap img, int translate) {
		if (translate == TRANS_NONE) {
			return img;
		}

		// Uses a local matrix, so unlike drawTranslateImage it does not touch the shared one.
		Matrix matrix = new Matrix();
		switch (translate) {
		case TRANS_MIRROR_ROT180:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(180);
			break;
		case TRANS_MIRROR:
			matrix.postScale(-1, 1);// 镜像水平翻转
			break;
		case TRANS_ROT180:
			matrix.postRotate(180);
			break;
		case TRANS_MIRROR_ROT270:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(270);// 旋转270度
			break;
		case TRANS_ROT90:
			matrix.postRotate(90);
			break;
		case TRANS_ROT270:
			matrix.postRotate(270);
			break;
		case TRANS_MIRROR_ROT90:
			matrix.postScale(-1, 1);// 镜像水平翻转
			matrix.postRotate(90);// 旋转90度
			break;

		default:
			// Any code outside the eight TRANS_ values throws instead of falling back to no
			// transform.
			throw new IllegalArgumentException("Bad transform");
		}

		// Bitmap.createBitmap moves the transformed result back to the origin, and the true flag
		// asks for filtered sampling.
		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
				matrix, true);
	}

	/**
	 * 动作循环
	 * 
	 */
	public static void logicMotion() {

		// motionCount runs 1 to 6 and is reset at 6, so it never overflows its byte. Every sixth
		// call flips isMotion between 0 and 1 and advances threeMotion through 0, 1, 2 and back to
		// 0.
		motionCount = (byte) (motionCount + 1);
		if (motionCount == 6) {
			isMotion = 1 - isMotion;

			switch (threeMotion) {
			case 0:
				threeMotion = 1;
				break;
			case 1:
				threeMotion = 2;
				break;
			case 2:
				threeMotion = 0;
				break;
			default:
				break;
			}
			motionCount = 0;
		}
	}

	// 开始Levelup动画.
	public static void startLevelUpAni() {
		// Restarts the animation from the beginning even when one is already playing; drawLevelUp
		// and drawLevelUpText count it down.
		levelupAniCounter = MAX_LEVEL_UP_ANI_COUNTER;
	}

	public static final int MAX_LEVEL_UP_ANI_COUNTER = 12;

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
	 * nearest value for positive input: 25 at density 1.5 gives 37.5 + 0.5, stored as 38. Negative
	 * input truncates toward zero: -10 gives -14.5, stored as -14.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue * scale + 0.5f);
	}

	/**
	 * 屬性升級選項介面
	 */
	public static void openLevelOptionsView() {
		System.out.println("===========================>"
				+ World.isCanContinueNewMission);
		// Nothing is built without a current player, and isSmallWindows is left unchanged.
		if (World.myPlayer == null) {
			return;
		}
		// Set while the popup is open; the cancel button and every row button set it back to false
		// when they close the popup.
		World.isSmallWindows = true;
		// View changes are posted to this handler instead of being made directly, so they run on
		// the thread that owns MainActivity.mainLayout.
		final Context mainContext = MainView.mainContext;
		final Handler handler = MainView.addHandler;
		final String[] firstSTR = { mainContext.getString(R.string.STUDY_SKILL),
				mainContext.getString(R.string.ADD_PROPERTY),
				mainContext.getString(R.string.SPORTS),
				mainContext.getString(R.string.OPEN_ITEM) };
		// Which optional rows appear depends on the new level: the skill-point row from level 17
		// and the arena row from level 30.
		final boolean isLevelSkill = ((Player) World.myPlayer).level >= 17 ? true
				: false;
		final boolean isLevelProperty = ((Player) World.myPlayer).level >= 30 ? true
				: false;
		// The && binds tighter than ||, so the bag row shows at 10, 15, 20 and every multiple of 5
		// after that, plus at 13; level 5 and level 12 do not qualify.
		final boolean isLevelItem = ((Player) World.myPlayer).level >= 10
				&& ((Player) World.myPlayer).level % 5 == 0
				|| ((Player) World.myPlayer).level == 13 ? true : false;
		final LinearLayout linear = new LinearLayout(mainContext);
		linear.setOrientation(LinearLayout.VERTICAL);
		// The outer layout covers the whole screen at 0,0, so the popup sits above everything
		// beneath it in mainLayout.
		final AbsoluteLayout.LayoutParams linearLP = new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(px2dip(mainContext, 30), px2dip(mainContext, 80),
				px2dip(mainContext, 30), px2dip(mainContext, 40));

		RelativeLayout relativeLayout = new RelativeLayout(mainContext);

		linear.addView(relativeLayout, lp);

		// Panel sizes are given in design units and converted with px2dip: at density 2, 288 by
		// 192 becomes 576 by 384.
		int mainViewWidth = px2dip(mainContext, 288);
		int mainViewHight = px2dip(mainContext, 192);
		int px2dip43 = px2dip(mainContext, 43);

		RelativeLayout.LayoutParams mainViewLP = new RelativeLayout.LayoutParams(
				px2dip(mainContext, 288), px2dip(mainContext, 192));

		ImageView mainViewHead = new ImageView(mainContext);
		mainViewHead.setBackgroundDrawable(mainContext.getResources()
				.getDrawable(R.drawable.bg_45));
		relativeLayout.addView(mainViewHead, mainViewLP);

		String[] attribution = new String[4];
		attribution[0] = mainContext.getResources().getString(
				R.string.ATTRIBUTE_740)
				+ ":";
		attribution[1] = mainContext.getResources().getString(
				R.string.ATTRIBUTE_END)
				+ ":";
		attribution[2] = mainContext.getResources().getString(
				R.string.CAN_STUDY_SKILLS)
				+ ":";
		attribution[3] = mainContext.getResources().getString(
				R.string.ATTRIBUTE_POINT)
				+ ":";

		// Right-aligned labels in the left third of the panel, one every 25 units starting at 75.
		for (int i = 0; i < attribution.length; i++) {
			TextView textView = new TextView(mainContext);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
			textView.setTextColor(Color.WHITE);
			textView.getPaint().setFakeBoldText(true);
			textView.setGravity(Gravity.RIGHT);
			textView.setText(attribution[i]);
			RelativeLayout.LayoutParams otherRL1LPT = new RelativeLayout.LayoutParams(
					mainViewWidth / 3, px2dip(mainContext, 21));
			// Row i sits at 25 * i + 75 units, for example 125 for i = 2.
			otherRL1LPT.setMargins(0, px2dip(mainContext, (25 * i) + 75), 0, 0);
			relativeLayout.addView(textView, otherRL1LPT);
		}

		// Each row gets a background slot plus the stored old value (green) and the current value;
		// the vertical position is converted in two parts, so rounding can differ by a pixel from
		// the label rows.
		for (int i = 0; i < attribution.length; i++) {
			ImageView tiaoliu = new ImageView(mainContext);
			tiaoliu.setBackgroundDrawable(mainContext.getResources()
					.getDrawable(R.drawable.icon_bg_37));

			RelativeLayout.LayoutParams tiaoliuLP = new RelativeLayout.LayoutParams(
					px2dip(mainContext, 30), px2dip(mainContext, 21));
			tiaoliuLP.setMargins(mainViewWidth / 3 + px2dip(mainContext, 55),
					px2dip(mainContext, i * 5 + 75)
							+ (px2dip(mainContext, 20) * i), 0, 0);
			relativeLayout.addView(tiaoliu, tiaoliuLP);

			BorderTextView otherRL1T2 = new BorderTextView(mainContext, 3,
					Color.BLACK, Color.GREEN);
			BorderTextView otherRL1T3 = new BorderTextView(mainContext, 3,
					Color.BLACK, 0x99CCFF);

			// Row 0 compares levels, row 1 skill points, row 2 a skill count worked out as the
			// maximum minus Player.getFreeSkillCount, and row 3 the stored old value against
			// World.myPlayer.get((byte) 79).
			switch (i) {
			case 0:
				otherRL1T2.setText("LV." + World.myPlayeroldlevel);
				otherRL1T3.setText("LV." + (int) ((Player) World.myPlayer).level);
				break;
			case 1:
				otherRL1T2 .setText(World.myPlayeroldskillpoint+"");
				otherRL1T3.setText(((int)World.myPlayer.sp)+"");
				break;
			case 2:
				otherRL1T2.setText(World.myPlayeroldlearncount + "");
				otherRL1T3 .setText((World.myPlayer.getMaxSkillCount()-Player.getFreeSkillCount(Player.skillList))+"");
				break;
			case 3:
				otherRL1T2.setText(World.myPlayeroldvalue+"");
				otherRL1T3 .setText(World.myPlayer.get((byte) 79)+"");
				break;
			default:
				break;
			}

			otherRL1T3.setTextSize(Common.TEXT_SIZE_15);
			otherRL1T2.setTextSize(Common.TEXT_SIZE_15);

			RelativeLayout.LayoutParams otherRL1LPT2 = new RelativeLayout.LayoutParams(
					px2dip(mainContext, 50), px2dip(mainContext, 21));
			otherRL1LPT2.setMargins(px2dip(mainContext, 5) + mainViewWidth / 3,
					px2dip(mainContext, i * 5 + 75)
							+ (px2dip(mainContext, 20) * i), 0, 0);

			relativeLayout.addView(otherRL1T2, otherRL1LPT2);

			RelativeLayout.LayoutParams otherRL1LPT3 = new RelativeLayout.LayoutParams(
					px2dip(mainContext, 50), px2dip(mainContext, 21));
			otherRL1LPT3.setMargins(mainViewWidth / 3 + px2dip(mainContext, 85),
					px2dip(mainContext, i * 5 + 75)
							+ (px2dip(mainContext, 20) * i), 0, 0);

			relativeLayout.addView(otherRL1T3, otherRL1LPT3);

		}

		RelativeLayout.LayoutParams btnCancelLP = new RelativeLayout.LayoutParams(
				px2dip(mainContext, 37), px2dip(mainContext, 39));
		ImageView cancelBtn = new ImageView(mainContext);

		StateListDrawable mmo = new StateListDrawable();

		mmo.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, mainContext
				.getResources().getDrawable(R.drawable.bg_36_2));

		mmo.addState(MMO2LayOut.ENABLED_STATE_SET, mainContext.getResources()
				.getDrawable(R.drawable.icon_bg_36_1));
		cancelBtn.setBackgroundDrawable(mmo);

		// -1 is the value of RelativeLayout.TRUE, so the button is aligned to the panel's right
		// edge before its margins are applied.
		btnCancelLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		btnCancelLP.setMargins(px2dip(mainContext, 220),
				px2dip(mainContext, 39), 0, 0);

		// Removal is posted to the handler like the insertion, so it runs after any pending add of
		// the same layout.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						MainActivity.mainLayout.removeView(linear);
						World.isSmallWindows = false;
					}
				});
			}
		});
		relativeLayout.addView(cancelBtn, btnCancelLP);

		ImageView attributeImage = new ImageView(mainContext);
		Drawable dLeft = mainContext.getResources().getDrawable(
				R.drawable.bg_46);
		attributeImage.setBackgroundDrawable(dLeft);

		RelativeLayout.LayoutParams attributeLP = new RelativeLayout.LayoutParams(
				mainViewWidth, px2dip(mainContext, 15));
		attributeLP.setMargins(0, mainViewHight, 0, 0);

		relativeLayout.addView(attributeImage, attributeLP);

		ImageView useImg2 = new ImageView(mainContext);
		useImg2.setBackgroundDrawable(mainContext.getResources().getDrawable(
				R.drawable.bg_44));
		RelativeLayout.LayoutParams useLP = new RelativeLayout.LayoutParams(
				px2dip(mainContext, 270), px2dip(mainContext, 15));
		useLP.setMargins(px2dip(mainContext, 9), mainViewHight,
				px2dip(mainContext, 9), 0);
		relativeLayout.addView(useImg2, useLP);

		BorderTextView useC = new BorderTextView(mainContext, 3, Color.BLACK,
				Color.YELLOW);
		useC.setTextSize(Common.TEXT_SIZE_14);
		useC.setText(mainContext.getResources().getString(R.string.ATTRIBUTE_END)
				+ ":");

		RelativeLayout.LayoutParams useCLP = new RelativeLayout.LayoutParams(
				px2dip(mainContext, 70), px2dip(mainContext, 31));
		useCLP.setMargins(px2dip(mainContext, 100), mainViewHight
				- px2dip(mainContext, 3), px2dip(mainContext, 6), 0);

		relativeLayout.addView(useC, useCLP);

		BorderTextView useCNum = new BorderTextView(mainContext, 3,
				Color.BLACK, Color.YELLOW);
		useCNum.setTextSize(Common.TEXT_SIZE_14);
		// The gain shown is the current skill points minus the value saved as
		// World.myPlayeroldskillpoint.
		useCNum.setText("+" + (World.myPlayer.sp-World.myPlayeroldskillpoint));

		RelativeLayout.LayoutParams useCNumLP = new RelativeLayout.LayoutParams(
				mainViewWidth / 3, px2dip(mainContext, 31));
		useCNumLP
				.setMargins(px2dip(mainContext, 150), mainViewHight
						- px2dip(mainContext, 3), px2dip(mainContext, 6), 0);

		relativeLayout.addView(useCNum, useCNumLP);

		// One 43-unit slot for the always-present first row plus one for each enabled optional
		// row: at level 30 all three flags are true, giving 4 * 43 = 172 units at density 1.
		int layoutHeight = px2dip43 + px2dip43 * (isLevelSkill ? 1 : 0) + px2dip43
				* (isLevelProperty ? 1 : 0) + px2dip43
				* (isLevelItem ? 1 : 0);

		// The middle background is layoutHeight plus 18 units tall so it frames every row that was
		// added.
		final ImageView myselfImageB2 = new ImageView(mainContext);
		myselfImageB2.setBackgroundDrawable(dLeft);
		RelativeLayout.LayoutParams myselfB2LP = new RelativeLayout.LayoutParams(
				mainViewWidth, px2dip(mainContext, 18) + layoutHeight);
		myselfB2LP.setMargins(0, px2dip(mainContext, 15) + mainViewHight, 0, 0);
		relativeLayout.addView(myselfImageB2, myselfB2LP);


		RelativeLayout.LayoutParams myselfImageB3LP = new RelativeLayout.LayoutParams(
				(int) (mainViewWidth - (px2dip(mainContext, 20))),( layoutHeight + (px2dip(mainContext, 10))));
		myselfImageB3LP.setMargins(px2dip(mainContext, 10), px2dip(mainContext, 20) + mainViewHight, px2dip(mainContext, 10), (px2dip(mainContext, 5)));
		ImageView myself3 = new ImageView(mainContext);
		myself3.setBackgroundDrawable(mainContext.getResources().getDrawable(
				R.drawable.bg_48));
		relativeLayout.addView(myself3, myselfImageB3LP);
		
		
		RelativeLayout.LayoutParams relativeLayoutLT = new RelativeLayout.LayoutParams(
				(int) (mainViewWidth - (px2dip(mainContext, 20))),( layoutHeight + (px2dip(mainContext, 10))));
		relativeLayoutLT.setMargins(px2dip(mainContext, 10),px2dip(mainContext, 20) + mainViewHight,
				px2dip(mainContext, 10), (px2dip(mainContext, 5)));
		// Vertical list that stacks the action rows in order: learn, add points, arena, bag.
		final LinearLayout relativeLayoutLL = new LinearLayout(mainContext);
		relativeLayoutLL.setOrientation(LinearLayout.VERTICAL);

		relativeLayout.addView(relativeLayoutLL, relativeLayoutLT);

		LinearLayout.LayoutParams myImgLP = null;
		// The first row and its button are added for every level, unlike the three rows guarded
		// below.
		LinearLayout sadasma = new LinearLayout(mainContext);
		sadasma.setOrientation(LinearLayout.HORIZONTAL);
		myImgLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				px2dip(mainContext, 38));
		myImgLP.setMargins(px2dip(mainContext, 8), px2dip(mainContext, 8), px2dip(mainContext, 8), 0);
		sadasma.setBackgroundDrawable(mainContext.getResources().getDrawable(R.drawable.bg_43));
		relativeLayoutLL.addView(sadasma, myImgLP);

		TextView myst = new TextView(mainContext);
		myst.setText(Common
				.getText(R.string.TO_LEARN_TIPS));

		myst.setTextColor(Color.BLACK);
		myst.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		LinearLayout.LayoutParams asdaistLP = new LinearLayout.LayoutParams(
				px2dip(mainContext, 150), px2dip(mainContext, 30));
		asdaistLP.setMargins(px2dip(mainContext, 8), px2dip(mainContext, 4), px2dip(mainContext, 8), 0);
		sadasma.addView(myst, asdaistLP); 
		Paint paint5 = new Paint();
		// The text width is measured with a new Paint at its default text size and then scaled by
		// WIDTH_RATIO, which is the value the centring formula below uses.
		int btnWidth5 = getTextWidth(
				Common
						.getText(R.string.TO_LEARN_SKILL),
				paint5);

		 final Button_MMO2 myImageButton5 = new Button_MMO2(mainContext);
		StateListDrawable mmo11 = new StateListDrawable();

		mmo11.addState(android.view.View.PRESSED_ENABLED_STATE_SET, mainContext.getResources().getDrawable(R.drawable.but_sj_2));

		mmo11.addState(android.view.View.ENABLED_STATE_SET, mainContext.getResources().getDrawable(R.drawable.but_sj_1));

		myImageButton5.setBackgroundDrawable(mmo11);
		// Closes the popup, then opens a PlayerInfoView on tab 2 as the main layout and clears
		// World.shopID.
		myImageButton5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						MainActivity.mainLayout.removeView(linear);

						PlayerInfoView playerInfoView = new PlayerInfoView(
								com.alteto.quick.MainActivity.mainContext,
								(short) 18, World.myPlayer,
								Player.skillList);
						playerInfoView.initLayout(2);
						playerInfoView
								.setListener(com.alteto.quick.MainActivity.mainView);
						com.alteto.quick.MainActivity.mainView.setLayout(playerInfoView);
						World.shopID = -1;
						World.isSmallWindows = false;
					}
				});
			}
		});
		
		// The negative left margin pulls the button 10 units over the tip text; px2dip keeps the
		// sign, so at density 1.5 it is -14 pixels.
		LinearLayout.LayoutParams tempbtnLP5 = new LinearLayout.LayoutParams(
				px2dip(mainContext, 65), px2dip(mainContext, 34));
		
		tempbtnLP5.setMargins(px2dip(mainContext, -10), px2dip(mainContext, 2), px2dip(mainContext, 8), 0);
		
		// Centres the caption in the 65-unit button: the free space left after the text width plus
		// 15 units of padding is split in half.
		myImageButton5.addViewText((px2dip(mainContext, 65)-(btnWidth5 * WIDTH_RATIO + px2dip(mainContext, 15)))/2,
				px2dip(mainContext, 25), Common.getText(
						R.string.TO_LEARN_SKILL),
				1, 3,
				Color.BLACK, Color.WHITE, 16 * WIDTH_RATIO, true);
		
		sadasma.addView(myImageButton5,tempbtnLP5);

		// Row shown from level 17; its button opens PlayerInfoView on tab 0.
		if (isLevelSkill) {
			LinearLayout ll = new LinearLayout(mainContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			myImgLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					px2dip(mainContext, 38));
			myImgLP.setMargins(px2dip(mainContext, 8), px2dip(mainContext, 3), px2dip(mainContext, 8), 0);
			ll.setBackgroundDrawable(mainContext.getResources().getDrawable(R.drawable.bg_43));
			relativeLayoutLL.addView(ll, myImgLP);
			TextView myst2 = new TextView(mainContext);
			myst2.setText(Common
					.getText(R.string.TO_ADD_POINT_TIPS));

			myst2.setTextColor(Color.BLACK);
			myst2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			LinearLayout.LayoutParams asdaistLP2 = new LinearLayout.LayoutParams(
					px2dip(mainContext, 150), px2dip(mainContext, 30));
			asdaistLP2.setMargins(px2dip(mainContext, 8), px2dip(mainContext, 4), px2dip(mainContext, 8), 0);
			ll.addView(myst2, asdaistLP2); 
			
			final Button_MMO2 myImageButton = new Button_MMO2(mainContext);
			StateListDrawable mmo1 = new StateListDrawable();

			mmo1.addState(android.view.View.PRESSED_ENABLED_STATE_SET, mainContext.getResources().getDrawable(R.drawable.but_sj_2));

			mmo1.addState(android.view.View.ENABLED_STATE_SET, mainContext.getResources().getDrawable(R.drawable.but_sj_1));

			myImageButton.setBackgroundDrawable(mmo1);
			myImageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							MainActivity.mainLayout.removeView(linear);

							// Unlike the first button, this one stores the new view in
							// MainView.playerInfoLayout.
							MainView.playerInfoLayout = new PlayerInfoView(
									com.alteto.quick.MainActivity.mainContext,
									(short) 18, World.myPlayer,
									Player.skillList);
							MainView.playerInfoLayout.initLayout(0);
							MainView.playerInfoLayout
									.setListener(com.alteto.quick.MainActivity.mainView);
							com.alteto.quick.MainActivity.mainView.setLayout(MainView.playerInfoLayout);
							World.isSmallWindows = false;
						}
					});
				}
			});
			Paint paint6 = new Paint();
			int btnWidth6 = getTextWidth(
					Common
							.getText(R.string.TO_ADD_POINT),
					paint6);
			
			LinearLayout.LayoutParams tempbtnLP6 = new LinearLayout.LayoutParams(
					px2dip(mainContext, 65), px2dip(mainContext, 34));
			
			tempbtnLP6.setMargins(px2dip(mainContext, -10), px2dip(mainContext, 2), px2dip(mainContext, 8), 0);
			myImageButton
					.addViewText((px2dip(mainContext, 65)-(btnWidth6 * WIDTH_RATIO + px2dip(mainContext, 15)))/2,
					px2dip(mainContext, 25), Common.getText(
							R.string.TO_ADD_POINT),
							1, 3,
							Color.BLACK, Color.WHITE, 16 * WIDTH_RATIO, true);
			ll.addView(myImageButton,tempbtnLP6);
			
		}

		// Row shown from level 30; its button opens the arena list.
		if (isLevelProperty) {
			LinearLayout myImageSkill = new LinearLayout(mainContext);
			myImageSkill.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams myImageSkillP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					px2dip(mainContext, 38));
			myImageSkillP.setMargins(px2dip(mainContext, 8), px2dip(mainContext, 3), px2dip(mainContext, 8), 0);
			myImageSkill.setBackgroundDrawable(mainContext.getResources()
					.getDrawable(R.drawable.bg_43));
			relativeLayoutLL.addView(myImageSkill, myImageSkillP);
			TextView myst2 = new TextView(mainContext);
			myst2.setText(Common
					.getText(R.string.TO_ARENA_TIPS));

			myst2.setTextColor(Color.BLACK);
			myst2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_11);
			LinearLayout.LayoutParams asdaistLP2 = new LinearLayout.LayoutParams(
					px2dip(mainContext, 150), px2dip(mainContext, 30));
			asdaistLP2.setMargins(px2dip(mainContext, 8), px2dip(mainContext, 4), px2dip(mainContext, 8), 0);
			myImageSkill.addView(myst2, asdaistLP2);

			final Button_MMO2 myImageButton2 = new Button_MMO2(mainContext);
			StateListDrawable mmo1 = new StateListDrawable();

			mmo1.addState(android.view.View.PRESSED_ENABLED_STATE_SET, mainContext.getResources().getDrawable(R.drawable.but_sj_2));

			mmo1.addState(android.view.View.ENABLED_STATE_SET, mainContext.getResources().getDrawable(R.drawable.but_sj_1));

			myImageButton2.setBackgroundDrawable(mmo1);
			myImageButton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							MainActivity.mainLayout.removeView(linear);

							// The arena flag is set before the SocialView is created.
							SocialView.isArena = true;
							MainView.socialView = new SocialView(
									com.alteto.quick.MainActivity.mainContext, (short) 142);
							MainView.socialView
									.setListener(com.alteto.quick.MainActivity.mainView);
							com.alteto.quick.MainActivity.mainView.setLayout(MainView.socialView);
							// The arena request is sent after the view is installed, then the
							// loading state is switched on until a reply arrives.
							World.doSend(World
									.requestArena((byte) (99), 0, -1, -1));
							MainView.setLoadingConnState(118);
							World.isSmallWindows = false;
						}
					});
				}

			});
			Paint paint2 = new Paint();
			int btnWidth2 = getTextWidth(
					Common.getText(R.string.TO_ARENA),
					paint2);
			LinearLayout.LayoutParams tempbtnLP = new LinearLayout.LayoutParams(
					px2dip(mainContext, 65), px2dip(mainContext, 34));

			tempbtnLP.setMargins(px2dip(mainContext, -10), px2dip(mainContext, 2), px2dip(mainContext, 8), 0);
			myImageButton2
					.addViewText(
							(px2dip(mainContext, 65)-(btnWidth2 * WIDTH_RATIO + px2dip(mainContext, 15)))/2,
							px2dip(mainContext, 25),
							Common.getText(R.string.TO_ARENA),
							1,
							3,
							Color.BLACK,
							Color.WHITE,
							16 * WIDTH_RATIO,
							true);

			myImageSkill.addView(myImageButton2, tempbtnLP);
		}
		// Bag row, shown at level 13 and at every multiple of 5 from 10; its button opens
		// PlayerInfoView on tab 1.
		if (isLevelItem) {

			LinearLayout ll = new LinearLayout(mainContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			myImgLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					px2dip(mainContext, 38));
			myImgLP.setMargins(px2dip(mainContext, 8), px2dip(mainContext, 3), px2dip(mainContext, 8), 0);
			ll.setBackgroundDrawable(mainContext.getResources().getDrawable(R.drawable.bg_43));
			relativeLayoutLL.addView(ll, myImgLP);
			
			TextView myst3 = new TextView(mainContext);
			myst3.setText(Common
					.getText(R.string.TO_OPEN_BAG_TIPS));
			myst3.setTextColor(Color.BLACK);
			myst3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			LinearLayout.LayoutParams asdaistLP3 = new LinearLayout.LayoutParams(
					px2dip(mainContext, 150), px2dip(mainContext, 30));
			asdaistLP3.setMargins(px2dip(mainContext, 8), px2dip(mainContext, 4), px2dip(mainContext, 8), 0);
			ll.addView(myst3, asdaistLP3);

			
			final Button_MMO2 myImageButton1 = new Button_MMO2(mainContext);
			StateListDrawable mmo1 = new StateListDrawable();

			mmo1.addState(android.view.View.PRESSED_ENABLED_STATE_SET, mainContext.getResources().getDrawable(R.drawable.but_sj_2));

			mmo1.addState(android.view.View.ENABLED_STATE_SET, mainContext.getResources().getDrawable(R.drawable.but_sj_1));

			myImageButton1.setBackgroundDrawable(mmo1);
			myImageButton1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							MainActivity.mainLayout.removeView(linear);

							// Set before the view is built, so EquipView.isNeedShowItem is already
							// true when the new PlayerInfoView is created.
							EquipView.isNeedShowItem = true;
							
							MainView.playerInfoLayout = new PlayerInfoView(
									com.alteto.quick.MainActivity.mainContext,
									(short) 18, World.myPlayer,
									Player.skillList);
							MainView.playerInfoLayout.initLayout(1);
							MainView.playerInfoLayout
									.setListener(com.alteto.quick.MainActivity.mainView);
							com.alteto.quick.MainActivity.mainView.setLayout(MainView.playerInfoLayout);
							World.isSmallWindows = false;
						}
					
					});
				}
			});
			Paint paint1 = new Paint();
			int btnWidth1 = getTextWidth(
					Common.getText(R.string.TO_OPEN_BAG),
					paint1);
			LinearLayout.LayoutParams tempbtnLP1 = new LinearLayout.LayoutParams(
					px2dip(mainContext, 65), px2dip(mainContext, 34));
			tempbtnLP1.setMargins(px2dip(mainContext, -10), px2dip(mainContext, 2), px2dip(mainContext, 8), 0);
			myImageButton1.addViewText(
					(px2dip(mainContext, 65)-(btnWidth1 * WIDTH_RATIO + px2dip(mainContext, 15)))/2, 
					px2dip(mainContext, 25), Common.getText(R.string.TO_OPEN_BAG),
					1, 3, Color.BLACK, Color.WHITE,
					16 * WIDTH_RATIO, true);
			ll.addView(myImageButton1, tempbtnLP1);

		}
		
		
		ImageView myselfImageb1 = new ImageView(mainContext);
		myselfImageb1.setBackgroundDrawable(mainContext.getResources()
				.getDrawable(R.drawable.bg_47));
		RelativeLayout.LayoutParams myselfB1LP = new RelativeLayout.LayoutParams(
				mainViewWidth, px2dip(mainContext, 15));
		// The bottom cap sits just below the rows, so its position grows with layoutHeight.
		myselfB1LP.setMargins(0, (mainViewHight + layoutHeight + px2dip(mainContext, 30)), 0, 0);
		relativeLayout.addView(myselfImageb1, myselfB1LP);

		// An empty listener still makes the full-screen layout clickable, so taps on the dimmed
		// area are consumed instead of reaching views beneath the popup.
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Inserted at index 1 of mainLayout on the handler thread, so it lands above whatever
		// child sits at index 0.
		handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mainLayout.addView(linear, 1, linearLP);
			}
		});
	}

	/**
	 * Draws one frame of the level-up light column at x,y. The counter drops only on frames where
	 * motionCount is even, three of every six logicMotion ticks, so if this runs once per tick the
	 * animation lasts about 24 ticks.
	 */
	public static void drawLevelUp(Canvas canvas, int x, int y, Paint paint) {
		if (levelupAniCounter == 0) {
			return;
		}
		if (motionCount % 2 == 0) {
			levelupAniCounter--;
		}

		// step counts up from 0 or 1 to 12 as the counter falls; drawLevelUpText later in the same
		// frame reads the same counter and so shows the same step.
		int step = MAX_LEVEL_UP_ANI_COUNTER - levelupAniCounter;
		// 光柱的宽和高
		int fontSize1 = 0;
		int fontSize2 = 0;
		// Steps 4 to 7 show a wide column in alternating colours, then steps 8 to 11 narrow it
		// from 32 to 2 pixels; the other steps leave both sizes at 0.
		if (step == 4 || step == 6) {
			paint.setColor(Color.rgb(194, 253, 255));
			fontSize1 = 40;
			fontSize2 = 24;
		}
		if (step == 5 || step == 7) {
			paint.setColor(Color.WHITE);
			fontSize1 = 40;
			fontSize2 = 24;
		}
		if (step == 8) {
			paint.setColor(Color.rgb(102, 204, 255));
			fontSize1 = 32;
			fontSize2 = 16;
		}
		if (step == 9) {
			paint.setColor(Color.rgb(102, 204, 255));
			fontSize1 = 16;
			fontSize2 = 8;
		}
		if (step == 10) {
			paint.setColor(Color.rgb(102, 153, 255));
			fontSize1 = 10;
			fontSize2 = 0;
		}
		if (step == 11) {
			paint.setColor(Color.rgb(102, 51, 255));
			fontSize1 = 2;
			fontSize2 = 0;
		}
		paint.setStyle(Paint.Style.FILL);
		// The ellipse is fontSize1 wide and fontSize2 tall, centred on x,y; a right shift halves
		// each size.
		canvas.drawArc(new RectF(x - (fontSize1 >> 1), y - (fontSize2 >> 1),
				x + (fontSize1 >> 1), y + (fontSize2 >> 1)), 0, 360, true, paint);
		// The column rises from the top of the canvas (y 0) down to the model's feet at y.
		canvas.drawRect(x - (fontSize1 >> 1), 0, x + (fontSize1 >> 1), y, paint);
		// Step 2 adds a white 40 by 36 flash whose top is 54 pixels above y.
		if (step == 2) {
			paint.setColor(Color.WHITE);
			canvas.drawArc(new RectF(x - 20, y - 36 - 18, x + 20, y - 18), 0,
					360, true, paint);
		}

	}

	/**
	 * Draws one model in map coordinates: its sprite, its mode icon, level-up effects for the
	 * current player, an NPC mission sign and status icon, and a name with country and title
	 * depending on type and settings.
	 */
	public static void drawPlayer(Canvas canvas, Model player, Paint paint) {
		if (player == null) {
			return;
		}
		int offsetX = Map.offsetX;
		int offsetY = Map.offsetY;
		// Anchors at the horizontal centre and bottom of the model's 24-pixel cell, shifted by the
		// current map scroll offset.
		int x = player.px + GRID_HALF_SIZE + offsetX;
		int y = player.py + GRID_SIZE + offsetY;
		paint.setTextSize(15);
		// Loading type 2 draws only the placeholder NPC image, bottom-centred on the anchor, and
		// returns before any name or icon.
		if (player.getSpriteLoadingType() == 2) {
			if (defaultNpcImage != null) {
				canvas.drawBitmap(defaultNpcImage, x - defaultNpcImage.getWidth() / 2,
						y - defaultNpcImage.getHeight(), null);
			}
			return;
		}
		// NPCs get mission signs, names and status icons; every other model leaves all three flags
		// false here.
		boolean isNpc = player instanceof NPC;
		boolean showSign;
		boolean showName;
		boolean showStatus;
		if (isNpc) {
			Math.abs(activePlayer.gx - player.gx);
			Math.abs(activePlayer.gy - player.gy);
			showSign = true;
			showName = true;
			showStatus = true;
		} else {
			showSign = false;
			showName = false;
			showStatus = false;
		}
		// A model with no sprite skips straight to the status icon check at the end.
		if (player.playerSprite != null) {
			// An invisible sprite returns at once, so neither its name nor its status icon is
			// drawn.
			if (!player.playerSprite.isSpriteVisible()) {
				return;
			}
			player.playerSprite.action();
			// The level-up column is drawn before the sprite so the player stays in front of it;
			// the text is drawn after the sprite.
			if (World.myPlayer != null && player.id == ((Player) World.myPlayer).id) {
				drawLevelUp(canvas, x, y, paint);
			}
			player.playerSprite.draw(canvas, x, y, paint);
			drawPlayerMode(canvas, x, y, player, paint);
			if (World.myPlayer != null && player.id == ((Player) World.myPlayer).id) {
				drawLevelUpText(Common.getText(R.string.LEVEL_UP), canvas, x, y, paint);
			}
			// One-shot: clearing isGameHelpAuto first means the help view opens once per level-up,
			// not on every frame of the animation.
			if (levelupAniCounter != 0 && isGameHelpAuto && com.alteto.quick.MainActivity.mainView != null) {
				isGameHelpAuto = false;
				com.alteto.quick.MainActivity.mainView.autoOpenGameHelpView();
			}
			if (isNpc) {
				NPC npc = (NPC) player;
				if (showSign) {
					// 任务标记
					Bitmap sign = imgSign[npc.getMissionSign()];
					// imgSign[2] is never loaded, so a sign index of 2 draws nothing here.
					if (sign != null) {
						// The sign bobs one pixel with isMotion and sits 8 pixels higher when
						// setting 64 is off: y 200, isMotion 1 and setting off give 200 - 1 - 8 -
						// 40 = 151, then 131 when the name is shown.
						int signY = 0 - isMotion - (World.getMyPlayerSetting(64) ? 0 : 8) + y - 40;
						if (showName) {
							signY -= 20;
						}
						drawImage(canvas, x - sign.getWidth() / 2, signY - sign.getHeight(), sign, 0, 0,
								sign.getWidth(), sign.getHeight(), WIDTH_RATIO);
					}
				}
			}
			// A missing name is replaced in the model itself, so later frames see "--" as well.
			if (player.name == null) {
				player.name = "--";
			}
			// Type 2 names are hidden when setting 64 is on and never drawn for the local player.
			if (player.type == 2) {
				if (!World.getMyPlayerSetting(64) && player != World.myPlayer) {
					int nameY = player.py + offsetY;
					// Riding a transport raises the name by 25 pixels instead of 13.
					if (player.playerSprite.isHasTransportSprite()) {
						nameY -= 25;
					} else {
						nameY -= 13;
					}
					// Names appear only for models within 3 cells of activePlayer on both axes.
					if (Math.abs(activePlayer.gx - player.gx) <= 3 && Math.abs(activePlayer.gy - player.gy) <= 3) {
						// Setting 8388608 draws plain dark text; otherwise the name gets a black
						// border with white fill.
						if (World.getMyPlayerSetting(8388608)) {
							paint.setColor(Color.rgb(75, 26, 47));
							int halfWidth = getTextWidth(player.name, paint) / 2;
							int textHeight = getTextHeight(player.name, paint);
							canvas.drawText(player.name, x - halfWidth, nameY - textHeight, paint);
						} else {
							int halfWidth = getTextWidth(player.name, paint) / 2;
							drawBorderString(canvas, 0, 0xFFFFFF, player.name, x - halfWidth, nameY, paint);
						}
						// Same-country names use a black border and white text; outside country
						// and world war maps other countries get a dark red border with yellow
						// text; inside war maps the text is red with a white border.
						if (player.countryId > 0) {
							// 国家名
							int borderColor = 0xFFFFFF;
							int textColor;
							if (World.myPlayer != null && player.countryId == World.myPlayer.countryId) {
								borderColor = 0;
								textColor = 0xFFFFFF;
							} else if (!World.isInCountryWarMap() && !World.isInWorldWarMap) {
								borderColor = 0x9C0000;
								textColor = 0xFFFF00;
							} else {
								textColor = 0xFF0000;
							}
							// Each line above the name moves up by its own text height plus 4
							// pixels.
							nameY -= getTextHeight(player.countryName, paint) + 4;
							drawBorderString(canvas, borderColor, textColor, player.countryName,
									x - getTextWidth(player.countryName, paint) / 2, nameY, paint);
						}
						if (player.title != null && !"".equals(player.title)) {
							int titleY = nameY - (getTextHeight(player.title, paint) - 6);
							drawBorderString(canvas, 25358, 0xFFFFFF, player.title,
									x - getTextWidth(player.title, paint) / 2, titleY - getTextHeight(player.title, paint),
									paint);
						}
					}
				}
			} else if (player.type == 4) {
				// Type 4 uses the smaller range of 2 cells, and its coordinates are multiplied by
				// WIDTH_RATIO here instead of inside a blit helper.
				if (!World.getMyPlayerSetting(64)) {
					int nameY = player.py - 20 + offsetY;
					// Pet type 8 puts the name 20 pixels lower, at the model's own py.
					if (player.getPetType() == 8) {
						nameY = player.py + offsetY;
					}
					if (Math.abs(activePlayer.gx - player.gx) <= 2 && Math.abs(activePlayer.gy - player.gy) <= 2) {
						if (World.getMyPlayerSetting(8388608)) {
							paint.setColor(Color.rgb(75, 26, 47));
							paint.setTextSize(WIDTH_RATIO * 12);
							canvas.drawText(player.name, WIDTH_RATIO * x - getTextWidth(player.name, paint) / 2,
									nameY * WIDTH_RATIO - getTextHeight(player.name, paint), paint);
						} else {
							drawBorderStringwithsize(canvas, 13200825, 16765951, player.name,
									WIDTH_RATIO * x - getTextWidth(player.name, paint) / 2,
									nameY * WIDTH_RATIO - getTextHeight(player.name, paint), paint, 4, WIDTH_RATIO * 12);
						}
					}
				}
			} else if (showName) {
				// Reached only for NPCs of types other than 2 and 4: type 0 gets a green bordered
				// name, any other type plain red text.
				int nameY = player.py - 10 + offsetY;
				if (player.type == 0) {
					drawBorderStringwithsize(canvas, 1061214, 1293182, player.name,
							WIDTH_RATIO * x - getTextWidth(player.name, paint) / 2,
							nameY * WIDTH_RATIO - getTextHeight(player.name, paint), paint, 4, WIDTH_RATIO * 12);
				} else {
					paint.setColor(Color.RED);
					paint.setTextSize(WIDTH_RATIO * 12);
					canvas.drawText(player.name, WIDTH_RATIO * x - getTextWidth(player.name, paint) / 2,
							nameY * WIDTH_RATIO - getTextHeight(player.name, paint), paint);
				}
			}
		}
		if (showStatus && isNpc) {
			NPC npc = (NPC) player;
			// statusIcon 0 or below draws nothing.
			if (npc.statusIcon > 0) {
				int motionOffset = 0 - isMotion;
				// The icon follows the same bob and settings shift as the mission sign, and is
				// drawn 24 pixels left of the anchor and 50 pixels above it.
				int settingOffset = !World.getMyPlayerSetting(64) ? 8 : 0;
				x -= 24;
				int iconY = y + (motionOffset - settingOffset) - 40 - 10;
				drawNPCStatusIcon(canvas, npc.statusIcon, x, iconY, paint);
			}
		}
	}

	/**
	 * Draws the icon for player.mode above the head; nothing is drawn until initImage has filled
	 * imgPlayerMode.
	 */
	public static void drawPlayerMode(Canvas canvas, int x, int y, Model player,
			Paint paint) {

		if (player == null) {
			return;
		}

		if (imgPlayerMode == null) {
			return;
		}

		// Modes 1, 2 and 5 share the battle icon; mode 0 shows a crown or the local player's
		// normal icon; mode 3 the shop icon; other modes draw nothing.
		switch (player.mode) {
		case 1:
		case 2:
		case 5:

			// 绘制作战模式图标
			if (player.playerSprite != null
					&& player.playerSprite.isHasTransportSprite()) {
				// A transport lifts the icon 9 pixels; the icon's bottom then sits 44 pixels above
				// y, and the nine-argument drawImage scales the final position by WIDTH_RATIO.
				y -= 9;
			}
			int xm = x - imgPlayerMode[IMG_MODE_BATTLE].getWidth() / 2;
			y -= 40;
			int ym = y - 4 - imgPlayerMode[IMG_MODE_BATTLE].getHeight();
			drawImage(canvas, xm, ym, imgPlayerMode[IMG_MODE_BATTLE], 0, 0,
					imgPlayerMode[IMG_MODE_BATTLE].getWidth(),
					imgPlayerMode[IMG_MODE_BATTLE].getHeight(), WIDTH_RATIO);
			break;

		case 0:

			// 绘制王座图标
			if (player.countryId > 0) {
				// Only the low 24 bits of the map ID are compared with the country ID: 0x05000003
				// gives 3.
				int worldid = World.map.mapID & 0x00FFFFFF;
				if (player.countryId == worldid
						&& player.countryRank == 4) {
					if (player.playerSprite != null
							&& player.playerSprite.isHasTransportSprite()) {
						y -= 9;
					}
					int xm1 = x
							- imgPlayerMode[IMG_MODE_KING].getWidth()
							/ 2;
					y -= 40;
					int ym1 = y - 4 - imgPlayerMode[IMG_MODE_KING].getHeight();
					drawImage(canvas, xm1, ym1, imgPlayerMode[IMG_MODE_KING],
							0, 0, imgPlayerMode[IMG_MODE_KING].getWidth(),
							imgPlayerMode[IMG_MODE_KING].getHeight(), WIDTH_RATIO);
					// Returning here means a crowned player never gets the normal icon as well.
					return;
				}
			}

			if (player == World.myPlayer) {
				// 绘制普通模式图标
				if (player.playerSprite != null
						&& player.playerSprite.isHasTransportSprite()) {
					y -= 9;
					// For the local player a transport that is not land-low lifts the icon 5 more
					// pixels, 14 in all.
					if (!player.playerSprite.isTransportLandLow()) {
						y -= 5;
					}
				}
				int xm2 = x
						- imgPlayerMode[IMG_MODE_NORMAL].getWidth()
						/ 2;
				y -= 40;
				int ym2 = y - 4 - imgPlayerMode[IMG_MODE_NORMAL].getHeight();
				drawImage(canvas, xm2, ym2, imgPlayerMode[IMG_MODE_NORMAL], 0,
						0, imgPlayerMode[IMG_MODE_NORMAL].getWidth(),
						imgPlayerMode[IMG_MODE_NORMAL].getHeight(), WIDTH_RATIO);

			}
			break;

		// The shop icon is drawn lower than the others, 13 pixels above y, and shifted 2 pixels
		// left.
		case 3:
			// 绘制摆摊图标
			int xm3 = x - 2
					- imgPlayerMode[IMG_MODE_SHOP].getWidth() / 2;
			drawImage(canvas, xm3, y - 13, imgPlayerMode[IMG_MODE_SHOP], 0, 0,
					imgPlayerMode[IMG_MODE_SHOP].getWidth(),
					imgPlayerMode[IMG_MODE_SHOP].getHeight(), WIDTH_RATIO);
			break;

		default:
			break;
		}
	}

	public static void drawNPCStatusIcon(Canvas canvas, byte statusIcon, int x,
			int y, Paint paint) {

		if (imgNPCStatus == null) {
			return;
		}

		if (statusIcon <= 0 && statusIcon > 4) {
			return;
		}

		// statusIcon is 1-based along a strip of 19-pixel icons: icon 3 reads from x 38.
		int xCo = (statusIcon - 1) * NPC_STATUS_ICON_WIDTH;
		drawImage(canvas, x, y, imgNPCStatus, xCo, 0,
				NPC_STATUS_ICON_WIDTH, NPC_STATUS_ICON_HEIGHT);
	}

	/*
	 * 按当前屏幕的宽和高画指定颜色的背景
	 */
	public static void clearScreen(Canvas c, Paint p, int r, int g, int b) {
		// Fills SCREEN_WIDTH by SCREEN_HEIGHT from the canvas origin, so an active translate or
		// clip also moves or limits the fill.
		p.setColor(Color.rgb(r, g, b));
		p.setStyle(Paint.Style.FILL);
		c.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, p);
	}

	/*
	 * 按当前屏幕的宽和高画黑色背景
	 */
	public static void clearScreen(Canvas c, Paint p) {

		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.FILL);
		c.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, p);
	}

	/**
	 * Filled by initImage and read by initDrawBG; a null piece is skipped.
	 */
	public static Bitmap bgCommonBgBar = null;
	public static Bitmap bgCommonBgTop = null;
	public static Bitmap bgCommonBgBottom = null;
	public static Bitmap bgCommonBgMiddle = null;

	/**
	 * Lays out the shared background in 320-unit design coordinates scaled by SCREEN_WIDTH / 320:
	 * bar 0 to 48, top strip 48 to 59, repeated middle tiles from 59, and the bottom piece in the
	 * last 195 units.
	 */
	public static void initDrawBG(Canvas c, Paint p) {
		clearScreen(c, p, 52, 35, 80);

		if (bgCommonBgBar != null) {
			c.drawBitmap(bgCommonBgBar, null, new Rect(0, 0, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 48 / 320), null);
		}
		if (bgCommonBgTop != null) {
			c.drawBitmap(bgCommonBgTop, null,
					new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH,
							ViewDraw.SCREEN_WIDTH * 59 / 320), null);
		}

		if (bgCommonBgMiddle != null) {
			int midHeight = bgCommonBgMiddle.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
			// 254 units are taken by top and bottom (59 + 195). At 720 by 1280 with a 20-pixel
			// tile: 254 units are 571 pixels, tiles are 45 pixels, and (1280 - 571) / 45 + 1 = 16
			// tiles from 132 to 852.
			int midNum = (int) ((ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 254 / 320) / midHeight + 1);
			int tempHeight = ViewDraw.SCREEN_WIDTH * 59 / 320;
			for (int i = 0; i < midNum; i++) {
				c.drawBitmap(bgCommonBgMiddle, null,
						new Rect(0, tempHeight, ViewDraw.SCREEN_WIDTH, tempHeight + midHeight), null);
				tempHeight += midHeight;
			}
		}

		// The bottom piece is drawn last, so it covers any tile that overran its top edge (842 in
		// the example above).
		if (bgCommonBgBottom != null) {
			c.drawBitmap(bgCommonBgBottom, null,
					new Rect(0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 195 / 320, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT), null);
		}
	}

	public static void initBG(Context context, AbsoluteLayout layout) {
		// Delegates with the bar and base colour included.
		initBG(context, layout, true);
	}

	/**
	 * Builds the same background as initDrawBG out of ImageViews in an AbsoluteLayout; with isBar
	 * false the bar and the base colour are left out.
	 */
	public static void initBG(Context context, AbsoluteLayout layout,
			boolean isBar) {
		if (isBar) {
			layout.setBackgroundColor(Color.rgb(52, 35, 80));
			ImageView imageBar = new ImageView(context);
			imageBar.setBackgroundResource(R.drawable.bg_bar);
			layout.addView(imageBar, new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0));
		}
		ImageView imageTop = new ImageView(context);
		imageTop.setBackgroundResource(R.drawable.bg_top);
		layout.addView(imageTop, new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 11 / 320,
				0, ViewDraw.SCREEN_WIDTH * 48 / 320));

		ImageView image = new ImageView(context);
		image.setBackgroundResource(R.drawable.bg_bottom);
		layout.addView(image,
				new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
						ViewDraw.SCREEN_WIDTH * 195 / 320, 0,
						ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 195 / 320));

		ImageView image2 = new ImageView(context);
		image2.setBackgroundResource(R.drawable.bg_middle);
		// The extra pixel closes the rounding gap: at 720 by 1280 the middle starts at 132 and
		// 1280 - 571 + 1 = 710 pixels ends it at 842, exactly where the bottom piece begins.
		layout.addView(image2, new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, (ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 254 / 320 + 1), 0, 
				ViewDraw.SCREEN_WIDTH * 59 / 320));
	}

	/**
	 * Draws msg centred on x, rising two pixels per step and cycling colours; nothing is drawn
	 * once levelupAniCounter is 0.
	 */
	public static void drawLevelUpText(String msg, Canvas canvas, int x, int y,
			Paint paint) {
		if (levelupAniCounter == 0) {
			return;
		}
		int step = MAX_LEVEL_UP_ANI_COUNTER - levelupAniCounter;
		int borderColor = 0xFFFFFF;
		int color = 0;
		// Steps 1 to 7 alternate two oranges on a white border; steps 8 to 11 switch to purple and
		// blue tones with their own borders; other steps use black text.
		switch (step) {
		case 1:
		case 3:
		case 5:
		case 7:
			color = 0xFFB400;
			break;
		case 2:
		case 4:
		case 6:
			color = 0xFF6C00;
			break;
		case 8:
			borderColor = 0xFFFFFF;
			color = 0xCB9AFD;
			break;
		case 9:
			borderColor = 0x8AFBFF;
			color = 0x6589FF;
			break;
		case 10:
			borderColor = 0x6ACEFF;
			color = 0x6197FF;
			break;
		case 11:
			borderColor = 0xFFFFFF;
			color = 0xCC99FF;
			break;
		default:
			break;
		}

		// Step 5 puts the baseline at y - 40 - 10 = y - 50.
		drawBorderString(canvas, borderColor, color, msg, x
				- getTextWidth(msg, paint) / 2, y - 40 - step * 2, paint);
	}

	/**
	 * 把RGB颜色值转为不透明的颜色
	 * 
	 * @param color
	 * @return
	 */
	public static int getARGB(int color) {
		// Drops any alpha in color and returns it fully opaque: 0x80EF5F16 becomes 0xFFEF5F16.
		int red = (0x00ff0000 & color) >> 16;
		int greed = (0x0000ff00 & color) >> 8;
		int blue = 0x000000ff & color;
		return Color.rgb(red, greed, blue);
	}

	/**
	 * Scratch bounds rectangle shared by getTextWidth and getTextHeight.
	 */
	static Rect rect = new Rect();

	/**
	 * 获得字符串的长度
	 * 
	 * @param str
	 * @param paint
	 * @return
	 */
	public static int getTextWidth(String str, Paint paint) {
		// Returns the width of the text's ink bounds from getTextBounds, which can differ from the
		// advance width; null or empty gives 0.
		if (str == null || "".equals(str)) {
			return 0;
		}
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.width();
	}

	/**
	 * 获得字符串的高度
	 * 
	 * @param str
	 * @param paint
	 * @return
	 */
	public static int getTextHeight(String str, Paint paint) {
		// Null gives 0; the height comes from the ink bounds of the given characters, so "ace"
		// measures shorter than "Ag".
		if (str == null) {
			return 0;
		}
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.height();
	}

	/**
	 * 画带边框的字符串
	 * 
	 * @param g
	 * @param borderColor
	 *            边框颜色
	 * @param textColor
	 *            字体颜色
	 * @param message
	 *            需要打印的文字
	 * @param x
	 *            文字坐标x
	 * @param y
	 *            文字坐标y
	 * @param paint
	 */
	public static void drawBorderString(Canvas g, int borderColor,
			int textColor, String message, int x, int y, Paint paint) {
		// Uses a 4-pixel outline at full opacity and the paint's current text size.
		drawBorderString(g, borderColor, textColor, message, x, y, paint, 4);
	}

	public static void drawBorderStringwithsize(Canvas g, int borderColor,
			int textColor, String message, int x, int y, Paint paint,
			int border, float textSize) {
		// Like drawBorderString but also sets the text size before drawing, and that size stays on
		// the paint afterwards.
		drawBorderedString(g, borderColor, 255, textColor, 255, message, x, y,
				paint, border, textSize);
	}

	public static void drawBorderString(Canvas g, int borderColor,
			int textColor, String message, int x, int y, Paint paint, int border) {
		// -1 tells drawBorderedString to keep the paint's current text size.
		drawBorderedString(g, borderColor, 255, textColor, 255, message, x, y,
				paint, border, -1);
	}

	public static void drawBorderedString(Canvas g, int borderColor,
			int borderAlpha, int textColor, int textAlpha, String message,
			int x, int y, Paint paint) {
		drawBorderedString(g, borderColor, borderAlpha, textColor, textAlpha,
				message, x, y, paint, 4, -1);
	}

	public static void drawBorderedString(Canvas g, int borderColor,
			int borderAlpha, int textColor, int textAlpha, String message,
			int x, int y, Paint paint, int border, float textSize) {
		// Draws the text twice at the same spot, first as a stroke of width border in the border
		// colour, then filled in the text colour, so half of the stroke shows around each glyph.
		int alpha = paint.getAlpha();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(border);
		// setColor also replaces the alpha, so setAlpha has to come after it; only the low 24 bits
		// of each colour are used.
		paint.setColor(Color.rgb((borderColor & 0xff0000) >> 16,
				(borderColor & 0xff00) >> 8, borderColor & 0xff));
		paint.setAlpha(borderAlpha);
		// A size of zero or below keeps the paint's text size.
		if (textSize > 0) {
			paint.setTextSize(textSize);
		}
		g.drawText(message, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb((textColor & 0xff0000) >> 16,
				(textColor & 0xff00) >> 8, textColor & 0xff));
		paint.setAlpha(textAlpha);
		g.drawText(message, x, y, paint);
		// Only the alpha is restored; the paint stays in FILL style with the text colour, the
		// stroke width and any new text size.
		paint.setAlpha(alpha);
	}

	/**
	 * Last message seen by drawScrollBorderString, used to detect a new message and restart the
	 * scroll.
	 */
	private static String copystr = null;

	/**
	 * Draws message inside a box leng pixels wide, scrolling it one pixel left per call when its
	 * width is larger than leng; shorter text is drawn still at x.
	 */
	public static void drawScrollBorderString(Canvas canvas, int fillgColor,
			int textColor, String message, int x, int y, int leng, Paint paint,
			int boder) {
		int len = getTextWidth(message, paint);
		int hight = getTextHeight(message, paint);
		boolean scroll = len > leng ? true : false;

		// The first message is only recorded and tempX is not reset, so its scroll starts from
		// tempX's current value.
		if (copystr == null) {
			copystr = message;
		}
		// A new scrolling message restarts at the left edge x on row y.
		if (scroll && !copystr.equals(message)) {
			tempX = x;
			tempY = y;
			copystr = message;
		}

		// Wraps once the text has fully passed the left edge: x 10, leng 100 and width 150 reset
		// at tempX -141 (when -141 + 150 < 10) to the right edge 110. The second test resets when
		// the saved row differs and the text sits past the right edge.
		if (((tempX < x) && (tempX + len < x))
				|| (tempX > (x + leng) && tempY != y)) {
			tempX = x + leng;
			tempY = y;
		}

		// The clip keeps the scrolling text inside the box horizontally and allows extra height
		// below the baseline; save and restore undo the clip afterwards.
		if (scroll) {
			canvas.save();
			canvas.clipRect(x, y - hight, x + leng, y + (hight << 1));
			drawBorderedString(canvas, fillgColor, 255, textColor, 255,
					message, tempX, y, paint, boder, -1);
			tempX--;
			canvas.restore();
		} else {
			drawBorderedString(canvas, fillgColor, 255, textColor, 255,
					message, x, y, paint, boder, -1);
		}
	}

	/**
	 * Draws one world frame: clear, camera update, row bucketing of visible models, map render,
	 * war header, minimap, press marker and the player's coordinates.
	 */
	public static void drawWorld(Canvas canvas, Paint paint) {
		// Below SDK 18 the whole scene is shifted down by SCREEN_OFFSET_Y here.
		if (Common.getAndroidSDKVersion() < 18) {
			canvas.translate(0, SCREEN_OFFSET_Y);
		}

		ViewDraw.clearScreen(canvas, paint);

		Map curMap = World.map;
		// With no map loaded only the clear is drawn, and the return also skips the final
		// translate at the end.
		if (curMap == null) {
			return;
		}
		// The camera is placed on activePlayer first, so the visible cell range read below belongs
		// to this frame.
		curMap.setCameraToPlayer(activePlayer);
		int x1 = curMap.mapStartGx;
		int x2 = curMap.mapEndGx;
		int y1 = curMap.mapStartGy;
		int y2 = curMap.mapEndGy;
		// The buckets are allocated once, for the larger of the visible row count and the rows
		// that fit the screen, plus 4 spare rows; later frames reuse them.
		if (rowModel == null) {

			int gridHeigth = (SCREEN_HEIGHT - SCREEN_OFFSET_Y - 24) / GRID_SIZE;

			int modelNum = (y2 - y1);
			int modelSize = modelNum >= gridHeigth ? modelNum : gridHeigth;
			rowModel = new Vector[modelSize + 4];
			for (int i = 0; i < modelSize + 4; ++i) {
				rowModel[i] = new Vector();
			}
		}
		// Every bucket is emptied each frame before models are added again.
		clearRowModel();
		boolean isCountryWar = World.isInCountryWarMap();
		boolean isPk = World.isInWorldWarMap || isCountryWar;
		Enumeration allModel = World.getAllModel();
		int MAX_NUM_OF_PLAYER = 20; // 最大显示玩家数
		int mPlayerNum = 0;

		while (allModel.hasMoreElements()) {
			Model player = (Model) allModel.nextElement();
			if (isPk) {
				// On PK maps each model is checked through World.checkCountryPKModel before the
				// visibility test.
				World.checkCountryPKModel(player);
			}
			player.checkEndMove();
			// The row test allows y2 + 1, one row past the visible range, so a model partly on
			// screen at the bottom still gets a bucket.
			if ((player.gx >= x1 && player.gx <= x2)
					&& player.gy >= y1 && player.gy <= y2 + 1) {
				// The active player itself is not bucketed here, only its pet when the pet is in
				// view.
				if (player == activePlayer) {
					if (player.hasPet()) {
						Model pet = player.pet;
						if ((pet.gx >= x1 && pet.gx <= x2)
								&& (pet.gy >= y1 && pet.gy <= y2 + 1)) {
							rowModel[pet.gy - y1].addElement(pet);
						}
					}
					continue;
				}
				// 屏蔽玩家的设置,自己及自己的队员除外
				if (player.type == 2
						&& !Model.isTeammate(activePlayer, player)) {
					// Non-teammate players are capped at 20 per frame and all hidden by setting
					// 1024; teammates and non-player models bypass both limits.
					if (mPlayerNum >= MAX_NUM_OF_PLAYER || World.getMyPlayerSetting(1024)) {
						continue;
					}
					// Without setting 128 only players within 3 cells are kept, or within 6 with
					// setting 256.
					boolean isShowAllNPC = World.getMyPlayerSetting(128);
					if (!isShowAllNPC) {
						int arg = 3;
						if (World.getMyPlayerSetting(256)) {
							arg = 6;
						}
						if (Math.abs(activePlayer.gx - player.gx) > arg
								|| Math.abs(activePlayer.gy - player.gy) > arg) {
							continue;
						}
					}
					// Counted only after passing every filter, so the cap applies to players
					// actually shown.
					mPlayerNum++;
				}

				// The bucket index is the model's grid row minus the first visible row.
				rowModel[player.gy - y1].addElement(player);
				if (player.hasPet()) {
					Model pet = player.pet;
					if ((pet.gx >= x1 && pet.gx <= x2)
							&& (pet.gy >= y1 && pet.gy <= y2 + 1)) {
						rowModel[pet.gy - y1].addElement(pet);
					}
				}
			}
		}

		// 画地图和对象
		curMap.renderMap(canvas, false, paint);
		// Text size set before the war header and minimap, which draw with this paint.
		paint.setTextSize(13);
		// 显示国家战旗头信息
		if (isCountryWar && (curMap.mapID < 6001 || curMap.mapID > 6100)) {
			// Skipped on map IDs 6001 through 6100, even during a country war.
			drawCountryWarInfo(canvas, paint);
		}
		
		// 画小地图
		boolean isShowAllInMap = World.getMyPlayerSetting(16);

		// Setting 16 hides the minimap, and so does a cleared MainLayout.isshowtool.
		if (!isShowAllInMap&& MainLayout.isshowtool) {
			curMap.drawMiniMap(canvas, isCountryWar, paint);
		}

		int offsetX = Map.offsetX;
		int offsetY = Map.offsetY;
		// The pressed target is anchored like a model: the bottom centre of its cell plus the map
		// offset.
		int px = MainView.pressNPCgx + GRID_HALF_SIZE + offsetX;
		int py = MainView.pressNPCgy + GRID_SIZE + offsetY;

		if (MainView.isPress) {
			int xi = px - focus.getWidth() / 2;
			int yi = py - focus.getHeight() / 2;
			yi = yi - 4;
			// The focus marker is centred on that point and lifted 4 pixels; the nine-argument
			// drawImage then scales the position by WIDTH_RATIO.
			drawImage(canvas, xi, yi, focus, 0, 0, focus.getWidth(), focus.getHeight(), WIDTH_RATIO);
		}
		// Reuses one StringBuilder to show the player's grid X and Y near the top right, at 265 of
		// the 320 design units.
		if (MainView.sbWorld != null) {
		MainView.sbWorld.delete(0, MainView.sbWorld.length());
		MainView.sbWorld.append("X:").append(String.valueOf(World.myPlayer.gx));
		MainView.sbWorld.append("  Y:").append(String.valueOf(World.myPlayer.gy));
		paint.setTextSize(SCREEN_WIDTH * 13 / 320);
		drawBorderString(canvas, 0, 0xF9FABE,
				MainView.sbWorld.toString(),
				SCREEN_WIDTH * 265 / 320,
				SCREEN_WIDTH * 13 / 320,paint,2);
		}

		// Moves the canvas up by SCREEN_OFFSET_Y before returning.
		canvas.translate(0 , -SCREEN_OFFSET_Y);
	}

	/**
	 * Empties each bucket but keeps the array and its Vectors for reuse; before drawWorld first
	 * allocates them it does nothing.
	 */
	public static void clearRowModel() {
		if (rowModel == null) {
			return;
		}
		for (int i = 0; i < rowModel.length; ++i) {
			rowModel[i].removeAllElements();
		}
	}

	/**
	 * 画加载画面及进度条
	 * 
	 * @param canvas
	 * @param process2
	 *            加载进度
	 * @param needAni
	 *            是否需要画
	 * @param needProce
	 *            是否包含进度条
	 * @param p
	 */
	public static void drawLoading(Canvas canvas, int process2,
			boolean needAni, boolean needProce, Paint p) {
		// Centres the 224-pixel bar horizontally: at 320 px it starts at x 48.
		int startX = (SCREEN_WIDTH - LOADING_BAR_WIDTH) / 2;
		// With needAni false nothing is drawn, not even the clear.
		if (!needAni) {
			return;
		}
		Paint p1 = new Paint();
		clearScreen(canvas, p1);

		if (needProce) {
			// Progress is capped at 100 and mapped onto the 220 pixels inside the frame: 50 gives
			// 110 pixels.
			int width = ((process2 >= 100) ? 100 : process2) * (LOADING_BAR_WIDTH - 4) / 100;
			p.setColor(getARGB(0xEF5F16));
			canvas.drawRect(startX + 2, 265, startX + 2 + width,
					264, p);
		}
	}

	/**
	 * Only the first three types have entries in numBarWidth, numBarHeight, charIndex and
	 * imgNumbar; NUMBAR_NUM is that count.
	 */
	public static final int NUMBAR_SMALL = 0;
	public static final int NUMBAR_BATTLE_DMG = 1;
	public static final int NUMBAR_BATTLE_ADDHP = 2;
	public static final int NUMBAR_NUM = 3;
	public static final int NUMBAR_WORLDMAP = 4;

	/**
	 * Glyph sizes per number-strip type, indexed by the NUMBAR_ values 0 to 2.
	 */
	public static final byte[] numBarWidth = { 5, 11, 11 };
	public static final byte[] numBarHeight = { 7, 14, 14 };

	/**
	 * 取得数字图片的高(theNBType为NUMBAR_的一种)
	 * 
	 * @param theNBType
	 * @return
	 */
	public static int getNumberHeight(int theNBType) {
		// Types outside the table, NUMBAR_NUM and NUMBAR_WORLDMAP among them, give height 0.
		if (theNBType >= 0 && theNBType < numBarHeight.length) {
			return numBarHeight[theNBType];
		} else {
			return 0;
		}
	}

	/**
	 * 取得数字图片的宽(theNBType为NUMBAR_的一种)
	 * 
	 * @param theNBType
	 * @return
	 */
	public static int getNumberWidth(int theNBType, int chari) {
		// Returns the width of chari glyphs: two NUMBAR_BATTLE_DMG glyphs are 11 * 2 = 22 pixels.
		if (theNBType >= 0 && theNBType < numBarWidth.length) {
			return numBarWidth[theNBType] * chari;
		} else {
			return 0;
		}
	}

	/**
	 * Draws the country-war header: the remaining minutes in the middle, the attacker's bar and
	 * label on the left and the defender's on the right, squeezed left when the minimap is shown.
	 */
	public static void drawCountryWarInfo(Canvas canvas, Paint p) {
		int gHight = getNumberHeight(ViewDraw.NUMBAR_BATTLE_DMG);
		// 小地图显示时要让出它的宽度
		int gx2 = ViewDraw.SCREEN_WIDTH - 2;
		if (!World.getMyPlayerSetting(16)) {
			// While the minimap is shown, its width plus 6 pixels is kept free at the right.
			gx2 -= Map.MAX_MINI_MAP_WIDTH + 6;
		}

		int gWidth = getNumberWidth(NUMBAR_BATTLE_DMG, 2) + 2; // 剩余时间的宽度
		// Subtraction binds tighter than the shift, so this is (gx2 - gWidth) / 2: at 320 px with
		// no minimap, (318 - 24) >> 1 = 147 per side.
		int wLen = gx2 - gWidth >> 1; // 每方的宽度
		int wMid = (gx2 >> 1) + 1; // 中间位置
		// The timer is vertically centred on gRemain: 14 >> 1 = 7 plus 2 gives 9, so the digits
		// start at y 2 and x 160 - 12 = 148.
		int gRemain = (gHight >> 1) + 2;
		drawAndroidNumber(canvas, "" + World.getWarRemainTimeInMin(),
				ViewDraw.NUMBAR_BATTLE_DMG, wMid - gWidth / 2, gRemain
						- gHight / 2, p);
		int halfWidth = gWidth >> 1;
		int gx1 = wMid - halfWidth - wLen;
		int gCus = gRemain - 5;
		// In the same example the attacker side starts at 160 - 12 - 147 = 1 and each bar is 145
		// pixels wide at y 4; the attacker bar shows 1000 minus the attacker score.
		int barWidth = wLen - 2;
		// 进攻方
		drawBar(canvas, gx1 + 1, gCus, barWidth, 10, 0xFFFFFF, 13959425,
				16768079, 1000 - World.attackerScore, 1000);
		String attackerText = Common.getText(R.string.ATTECTER);
		// The player's own side gets an extra marker text appended to its label.
		if (World.myPlayer.countryId == World.attacker) {
			attackerText = attackerText + Common.getText(R.string.SIDE_OF_ME);
		}
		// Labels sit below the bars: 9 + 1 + 5 + 10 = 25.
		int textY = gRemain + 1 + 5 + 10;
		drawBorderString(canvas, 16776542, 7211829, attackerText, gx1, textY, p);

		// 防守方
		int gx3 = wMid + halfWidth;
		// The defender bar starts 12 pixels right of centre with the two fill colours swapped
		// relative to the attacker bar.
		drawBar(canvas, gx3 + 1, gCus, barWidth, 10, 0xFFFFFF, 16768079,
				13959425, World.defenderScore, 1000);
		String defenderText = Common.getText(R.string.DEFENDER);
		if (World.myPlayer.countryId == World.defender) {
			defenderText = defenderText + Common.getText(R.string.SIDE_OF_ME);
		}
		p.setColor(ViewDraw.getARGB(7211829));
		// The defender label is right-aligned to the end of its side, 172 + 147 = 319 in the
		// example.
		drawBorderString(canvas, 9632255, 7211829, defenderText,
				gx3 + wLen - getTextWidth(defenderText, p), textY, p);
	}

	/**
	 * Loads the world-screen icons through readBitMap; each call decodes a new bitmap, and a
	 * second call replaces the previous ones.
	 */
	public static void initWorldImg(Context context) {
		weaponBreak_1 = readBitMap(context, R.drawable.battle_icon_weapon_1);
		weaponBreak_2 = readBitMap(context, androidx.core.R.dimen.notification_main_column_padding_top);
		firstLoginInfo_1 = readBitMap(context, R.drawable.battle_icon_40_1);
		firstLoginInfo_2 = readBitMap(context, R.drawable.battle_icon_40_1);
		Capturing1 = readBitMap(context, R.drawable.icon_bg_35_1);
		Capturing2 = readBitMap(context, R.drawable.icon_bg_35_2);
		Capturing3 = readBitMap(context, R.drawable.icon_bg_35_3);
		xunlu = readBitMap(context, R.drawable.xunlu_1);
		guild_text = readBitMap(context, R.drawable.notice_status_02);
		missionIcon1 = readBitMap(context, R.drawable.battle_icon_mission_1);
		missionIcon2 = readBitMap(context, R.drawable.battle_icon_mission_2);
		invIcon1 = readBitMap(context, R.drawable.battle_icon_hello_1);
		invIcon2 = readBitMap(context, R.drawable.battle_icon_hello_2);
		newMail1 = readBitMap(context, R.drawable.mail_status_00);
		newMail2 = readBitMap(context, R.drawable.mail_status_01);
		arrowTips = readBitMap(context, R.drawable.arrow_tips);
		changelook1 = readBitMap(context, R.drawable.icon_changelook1a);
		changelook2 = readBitMap(context, R.drawable.icon_changelook2a);
		nearbyplayer1 = readBitMap(context, R.drawable.battle_icon_19_2);
		nearbyplayer2 = readBitMap(context, R.drawable.battle_icon_19_1);
		questions = readBitMap(context, R.drawable.loc_question);
	}

	/**
	 * Loads the shared bitmaps that the drawing helpers check for null, so this has to run before
	 * they are expected to draw anything.
	 */
	public static void initImage(Context context) {
		bgCommonBgBar = readBitMap(context, R.drawable.bg_bar);
		bgCommonBgTop = readBitMap(context, R.drawable.bg_top);
		bgCommonBgBottom = readBitMap(context, R.drawable.bg_bottom);
		bgCommonBgMiddle = readBitMap(context, R.drawable.bg_middle);
		focus = readBitMap(context, R.drawable.focus_1);
		defaultNpcImage = readBitMap(context, R.drawable.p);
		click5 = readBitMap(context, R.drawable.endpoint_5);
		click6 = readBitMap(context, R.drawable.endpoint_6);
		click7 = readBitMap(context, R.drawable.endpoint_7);
		imgNPCStatus = readBitMap(context, R.drawable.ns);
		// Slot 2 is never loaded and stays null; drawPlayer's null check turns that sign index
		// into no mark.
		imgSign = new Bitmap[4];
		imgSign[0] = readBitMap(context, R.drawable.mission_1);
		imgSign[1] = readBitMap(context, R.drawable.mission_2);
		imgSign[3] = readBitMap(context, R.drawable.e6);
		imgPlayerMode = new Bitmap[4];
		imgPlayerMode[0] = readBitMap(context, R.drawable.m0);
		imgPlayerMode[1] = readBitMap(context, R.drawable.battle);
		imgPlayerMode[2] = readBitMap(context, R.drawable.king);
		imgPlayerMode[3] = readBitMap(context, R.drawable.gosub);
		// Slot 2 is left null, so code reading imgBattleText must check for null.
		imgBattleText = new Bitmap[6];
		imgBattleText[0] = readBitMap(context, R.drawable.bt0);
		imgBattleText[1] = readBitMap(context, R.drawable.bt1);
		imgBattleText[3] = readBitMap(context, R.drawable.bt3);
		imgBattleText[4] = readBitMap(context, R.drawable.bt4);
		imgBattleText[5] = readBitMap(context, R.drawable.bt5);
		battleCriticalImg = readBitMap(context, R.drawable.bo);
		imgAphla = readBitMap(context, androidx.core.R.dimen.notification_right_side_padding_top);
		imgNumbar = new Bitmap[3];
		imgNumbar[0] = readBitMap(context, R.drawable.num02);
		imgNumbar[1] = readBitMap(context, R.drawable.num1);
		imgNumbar[2] = readBitMap(context, R.drawable.num2);
		battleStatusImg = readBitMap(context, R.drawable.s);
		battleWaitStatusOk = readBitMap(context, R.drawable.icon_ok);
		questions = readBitMap(context, R.drawable.loc_question);
		worldMap = new Bitmap[4];
		worldMap[0] = readBitMap(context, R.drawable.world1);
		worldMap[1] = readBitMap(context, R.drawable.world2);
		worldMap[2] = readBitMap(context, R.drawable.world3);
		worldMap[3] = readBitMap(context, R.drawable.world4);
	}

	/**
	 * Draws a stat bar stretched to the current value, with its numbers: type 0 is 58 design units
	 * wide at full, types 1 and 2 are 90, and type 2 fills only nine tenths of that.
	 */
	public static void drawBar(Canvas canvas, Bitmap image, int gCurr,
			int gMax, int gx, int gy, Paint p, int type) {
		if (gMax < 0) {
			gMax = 0;
		}

		int gHight = image.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		int gWidth;
		// A maximum of 0, or a negative one clamped to 0, draws a full bar instead of dividing by
		// zero.
		if (gMax == 0) {
			gWidth = type == 0 ? ViewDraw.SCREEN_WIDTH * 58 / 320
					: ViewDraw.SCREEN_WIDTH * 90 / 320;
		} else if (type == 0) {
			// Integer steps run left to right: at 720 px, 30 of 100 gives 30 * 58 / 100 = 17, then
			// 17 * 720 / 320 = 38 pixels.
			gWidth = gCurr * 58 / gMax * ViewDraw.SCREEN_WIDTH / 320;
		} else {
			gWidth = gCurr * 90 / gMax * ViewDraw.SCREEN_WIDTH / 320;
		}
		drawImageBar(canvas, gx, gy, image, 0, 0,
				type == 2 ? gWidth * 9 / 10 : gWidth, gHight);

		// Types 1 and 2 print current/max at offsets scaled by screen width.
		if (type == 1 || type == 2) {
			drawAndroidNumber(canvas, gCurr + "/" + gMax,
					NUMBAR_SMALL, gx - (ViewDraw.SCREEN_WIDTH * 3 / 320),
					gy + (ViewDraw.SCREEN_WIDTH * 4 / 320), p);
		}

		if (type == 0) {
			// Type 0 prints only the current value once it reaches 10000, to keep the text short.
			if (gCurr >= 10000) {
				drawAndroidNumber(canvas, "" + gCurr,
						NUMBAR_SMALL, gx - 3, gy + 4, p);
			} else {
				drawAndroidNumber(canvas, gCurr + "/" + gMax,
						NUMBAR_SMALL, gx - 3, gy + 4, p);
			}
		}

	}

	/**
	 * Draws a frame in borderColor, then splits the inside into a backgroundColor part sized by
	 * current / maxValue and a foregroundColor part for the rest.
	 */
	public static void drawBar(Canvas canvas, int xBorder, int yBorder,
			int width, int height, int borderColor, int backgroundColor,
			int foregroundColor, int current, int maxValue) {
		if (warInfoPaint == null) {
			warInfoPaint = new Paint();
		}
		warInfoPaint.setColor(getARGB(borderColor));
		// The frame is one pixel wider than the bar on each side, and the fills below are inset
		// one pixel top and bottom, leaving a thin border.
		canvas.drawRect(xBorder - 1, yBorder,
				xBorder + width + 1, yBorder + height, warInfoPaint);
		int wr1, wr2;
		// A maxValue of 0 fills the whole bar with the background colour.
		if (maxValue == 0) {
			wr1 = width;
		} else {
			wr1 = width * current / maxValue;
		}
		// A positive value that rounds to 0 still shows one pixel, so a small score stays visible.
		if (wr1 <= 0 && current > 0) {
			wr1 = 1;
		}
		// Example: width 145, current 300 of 1000 gives 43 pixels of background and 102 of
		// foreground.
		wr2 = width - wr1;
		warInfoPaint.setColor(getARGB(backgroundColor));
		canvas.drawRect(xBorder, yBorder + 1,
				xBorder + wr1, yBorder + height - 1, warInfoPaint);
		warInfoPaint.setColor(getARGB(foregroundColor));
		canvas.drawRect(xBorder + wr1, yBorder + 1,
				xBorder + wr1 + wr2, yBorder + height - 1, warInfoPaint);
	}

	/**
	 * 绘画战斗状态信息
	 * 
	 * @param canvas
	 * @param type
	 * @param x
	 * @param y
	 */
	public static void drawAndroidStatusIcons(Canvas canvas, byte type,
			int x, int y, Paint paint) {
		// Draws nothing until the status strip is loaded and a battle is running.
		if (battleStatusImg == null) {
			return;
		}

		Battle battle = MainView.battle;
		if (battle == null) {
			return;
		}

		// Draws both status lists for this model type, second argument 0 first and then 1, as one
		// row of icons 13 pixels apart.
		short[] values = battle.getModelStatusByType(
				type, (byte) 0);
		if (values != null) {
			for (int i = 0, len = values.length; i < len; i++) {
				drawStatusImg(canvas, x, y, values[i], battleStatusImg, paint);
				x += STATUS_ICON_WIDTH + 3;
			}
		}
		values = battle.getModelStatusByType(type,
				(byte) 1);
		if (values != null) {
			for (int i = 0, len = values.length; i < len; i++) {
				drawStatusImg(canvas, x, y, values[i], battleStatusImg, paint);
				x += STATUS_ICON_WIDTH + 3;
			}
		}
	}

	/**
	 * 绘画状态图标
	 * 
	 * @param canvas
	 * @param x
	 * @param y
	 * @param data
	 * @param img
	 */
	private final static void drawStatusImg(Canvas canvas, int x, int y,
			int data, Bitmap img, Paint paint) {
		if (img == null) {
			return;
		}

		// The lowest set bit among the low 16 picks the icon, counted from bit 3: a value of 0x20
		// (bit 5) selects icon 2.
		int type = -1;
		for (int i = 0; i < 16; i++) {
			if (((1 << i) & data) != 0) {
				type = i - 3;
				break;
			}
		}

		// The strip is a grid 7 icons wide of 10 by 10 cells: icon 9 reads from column 2, row 1,
		// at 20,10.
		drawImage(canvas, x, y, img, type % 7 * STATUS_ICON_WIDTH,
				type / 7 * STATUS_ICON_HEIGHT, STATUS_ICON_WIDTH,
				STATUS_ICON_HEIGHT);

	}

	/**
	 * Drawable IDs for the 36 face images, 6 rows of 6, filled in order by initAllFace.
	 */
	public static int[][] face = new int[6][6];
	public static int[][] IconRid = new int[50][4];

	/**
	 * Tap marker frames used by drawPointerEffect.
	 */
	public static Bitmap click5 = null;
	public static Bitmap click6 = null;
	public static Bitmap click7 = null;
	/**
	 * Frame countdown for the tap marker; -1 means no countdown is running.
	 */
	public static int effectCounter = -1;

	/**
	 * Row r, column c holds face_(r * 6 + c + 1), so face[2][3] is face_16.
	 */
	public static void initAllFace() {

		face[0][0] = R.drawable.face_1;
		face[0][1] = R.drawable.face_2;
		face[0][2] = R.drawable.face_3;
		face[0][3] = R.drawable.face_4;
		face[0][4] = R.drawable.face_5;
		face[0][5] = R.drawable.face_6;

		face[1][0] = R.drawable.face_7;
		face[1][1] = R.drawable.face_8;
		face[1][2] = R.drawable.face_9;
		face[1][3] = R.drawable.face_10;
		face[1][4] = R.drawable.face_11;
		face[1][5] = R.drawable.face_12;

		face[2][0] = R.drawable.face_13;
		face[2][1] = R.drawable.face_14;
		face[2][2] = R.drawable.face_15;
		face[2][3] = R.drawable.face_16;
		face[2][4] = R.drawable.face_17;
		face[2][5] = R.drawable.face_18;

		face[3][0] = R.drawable.face_19;
		face[3][1] = R.drawable.face_20;
		face[3][2] = R.drawable.face_21;
		face[3][3] = R.drawable.face_22;
		face[3][4] = R.drawable.face_23;
		face[3][5] = R.drawable.face_24;

		face[4][0] = R.drawable.face_25;
		face[4][1] = R.drawable.face_26;
		face[4][2] = R.drawable.face_27;
		face[4][3] = R.drawable.face_28;
		face[4][4] = R.drawable.face_29;
		face[4][5] = R.drawable.face_30;

		face[5][0] = R.drawable.face_31;
		face[5][1] = R.drawable.face_32;
		face[5][2] = R.drawable.face_33;
		face[5][3] = R.drawable.face_34;
		face[5][4] = R.drawable.face_35;
		face[5][5] = R.drawable.face_36;
	}

	public static void setClip(Canvas c, int x, int y, int w, int h) {
		try {
			// Drops the previous save so repeated calls replace the clip instead of nesting; the
			// exception Canvas.restore throws when nothing is saved is swallowed.
			c.restore();
		} catch (Exception e) {

		}
		c.save();
		// 画面整体下移 SCREEN_OFFSET_Y
		c.translate(0, SCREEN_OFFSET_Y);
		// w and h are sizes, not edges, and the clip lies in the shifted coordinates, so 0,0 here
		// is SCREEN_OFFSET_Y pixels down the screen.
		c.clipRect(x, y, w + x, h + y);
	}

	/**
	 * Screen-sized overlay shared by the setBitmapAlphaBG overloads; created on first use and
	 * cleared to transparent before each redraw.
	 */
	public static Bitmap bitmapAlphaBG = null;

	/**
	 * 
	 * @param color
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public static void setBitmapAlphaBG(int color, int x, int y, int w, int h) {
		// Fills the overlay with color except for a rounded hole; with any negative or empty
		// argument the whole overlay is filled instead.
		if (bitmapAlphaBG == null) {
			bitmapAlphaBG = Bitmap.createBitmap(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT,
					Bitmap.Config.ARGB_8888);
		}
		bitmapAlphaBG.eraseColor(0x00000000);
		Canvas c = new Canvas(bitmapAlphaBG);

		if (x >= 0 && y >= 0 && w > 0 && h > 0) {
			Path path = new Path();
			// RectF takes left, top, right, bottom, so w and h act as the hole's right and bottom
			// edges here, not its width and height.
			path.addRoundRect(new RectF(x, y, w, h), 10, 10, Path.Direction.CW);
			setBitmapAlphaBG(color, c, path);
		} else {
			c.drawColor(color);
		}
	}

	/**
	 * Fills the overlay with color outside a circle of radius r at x,y; when the circle is off
	 * screen or r is not positive the whole overlay is filled.
	 */
	public static void setBitmapAlphaBG(int color, int x, int y, int r) {
		if (bitmapAlphaBG == null) {
			bitmapAlphaBG = Bitmap.createBitmap(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT,
					Bitmap.Config.ARGB_8888);
		}
		bitmapAlphaBG.eraseColor(0x00000000);
		Canvas c = new Canvas(bitmapAlphaBG);

		if (x + r >= 0 && y + r >= 0 && r > 0) {
			Path path = new Path();
			path.addCircle(x, y, r, Path.Direction.CW);
			setBitmapAlphaBG(color, c, path);
		}

		// The DIFFERENCE clip set by the helper stays on c, so when a circle was cut this fill
		// also lands only outside the circle.
		c.drawColor(color);
	}

	/**
	 * Same as the circle variant but with a caller-supplied path; a null or empty path fills the
	 * whole overlay.
	 */
	public static void setBitmapAlphaBG(int color, Path path) {
		if (bitmapAlphaBG == null) {
			bitmapAlphaBG = Bitmap.createBitmap(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT,
					Bitmap.Config.ARGB_8888);
		}
		bitmapAlphaBG.eraseColor(0x00000000);
		Canvas c = new Canvas(bitmapAlphaBG);

		if (path != null && !path.isEmpty()) {
			setBitmapAlphaBG(color, c, path);
		}
		c.drawColor(color);
	}

	/**
	 * Clips the given canvas to everything outside path and fills it with color; the clip stays on
	 * c after the call.
	 */
	public static void setBitmapAlphaBG(int color, Canvas c, Path path) {

		if (bitmapAlphaBG == null) {
			bitmapAlphaBG = Bitmap.createBitmap(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT,
					Bitmap.Config.ARGB_8888);
		}
		if (path != null && !path.isEmpty()) {
			c.clipPath(path, Region.Op.DIFFERENCE);
		}
		c.drawColor(color);
	}

	/**
	 * 把一张图片压在另一张图片的上边
	 * 
	 * @param bg
	 * @param m
	 * @return
	 */
	public static Bitmap createBitmap(Bitmap bg, Bitmap m) {
		// Returns a new bitmap the size of bg with m drawn over it at the top-left corner; any
		// part of m beyond bg's edges is cut off.
		if (bg == null) {
			return null;
		}
		int w = bg.getWidth();
		int h = bg.getHeight();
		int w2 = m.getWidth();
		int h2 = m.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(bitmap);
		c.drawBitmap(bg, 0, 0, null);
		c.drawBitmap(m, 0, 0, null);
		c.save();
		c.restore();

		return bitmap;
	}


	/**
	 * @param res
	 * @param resId
	 * @return
	 */
	public static Bitmap CreatedecodeResource(Resources res, int resId) {
		// The first decode reads only the size, without allocating pixels, so the sample size can
		// be chosen before the real decode.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, opts);
		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;

		int mSampleSize = 1;
		opts.inSampleSize = mSampleSize;

		// The longer side decides the step: a 1600 by 900 image on a 720-pixel-wide screen gives
		// 1600 / 720 = 2, half size. The decoder rounds other values down to a power of two, so 3
		// acts as 2.
		if (srcWidth > srcHeight) {
			if (srcWidth > SCREEN_WIDTH) {
				mSampleSize = srcWidth / SCREEN_WIDTH;
				opts.inSampleSize = mSampleSize;
			}
		} else {
			if (srcHeight > SCREEN_HEIGHT) {
				mSampleSize = srcHeight / SCREEN_HEIGHT;
				opts.inSampleSize = mSampleSize;
			}
		}

		opts.inJustDecodeBounds = false;// 这样出来的才是真图
		return BitmapFactory.decodeResource(res, resId, opts);
	}

	/**
	 * Decodes a raw resource requesting RGB_565, a 16-bit format without an alpha channel, and
	 * closes the stream even when decoding throws.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public static void initGuildLayer(String img_id, int war, int type) {
	}

	public static void initGuildLayer(String img_id, int war, int type, int num,
			int index) {
	}

	/** 感叹号,问号,无标记......上下发光问号 */
	public static Bitmap[] imgSign = null;
	public static Bitmap battleCriticalImg = null;// 暴击圖片.
	public static Bitmap imgAphla = null;// 黑色Alpha.

	// 战斗文字
	public static final byte IMG_BATTLE_TEXT_ATTACK = 0;
	public static final byte IMG_BATTLE_TEXT_DEFEND = 1;
	public static final byte IMG_BATTLE_TEXT_ITEM = 2;
	public static final byte IMG_BATTLE_TEXT_SKILL = 3;
	public static final byte IMG_BATTLE_TEXT_MISS = 4;
	public static final byte IMG_BATTLE_TEXT_ESCAPE = 5;
	public static final byte IMG_BATTLE_TEXT_NUM = 6;

	/**
	 * Battle text images indexed by the IMG_BATTLE_TEXT_ values; slot 2 is never loaded by
	 * initImage.
	 */
	public static Bitmap[] imgBattleText;
	public static Bitmap[] imgNumbar = null;// 数字图片
	public static Bitmap imgNPCStatus = null;
	public static Bitmap battleStatusImg = null;// 状态图标
	public static Bitmap battleWaitStatusOk = null;

	public static Bitmap questions = null;
	public static Bitmap[] worldMap = null;
	/**
	 * Fixed layout values for the loading bar in design pixels; LOADING_BAR_WIDTH also sets its
	 * horizontal centring in drawLoading.
	 */
	public static final int LOADINT_BAR_Y = 263;
	public static final int LOADING_BAR_WIDTH = 224;
	public static final int LOADING_BAR_HEIGHT = 3; // 加载进度条的高度
	public static final int LOADING_BAR_DIS = SPACE;
	/**
	 * Where the last tap marker was placed and the map offset at that moment, so drawPointerEffect
	 * can move it with the map; -1 means unset.
	 */
	public static float drawPointer_x = -1;
	public static float drawPointer_y = -1;
	public static float pointerOffsetX = -1;
	public static float pointerOffsetY = -1;
	public static int pointerFrameIndex = -1;

	/**
	 * Index 1 starts a six-frame countdown; any other index keeps the old counter. The map offset
	 * is saved so the marker stays on the same map spot when the view scrolls.
	 */
	public static void setPointerEffect(int index, float x, float y) {
		pointerFrameIndex = index;
		if (index == 1) {
			effectCounter = 6;
		}
		drawPointer_x = x;
		drawPointer_y = y;
		pointerOffsetX = Map.offsetX;
		pointerOffsetY = Map.offsetY;
	}

	/**
	 * Rows follow the NUMBAR_ type; a column is a character code minus CHAR_START_INDEX, and the
	 * value is the glyph cell in that type's strip, with -1 meaning the strip has no glyph for
	 * that character.
	 */
	private static final byte[][] charIndex = {
			{ -1, -1, -1, -1, -1, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, -1 },
			{ -1, -1, -1, -1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1 },
			{ -1, -1, -1, -1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1 }

	};

	/** 每张数字图片中的字符数 */
	public final static int[] NUMBERIMG_COUNT = { 11, 10, 10 };

	/**
	 * Draws the tap marker at its map position; index 0 shows one still frame, any other index
	 * plays the counted animation.
	 */
	public static void drawPointerEffect(Canvas canvas, int index, Paint p) {

		// The counter drops before drawing, so the first animated frame is 5. When it reaches 0
		// the frame index is reset to -1, but frame 0 is still drawn in this call.
		if (index == 1) {
			if (effectCounter > 0) {
				effectCounter--;
				if (effectCounter <= 0) {
					pointerFrameIndex = -1;
				}
			}
		}
		// Moves the marker with the map: tapped at x 100 with offset -40, then scrolled to -60, it
		// is drawn at 100 + 40 - 60 = 80.
		int px = (int) (drawPointer_x - pointerOffsetX + Map.offsetX);
		int py = (int) (drawPointer_y - pointerOffsetY + Map.offsetY);

		if (index == 0) {
			// The offsets of -13 and -20 are not scaled, while the image size is scaled by
			// WIDTH_RATIO in drawImage2.
			drawImage2(canvas, px - 13, py - 20, click5, 0, 0, click5.getWidth(), click5.getHeight(), WIDTH_RATIO);
		} else {
			// Counts 5 and 4 show click6, 3 and 2 show click7, 1 and 0 click6 again; with the
			// counter at -1 nothing is drawn.
			switch (effectCounter) {
			case 5:
				drawImage2(canvas, px - 13, py - 20, click6, 0, 0, click6.getWidth(), click6.getHeight(), WIDTH_RATIO);
				break;
			case 4:
				drawImage2(canvas, px - 13, py - 20, click6, 0, 0, click6.getWidth(), click6.getHeight(), WIDTH_RATIO);
				break;
			case 3:
				drawImage2(canvas, px - 13, py - 20, click7, 0, 0, click7.getWidth(), click7.getHeight(), WIDTH_RATIO);
				break;
			case 2:
				drawImage2(canvas, px - 13, py - 20, click7, 0, 0, click7.getWidth(), click7.getHeight(), WIDTH_RATIO);
				break;
			case 1:
				drawImage2(canvas, px - 13, py - 20, click6, 0, 0, click6.getWidth(), click6.getHeight(), WIDTH_RATIO);
				break;
			case 0:
				drawImage2(canvas, px - 13, py - 20, click6, 0, 0, click6.getWidth(), click6.getHeight(), WIDTH_RATIO);
				break;
			}
		}
	}

	/**
	 * 画说话框.
	 * 
	 * @param canvas
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param strs
	 * @param cx
	 * @param cy
	 * @param p
	 * @param talkdirection
	 * @param boxbian
	 */
	public static void drawDialog(Canvas canvas, int x, int y, int w, int h,
			String[] strs, int cx, int cy, Paint p, int talkdirection,
			int boxbian) {
		// Builds the speech box and its pointer as one path, so a single stroke and a single fill
		// cover both.
		Path path = new Path();
		RectF rectF = new RectF();
		rectF.set(x, y, x + w, y + h);

		path.addRoundRect(rectF, 5, 5, Path.Direction.CW);

		// The pointer is a 10-pixel-wide base at the middle of the top (0), bottom (1), left (2)
		// or right (3) edge, joined to cx,cy; any other value draws no pointer.
		switch (talkdirection) {
		case 0:
			path.moveTo(x + w / 2 - 5, y);
			path.lineTo(cx, cy);
			path.lineTo(x + w / 2 + 5, y);
			break;
		case 1:
			path.moveTo(x + w / 2 - 5, y + h);
			path.lineTo(cx, cy);
			path.lineTo(x + w / 2 + 5, y + h);
			break;
		case 2:
			path.moveTo(x, y + h / 2 - 5);
			path.lineTo(cx, cy);
			path.lineTo(x, y + h / 2 + 5);
			break;
		case 3:
			path.moveTo(x + w, y + h / 2 - 5);
			path.lineTo(cx, cy);
			path.lineTo(x + w, y + h / 2 + 5);
			break;
		}
		// Stroke first, then fill: the fill covers the inner half of the 3-pixel stroke, leaving
		// about 1.5 pixels of border outside the path.
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.rgb(89, 75, 108));
		p.setStrokeWidth(3);
		canvas.drawPath(path, p);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.rgb(250, 236, 180));

		canvas.drawPath(path, p);
		p.setTextSize(boxbian);
		p.setColor(Color.BLACK);
		// boxbian is both the text size and the line step: at 12, baselines fall at y + 17, y + 31
		// and y + 45.
		for (int i = 0; i < strs.length; i++) {
			canvas.drawText(strs[i], x + 5, y + 5 + boxbian, p);
			y += boxbian + 2;
		}

	}

	/**
	 * 打印战胜,战败信息
	 * 
	 * @param canvas
	 * @param side
	 * @param result
	 * @param isNet
	 * @param p
	 */
	public static void drawBattleWinOrLostText(Canvas canvas, byte side,
			byte result, boolean isNet, Paint p) {

		// Draws a full-width result banner across the middle of the screen and plays the win or
		// loss sound once.
		Paint cusPaint = new Paint();

		boolean isWin = false;
		// Offline the outcome is a win when side equals result; the network and arena cases below
		// override this.
		if (side == result) { // 胜利
			isWin = true;
		}
		String battleName = Common.getText(R.string.BATTLE);
		// In a network battle side 2 counts as a win and the battle name comes from
		// AndroidText.TEXT_RIGHT.
		if (isNet) {
			isWin = (side == 2) ? true
					: false;
			battleName = AndroidText.TEXT_RIGHT;
		}
		String text = null;

		if (isWin) {
			text = battleName + Common.getText(R.string.WIN);
			// Clearing MainView.isPlayBattleResultMusic first makes the sound play once, even
			// though the banner is drawn every frame.
			if (MainView.isPlayBattleResultMusic) {
				MainView.isPlayBattleResultMusic = false;
				Common.play(6, 0);
			}
		} else if (side == 4) {
			if (World.isturn) {
				Common.getText(R.string.ARENA_LOSE);
			}
			text = Common.getText(R.string.BATTLE_OVER_ROUND);
		} else {
			if (MainView.isPlayBattleResultMusic) {
				MainView.isPlayBattleResultMusic = false;
				Common.play(7, 0);
			}
			text = battleName + Common.getText(R.string.BATTLE_LOST);
		}

		// In an arena battle side 1 decides the outcome and the arena texts replace the text
		// chosen above.
		if (World.isInArenaBattle) {
			isWin = side == 1 ? true : false;
			text = isWin ? Common.getText(R.string.ARENA_WIN)
					: Common.getText(R.string.ARENA_LOSE);
		}

		// Resets the local player's mode to 0 on every call, so mode icons revert to normal while
		// the banner shows.
		World.myPlayer.mode = 0;
		// The banner band runs from y - 5 to y + 35 around the screen's middle: at 480 px tall, y
		// is 228.
		int y = ViewDraw.SCREEN_HALF_HEIGHT - 12;

		cusPaint.setStyle(Paint.Style.FILL);
		cusPaint.setColor(isWin ? Color.rgb(255, 201, 79) : Color.rgb(38, 167, 173));
		canvas.drawRect(0, y, ViewDraw.SCREEN_WIDTH, y + 30, cusPaint);
		cusPaint.setColor(isWin ? Color.rgb(255, 244, 188) : Color.rgb(168, 224, 184));
		canvas.drawRect(0, y + 4, ViewDraw.SCREEN_WIDTH, y + 4 + 22,
				cusPaint);
		cusPaint.setTextSize(20);
		// The text starts at a fixed 40 pixels left of centre and is not measured.
		drawBorderString(canvas, isWin ? 14876729 : 3231101, 16776676, text,
				ViewDraw.SCREEN_HALF_WIDTH - 40, y + 22, cusPaint);

		cusPaint.setColor(isWin ? Color.rgb(255, 150, 37) : Color.rgb(23, 115, 136));
		canvas.drawRect(0, y - 5, ViewDraw.SCREEN_WIDTH, y - 1, cusPaint);
		canvas.drawRect(0, y + 31, ViewDraw.SCREEN_WIDTH, y + 31 + 4, cusPaint);
	}

	/**
	 * 
	 * @param canvas
	 * @param value
	 * @param index
	 *            数字图片类型: 0 NUMBAR_SMALL, 1 NUMBAR_BATTLE_DMG, 2 NUMBAR_BATTLE_ADDHP
	 * @param x
	 * @param y
	 * @param p
	 */
	public static void drawAndroidNumber(Canvas canvas,
			String value, int index, int x, int y, Paint p) {
		// Draws value as glyphs from the number strip chosen by index; nothing is drawn for a null
		// value, before initImage has loaded the strips, or for an index outside 0 to 2.
		if (value == null) {
			return;
		}
		if (imgNumbar == null) {
			return;
		}

		if (index < 0 || index >= NUMBAR_NUM) {
			return;
		}
		int perNumber;
		short destChar;
		byte percent;
		int len = value.length();
		int curX = x;
		int curY = y;
		// Characters outside the CHAR_ range, or mapped to -1, are skipped without moving the pen.
		for (int m = 0; m < len; m++) {
			destChar = (short) value.charAt(m);

			// 获得偏移位置
			if (destChar < CHAR_START_INDEX || destChar > CHAR_END_INDEX) {
				continue;
			}
			percent = charIndex[index][destChar - CHAR_START_INDEX];

			if (percent != -1) {
				// Each glyph cell is the strip width divided by its NUMBERIMG_COUNT entry: a
				// 110-pixel strip of 11 cells gives 10 pixels, and the pen advances 10 *
				// WIDTH_RATIO per glyph.
				perNumber = imgNumbar[index].getWidth() / NUMBERIMG_COUNT[index];
				drawImage2(canvas, curX, curY, imgNumbar[index],
						percent * perNumber, 0, perNumber, imgNumbar[index]
								.getHeight(), WIDTH_RATIO);
				curX += perNumber * WIDTH_RATIO;
			}
		}
	}

	/**
	 * Marker drawn by drawWorld at the pressed target; loaded by initImage.
	 */
	public static Bitmap focus = null;

	/**
	 * The MMO2LayOut hooks below do nothing here; drawing goes through the static methods above.
	 */
	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint paint) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int action) {
	}

	@Override
	public void logic() {
	}

}
