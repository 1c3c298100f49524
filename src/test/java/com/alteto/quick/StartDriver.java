package com.alteto.quick;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import gameserver.GameServer;
import gameserver.State;

/**
 * The start path as a device and its user go it, for the start command (StartRun) and its test (StartTest): the game
 * server stand-in on 127.0.0.1, the launcher and the activities it starts, the game's surface (a display that lets the
 * game's thread draw one frame at a time), the user's taps and typing on the screens' own views, the stages of
 * MainView as they change ([start] lines) and, when a folder is given, a PNG of each screen.
 */
public final class StartDriver {
	static final int FRAME_MS = 30;
	private static final String[] STAGE_NAMES = new String[101];
	static {
		STAGE_NAMES[1] = "title";
		STAGE_NAMES[2] = "logo";
		STAGE_NAMES[3] = "loading";
		STAGE_NAMES[7] = "region login";
		STAGE_NAMES[10] = "world";
		STAGE_NAMES[15] = "character list";
		STAGE_NAMES[16] = "create role";
		STAGE_NAMES[17] = "create character";
		STAGE_NAMES[19] = "game login";
		STAGE_NAMES[37] = "map";
		STAGE_NAMES[100] = "logout";
	}

	/** The stages of MainView in the order they were reached. */
	public final List<Integer> stages = new ArrayList<Integer>();
	/** The pages the game asked a browser to show (ACTION_VIEW), in their order. */
	public final List<Intent> browsed = new ArrayList<Intent>();
	public GameServer server;
	public Activity activity;
	private final Application app = RuntimeEnvironment.getApplication();
	private final int port;
	private final File screens;
	private int shots;
	private Display display;
	private String[] serverSetting;

	/**
	 * port: the game server stand-in's; 9090 is the one the app's server setting names, 0 takes a free one and
	 * points the setting at it. screens: where the PNGs go (null: none).
	 */
	public StartDriver(int port, File screens) {
		this.port = port;
		this.screens = screens;
	}

	/** The game server stand-in, then the app from its launcher, up to the splash's image. */
	public void launch() throws IOException {
		server = GameServer.start(port);
		print("game server stand-in on 127.0.0.1:" + server.port());
		print("application " + app.getClass().getName());
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		run(1500);
		screen("splash");
	}

	/** Accepts the privacy consent; the game opens and reaches its title screen. */
	public void acceptConsent() throws IOException {
		expect("the privacy consent", () -> dialog() != null, 10000);
		screen("privacy-consent");
		tap(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		expect("the logo", () -> MainView.gStage == MainView.STAGE_LOGO, 5000);
		run(300);
		screen("logo");
		expect("the title screen", () -> MainView.gStage == MainView.STAGE_MAIN_MENU && front() instanceof MainMenuView, 10000);
		run(500);
	}

	/**
	 * On the title screen: closes the notice over it (the test server's), ticks the agree box, presses login and
	 * gives the login dialog an account name; the region login leads to the character list.
	 */
	public void login(String account) throws IOException {
		while (find(MessageView.class, v -> true) != null) {
			screen("title-notice");
			closeAlert();
		}
		screen("title");
		ImageView agree = find(ImageView.class, v -> shows(v, R.drawable.ipad_icon_bg_31_1));
		if (!agree.isSelected()) {
			tap(agree);
		}
		// the login button is drawn on the game's surface, where its animation plays
		int w = ViewDraw.SCREEN_WIDTH;
		tap(root(), MainMenuView.MOVIE_X + 40 * w / 320, MainMenuView.MOVIE_Y + 40 * w / 320);
		expect("the login dialog", () -> dialog() != null && find(dialog().getWindow().getDecorView(), EditText.class,
				v -> true) != null, 5000);
		AlertDialog login = (AlertDialog) dialog();
		type(find(login.getWindow().getDecorView(), EditText.class, v -> true), account);
		screen("login");
		tap(login.getButton(AlertDialog.BUTTON_POSITIVE));
		expect("the character list", () -> MainView.gStage == MainView.STAGE_CHAR_LIST_UI && front() instanceof CharListView, 20000);
		run(500);
		screen("character-list");
	}

	/** On the character list: the selected (empty) place opens the create-role screen. */
	public void newCharacter() throws IOException {
		tap(root(), ViewDraw.SCREEN_WIDTH / 2, ViewDraw.SCREEN_HEIGHT / 4 + 50 * ViewDraw.SCREEN_WIDTH / 320);
		expect("the create-role screen", () -> MainView.gStage == MainView.STAGE_CREATE_CHAR_UI && find(CreateRoleView.class, v -> true) != null,
				5000);
		run(500);
		MessageTableMix tips = find(MessageTableMix.class, v -> true);
		if (tips != null) {
			screen("create-role-tips");
			tap(find(tips, Button_MMO2.class, v -> true));
		}
	}

	/** On the create-role screen: the name typed in, then OK. */
	public void nameCharacter(String name) throws IOException {
		type(find(find(CreateRoleView.class, v -> true), EditText.class, v -> true), name);
		screen("create-role");
		tap(find(ImageView.class, v -> shows(v, R.drawable.ok_4_1)));
		run(300);
	}

	/** Taps OK on the game's alert in front. */
	public void closeAlert() {
		tap(find(find(MessageView.class, v -> true), Button_MMO2.class, v -> true));
		run(300);
	}

	/** The game login leads to the map, then to the world with its HUD. */
	public void enterWorld() throws IOException {
		expect("the world", () -> MainView.gStage == MainView.STAGE_WORLD, 30000);
		run(2000);
		screen("world");
	}

	/** In the world: the tutorial guide's highlighted box tapped, step after step, until the guide is done. */
	public void followGuide() {
		for (int steps = 0; World.isInTutorialing() && steps < 20; steps++) {
			MessageView guide = find(MessageView.class, v -> v.type == 537);
			if (guide != null) {
				tap(find(guide, ImageView.class, v -> v.getWidth() < guide.getWidth()));
			}
			run(300);
		}
	}

	/**
	 * From the launched app's consent to the world as a new player: the account's login, its new character of that
	 * name, the world, the guide followed, a few frames more. Returns the server's character.
	 */
	public State.Chara enterAsNewPlayer(String account, String name) throws IOException {
		acceptConsent();
		login(account);
		newCharacter();
		nameCharacter(name);
		enterWorld();
		followGuide();
		run(300);
		return server.state.chara(name);
	}

	/** Closes all the game's screens (MainView.closeAllLayout): the map in front. */
	public void closeAll() {
		MainActivity.mainView.closeAllLayout();
		run(300);
	}

	/**
	 * Stops the game server stand-in once the game's last requests are answered and their replies taken, so that none
	 * is left for a test after this one; the game's thread is left waiting for a frame that doesn't come.
	 */
	public void stop() {
		try {
			for (int i = 0; i < 100 && World.isConnBusy(); i++) {
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		while (World.getResponse() != null) {
		}
		if (serverSetting != null) {
			Common.REGION_IP_DEFAULT = serverSetting;
		}
		if (server != null) {
			server.stop();
		}
	}

	/** One frame: the app's clock moves on FRAME_MS, the game (once it has its surface) draws one frame. */
	public void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		if (display != null) {
			display.frame();
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null && next.getComponent() == null) {
			browsed.add(next); // a page for a browser, which this device hasn't: kept, not fetched
		} else if (next != null) {
			open(next);
		}
		if (display != null && (stages.isEmpty() || stages.get(stages.size() - 1) != MainView.gStage)) {
			stages.add(MainView.gStage);
			String name = MainView.gStage < STAGE_NAMES.length ? STAGE_NAMES[MainView.gStage] : null;
			print("stage " + MainView.gStage + (name != null ? " " + name : ""));
		}
	}

	/** Steps until the condition holds, at most ms of the app's time; an AssertionError names what didn't come. */
	public void expect(String what, BooleanSupplier condition, long ms) {
		for (long t = 0; t <= ms && !condition.getAsBoolean(); t += FRAME_MS) {
			step();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError(what + " did not show (stage " + MainView.gStage + ")");
		}
	}

	public void run(long ms) {
		for (long t = 0; t < ms; t += FRAME_MS) {
			step();
		}
	}

	private void open(Intent intent) {
		try {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		print("activity " + activity.getClass().getName());
		if (activity instanceof MainActivity) {
			if (port == 0) {
				serverSetting = Common.REGION_IP_DEFAULT;
				Common.REGION_IP_DEFAULT = new String[] { "http://127.0.0.1:" + server.port() + "/m/h?" };
			}
			// the device tells the game its surface is there; the game's thread draws on it from then on
			MainView game = MainActivity.mainView;
			display = new Display(game.getWidth(), game.getHeight());
			game.surfaceCreated(display);
			game.mainThread.surfaceHolder = display;
			display.waitReady();
		}
	}

	/** The game's layout in front. */
	public MMO2LayOut front() {
		return MainActivity.mainView == null ? null : MainActivity.mainView.getFirstLayout();
	}

	/** The dialog in front, if one shows. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	public View root() {
		return activity.getWindow().getDecorView();
	}

	/** A tap (press and release) at the middle of the view, through its window's view tree. */
	public void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		tap(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	/** A tap at x, y of the window whose view tree has this root. */
	public void tap(View root, float x, float y) {
		long down = SystemClock.uptimeMillis();
		MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		root.dispatchTouchEvent(press);
		MotionEvent release = MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(release);
		press.recycle();
		release.recycle();
		step();
	}

	/** A finger on the map cell (gx, gy) for a moment, as the game sees a tap (press, frames, release). */
	public void tapCell(int gx, int gy) {
		int[] at = new int[2];
		MainActivity.mainView.getLocationInWindow(at);
		float x = (gx * 24 + 12 + Map.offsetX) * ViewDraw.WIDTH_RATIO + at[0];
		float y = (gy * 24 + 12 + Map.offsetY) * ViewDraw.WIDTH_RATIO + ViewDraw.SCREEN_OFFSET_Y + at[1];
		long down = SystemClock.uptimeMillis();
		MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		root().dispatchTouchEvent(press);
		run(100);
		MotionEvent release = MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0);
		root().dispatchTouchEvent(release);
		press.recycle();
		release.recycle();
		step();
	}

	/** The colour the game's last frame shows in the middle of the map cell (gx, gy). */
	public int cellColour(int gx, int gy) {
		synchronized (display.last) {
			return display.last.getPixel((gx * 24 + 12 + Map.offsetX) * ViewDraw.WIDTH_RATIO,
					(gy * 24 + 12 + Map.offsetY) * ViewDraw.WIDTH_RATIO + ViewDraw.SCREEN_OFFSET_Y);
		}
	}

	/** Walks up to the NPC of the map that offers that shop (a tap on its cell); its choices open, that one is taken. */
	public void npcShop(int shop) {
		for (NPC npc : World.map.npcList) {
			for (int i = 0; npc != null && npc.shopIDList != null && i < npc.shopIDList.length; i++) {
				if (npc.shopIDList[i] == shop) {
					npcChoice(npc.gx, npc.gy, npc.menuShopList[i]);
					return;
				}
			}
		}
		throw new AssertionError("no NPC here offers shop " + shop);
	}

	/** Walks up to the NPC at (gx, gy) (a tap on its cell); its choices open, the one that reads text is taken. */
	public void npcChoice(int gx, int gy, String text) {
		tapCell(gx, gy);
		expect("the NPC's choices", () -> find(TableView.class, v -> v.type == 11) != null, 10000);
		View choice = find(find(TableView.class, v -> v.type == 11), View.class, v -> v.hasOnClickListeners()
				&& text.equals(String.valueOf(v instanceof Button_MMO2 ? ((Button_MMO2) v).returnText()
						: v instanceof TextView ? ((TextView) v).getText() : "").trim()));
		choice.requestRectangleOnScreen(new Rect(0, 0, choice.getWidth(), choice.getHeight()), true);
		step();
		tap(choice);
		run(500);
	}

	/** Types text into the field as the soft keyboard does, in place of what it holds. */
	public void type(TextView field, String text) {
		tap(field);
		field.requestFocus();
		InputConnection input = field.onCreateInputConnection(new EditorInfo());
		input.setSelection(0, field.getText().length());
		input.commitText(text, 1);
		step();
	}

	/** The view in front in the activity's window, of that class, shown, for which the test holds (or null). */
	public <T extends View> T find(Class<T> type, Predicate<T> test) {
		return find(root(), type, test);
	}

	public static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && root.isShown() && test.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				T found = find(group.getChildAt(i), type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the view shows that image (as its drawable, one of its drawable's states, or its background). */
	public static boolean shows(View view, int image) {
		Bitmap look = ((BitmapDrawable) view.getResources().getDrawable(image, null)).getBitmap();
		Drawable[] shown = { view instanceof ImageView ? ((ImageView) view).getDrawable() : null, view.getBackground() };
		for (Drawable d : shown) {
			if (d instanceof StateListDrawable) {
				StateListDrawable states = (StateListDrawable) d;
				for (int i = 0; i < states.getStateCount(); i++) {
					if (states.getStateDrawable(i) instanceof BitmapDrawable
							&& ((BitmapDrawable) states.getStateDrawable(i)).getBitmap().sameAs(look)) {
						return true;
					}
				}
			} else if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().sameAs(look)) {
				return true;
			}
		}
		return false;
	}

	/** Saves what the screen shows (the game's last frame, the views over it, a dialog in front) as a PNG. */
	public void screen(String name) throws IOException {
		if (screens == null) {
			return;
		}
		View root = root();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (display != null && activity instanceof MainActivity) {
			// the game's surface lies under the window, which shows the views over it
			display.drawLast(canvas);
			View content = activity.findViewById(android.R.id.content);
			int[] at = new int[2];
			content.getLocationInWindow(at);
			canvas.translate(at[0], at[1]);
			content.draw(canvas);
			canvas.translate(-at[0], -at[1]);
		} else {
			root.draw(canvas);
		}
		Dialog d = dialog();
		if (d != null) {
			View window = d.getWindow().getDecorView();
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		screens.mkdirs();
		File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print("screen " + file);
	}

	public static void print(String text) {
		System.out.println("[start] " + text);
	}

	/**
	 * The game's surface: lockCanvas waits for the next frame the driver lets through (as a device's display paces
	 * a drawing thread), unlockCanvasAndPost keeps the frame.
	 */
	static final class Display implements SurfaceHolder {
		private final Semaphore frames = new Semaphore(0);
		private final Semaphore ready = new Semaphore(0);
		private final Bitmap back;
		private final Bitmap last;
		private boolean locked;

		Display(int width, int height) {
			back = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
			last = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
		}

		/**
		 * Lets one frame through and waits until the game's thread, having drawn it and run its logic once more, asks
		 * for the next one: until then the game holds still.
		 */
		void frame() {
			frames.release();
			waitReady();
		}

		/** Waits (real time, at most 20 s) until the game's thread asks for a frame. */
		void waitReady() {
			try {
				if (!ready.tryAcquire(20, TimeUnit.SECONDS)) {
					throw new AssertionError("the game's thread stopped drawing (stage " + MainView.gStage + ")");
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}

		void drawLast(Canvas canvas) {
			synchronized (last) {
				canvas.drawBitmap(last, 0, 0, null);
			}
		}

		@Override
		public Canvas lockCanvas() {
			ready.release();
			frames.acquireUninterruptibly();
			locked = true;
			return new Canvas(back);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			if (!locked) {
				return;
			}
			locked = false;
			synchronized (last) {
				new Canvas(last).drawBitmap(back, 0, 0, null);
			}
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, back.getWidth(), back.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
