package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alteto.quick.MainActivity;

import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.MainMenuView;
import gameserver.GameServer;
import gameserver.State;

/**
 * A new player against the game server stand-in, through the game's own screens: the title's agree
 * box and login, the region login, the empty character list, creating a character, the game login
 * and the first world update, which puts the character on its map; then the Guard's update, which
 * makes its battle against the slime possible.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldLoginTest {
	@Test
	public void aNewPlayerMakesACharacterAndStandsOnItsMap() throws Exception {
		GameServer server = GameServer.start(9090);
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			MainView view = MainActivity.mainView;
			// the device's surface: the game thread starts on the first call, draws on the second's holder
			view.surfaceCreated(view.getHolder());
			view.surfaceCreated(surface());
			waitFor("the title", () -> MainView.gStage == 1 && view.getFirstLayout() instanceof MainMenuView
					&& Common.REGION_IP != null);
			assertEquals("127.0.0.1:9090/m/h?", Common.REGION_IP[0]);

			// the agree box, then the login button; the SDK's login dialog takes an account name
			at(view.getFirstLayout(), ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 290 / 320,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 160 / 320).performClick();
			tap(view, MainMenuView.MOVIE_X + 10, MainMenuView.MOVIE_Y + 10);
			waitFor("the login dialog", () -> loginDialog() != null);
			AlertDialog login = loginDialog();
			((EditText) find(login.getWindow().getDecorView(), EditText.class)).setText("tester");
			login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

			waitFor("the character list", () -> MainView.gStage == 15 && view.getFirstLayout() instanceof CharListView);
			assertEquals(0, MainView.playerCharaList.size());
			State.Account account = server.state.accounts.get(World.username);
			assertNotNull(account);

			// no character: the start button opens the create-role screen
			at(view.getFirstLayout(), ViewDraw.SCREEN_WIDTH / 2 - ViewDraw.SCREEN_WIDTH * 25 / 320,
					ViewDraw.SCREEN_HALF_HEIGHT / 2 + ViewDraw.SCREEN_WIDTH * 25 / 320).performClick();
			waitFor("the create-role screen", () -> view.getFirstLayout() instanceof CreateRoleView);
			CreateRoleView create = (CreateRoleView) view.getFirstLayout();
			((EditText) field(create, "edName")).setText("Hero");
			((View) field(create, "imvOK")).performClick();

			waitFor("the world", () -> MainView.gStage == 10 && World.map != null);
			assertEquals(1, account.chars.size());
			State.Chara hero = account.chars.get(0);
			assertEquals("Hero", hero.name);
			assertEquals(hero.id, World.myPlayer.id);
			assertEquals("Hero", World.myPlayer.name);
			assertSame(World.myPlayer, World.getModel(hero.id));
			assertEquals(State.START_MAP, World.map.mapID);
			assertEquals(State.START_GX, World.myPlayer.gx);
			assertEquals(State.START_GY, World.myPlayer.gy);
			assertNotNull(World.map.getNpcByID(State.NPC_ID));
			State.Item potions = hero.bag.get(0);
			assertEquals(potions.quantity, World.getMyplayerBag().getItem(potions.slot).quantity);
			// a new character is shown the context tips
			waitFor("the context tips", () -> World.isThisTutorialDoing(29, 1) && World.isTutorialDoing());

			// talking to the Guard brings its battle's monster group
			World.doSend(World.requestWorldUpdateNPC(new short[] { State.NPC_ID }, 0x4000));
			waitFor("the slime's group", () -> World.createMonsterModelByGroupId(State.MONSTER_GROUP) != null);
			assertEquals(0, World.toBattle(State.MONSTER_GROUP));
		} finally {
			MainView.gStage = 99;
			server.stop();
		}
	}

	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(what, done.getAsBoolean());
	}

	/** A surface the game draws its frames on, as a device's gives it a canvas. */
	private static SurfaceHolder surface() {
		final Bitmap frame = Bitmap.createBitmap(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		return new SurfaceHolder() {
			public Canvas lockCanvas() {
				return new Canvas(frame);
			}

			public Canvas lockCanvas(Rect dirty) {
				return lockCanvas();
			}

			public void unlockCanvasAndPost(Canvas canvas) {
			}

			public void addCallback(Callback callback) {
			}

			public void removeCallback(Callback callback) {
			}

			public boolean isCreating() {
				return false;
			}

			public void setType(int type) {
			}

			public void setFixedSize(int width, int height) {
			}

			public void setSizeFromLayout() {
			}

			public void setFormat(int format) {
			}

			public void setKeepScreenOn(boolean screenOn) {
			}

			public Rect getSurfaceFrame() {
				return new Rect(0, 0, frame.getWidth(), frame.getHeight());
			}

			public Surface getSurface() {
				return null;
			}
		};
	}

	/** The SDK's login dialog (the one asking for an account name). */
	private static AlertDialog loginDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && find(d.getWindow().getDecorView(), EditText.class) != null) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** A finger's tap on the game's surface. */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The image a layout places at (x, y). */
	private static View at(View layout, int x, int y) {
		ViewGroup g = (ViewGroup) layout;
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof ImageView && c.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
				AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) c.getLayoutParams();
				if (p.x == x && p.y == y) {
					return c;
				}
			}
		}
		throw new AssertionError("nothing at " + x + "," + y);
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
