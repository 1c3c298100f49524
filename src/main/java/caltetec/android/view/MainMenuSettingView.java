/*
 * Builds the system-settings screen as child views placed at fixed positions: sound-effect volume
 * controls, a music on/off toggle, a reset action and a back button. Everything is created once by
 * init from the constructor, and afterwards all behaviour lives in click and seek-bar listeners.
 * Those listeners share static state with the rest of the game, MainView.soundEffectPercent
 * (0–100) and MMO2Player.playState, and push volume through Common.setGameVolume on a 0–10 scale.
 * Leaving by the back button saves settings with Common.saveSystem before notifying the parent
 * layout.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class MainMenuSettingView extends MMO2LayOut {

	private LayoutParams params = null;
	private ImageView imvBackGround = null;
	private BorderTextView tvTitle = null;
	private ImageView imvBack = null;
	private BorderTextView tvMusicSetting = null;
	private BorderTextView tvSoundEffect = null;
	private ImageView imvSoundDec = null;
	private ImageView imvSoundAdd= null;
	private SeekBar_MMO2 sbSoundEffect = null;
	private ImageView soundControlIgv = null;
	private BorderTextView tvReset = null;
	private ImageView imvReset = null;
	private StateListDrawable sldCheck = null;
	private StateListDrawable sldBack = null;

	public static final int HELP_BUTTON = 11;
	
	/**
	 * All child views are built during construction, so the view fields are set once the
	 * constructor returns.
	 */
	public MainMenuSettingView(Context context, short widthFit) {
		super(context, widthFit);		
		init(context);
	}
	
	/**
	 * Positions are authored on a 320-unit-wide grid and scaled by SCREEN_WIDTH / 320, multiplying
	 * before dividing so integer division loses under one pixel; e.g. on a 480-wide screen 44
	 * becomes 44 * 480 / 320 = 66. Vertical positions use the same width-based factor, except the
	 * two reset controls, which are measured up from SCREEN_HEIGHT.
	 */
	private void init(Context context){
		Resources r = context.getResources();
		
		//draw background
		ViewDraw.initBG(context, this, true);
		
		// Measures the title with a Paint at the same text size as the label so it can be centred:
		// x is half the screen width minus half the text width.
		Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_20);
		int titleLen = ViewDraw.getTextWidth(AndroidText.TEXT_SYSTEM_SETTING, p);
		//title		
		tvTitle = new BorderTextView(context, 4, 0, 0xffffff);
		tvTitle.setText(AndroidText.TEXT_SYSTEM_SETTING);
		tvTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_HALF_WIDTH - titleLen / 2, 
				13 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tvTitle, params);
				
		//back
		sldBack = new StateListDrawable();		
		// StateListDrawable uses the first matching state, so the pressed entry must be added
		// before the plain enabled one or it would never show.
		sldBack.addState(View.PRESSED_ENABLED_STATE_SET, r.getDrawable(R.drawable.but_8_2));
		sldBack.addState(View.ENABLED_STATE_SET, r.getDrawable(R.drawable.but_8_1));
		imvBack = new ImageView(context);
		imvBack.setImageDrawable(sldBack);
		imvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings are saved before the parent layout is told to act on code 1, so changes
				// made on this screen are stored when leaving by this button.
				Common.saveSystem();
				
				notifyLayoutAction(1);
			}
		});

		params = new LayoutParams(
				44 * ViewDraw.SCREEN_WIDTH / 320, 
				44 * ViewDraw.SCREEN_WIDTH / 320, 
				0, 3 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvBack, params);
		
		ImageView imvCentreBar = new ImageView(context);
		imvCentreBar.setBackgroundResource(R.drawable.contentbg1);
		params = new LayoutParams(
				307 * ViewDraw.SCREEN_WIDTH / 320, 
				5 * ViewDraw.SCREEN_WIDTH / 320, 
				6 * ViewDraw.SCREEN_WIDTH / 320,
				60 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvCentreBar, params);
		imvCentreBar = new ImageView(context);
		imvCentreBar.setBackgroundResource(R.drawable.contentbg3);
		params = new LayoutParams(
				307 * ViewDraw.SCREEN_WIDTH / 320, 
				5 * ViewDraw.SCREEN_WIDTH / 320, 
				6 * ViewDraw.SCREEN_WIDTH / 320,
				125 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvCentreBar, params);
		
		// cBarY is the band's vertical offset in grid units: 65 for the first tall band, then 65 +
		// 70 = 135 for the divider below it.
		int cBarY = 65;
		ImageView imvCBar = new ImageView(context);
		imvCBar.setBackgroundResource(R.drawable.contentbg2);
		params = new LayoutParams(
				307 * ViewDraw.SCREEN_WIDTH / 320, 
				60 * ViewDraw.SCREEN_WIDTH / 320, 
				6 * ViewDraw.SCREEN_WIDTH / 320, 
				cBarY * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvCBar, params);
		
		cBarY += 70;
		imvCBar = new ImageView(context);
		imvCBar.setBackgroundResource(R.drawable.contentbg1);
		params = new LayoutParams(
				307 * ViewDraw.SCREEN_WIDTH / 320, 
				5 * ViewDraw.SCREEN_WIDTH / 320, 
				6 * ViewDraw.SCREEN_WIDTH / 320,
				cBarY * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvCBar, params);
		
		imvCBar = new ImageView(context);
		imvCBar.setBackgroundResource(R.drawable.contentbg3);
		params = new LayoutParams(
				307 * ViewDraw.SCREEN_WIDTH / 320, 
				5 * ViewDraw.SCREEN_WIDTH / 320, 
				6 * ViewDraw.SCREEN_WIDTH / 320,
				200 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvCBar, params);
		
		imvCBar = new ImageView(context);
		imvCBar.setBackgroundResource(R.drawable.contentbg2);
		params = new LayoutParams(
				307 * ViewDraw.SCREEN_WIDTH / 320, 
				60 * ViewDraw.SCREEN_WIDTH / 320, 
				6 * ViewDraw.SCREEN_WIDTH / 320, 
				140 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvCBar, params);
		
		//music setting
		tvMusicSetting = new BorderTextView(context, 3, 0, 0xf2d54d);
		tvMusicSetting.setText(AndroidText.TEXT_MUSIC_SETTING);
		tvMusicSetting.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT,  
				15 * ViewDraw.SCREEN_WIDTH / 320, 
				54 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tvMusicSetting, params);
		
		int musicControlY = 128;
		//music control
		tvMusicSetting = new BorderTextView(context, 3, 0, 0xf2d54d);
		tvMusicSetting.setText(Common.getText(R.string.MUSIC_CONTROL));
		tvMusicSetting.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				15 * ViewDraw.SCREEN_WIDTH / 320, 
				musicControlY * ViewDraw.SCREEN_WIDTH / 320);
		addView(tvMusicSetting, params);
		
		tvSoundEffect = new BorderTextView(context, 3, 0, 0xffffff);
		tvSoundEffect.setText(AndroidText.TEXT_SOUND_EFFECT);
		tvSoundEffect.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				20 * ViewDraw.SCREEN_WIDTH / 320, 
				88 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tvSoundEffect, params);
		
		imvSoundDec = new ImageView(context);
		imvSoundDec.setImageResource(R.drawable.setting_sound1_icon);
		imvSoundDec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps down by 10, clamping at 0, then mirrors the value on the bar and passes
				// percent / 10 to the game volume; e.g. 35 becomes 25 and game volume 2.
				// sbSoundEffect is assigned further down in init, which works because clicks only
				// arrive after init has returned.
				MainView.soundEffectPercent -= 10;
				if (MainView.soundEffectPercent <= 0) {
					MainView.soundEffectPercent = 0;
				}
				sbSoundEffect.setProgress(MainView.soundEffectPercent);
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}
		});

		params = new LayoutParams(
				25 * ViewDraw.SCREEN_WIDTH / 320, 
				18 * ViewDraw.SCREEN_WIDTH / 320, 
				96 * ViewDraw.SCREEN_WIDTH / 320,
				88 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvSoundDec, params);

		imvSoundAdd = new ImageView(context);
		imvSoundAdd.setImageResource(R.drawable.setting_sound2_icon);
		imvSoundAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the decrease step, clamped at 100, which maps to game volume 10.
				MainView.soundEffectPercent += 10;
				if (MainView.soundEffectPercent >= 100) {
					MainView.soundEffectPercent = 100;
				}
				sbSoundEffect.setProgress(MainView.soundEffectPercent);
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}
		});

		params = new LayoutParams(
				25 * ViewDraw.SCREEN_WIDTH / 320, 
				18 * ViewDraw.SCREEN_WIDTH / 320, 
				245 * ViewDraw.SCREEN_WIDTH / 320,
				88 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvSoundAdd, params);
		
		sbSoundEffect = new SeekBar_MMO2(context, Common.getMaxVolume());
		sbSoundEffect.setBackIamge(getResources().getDrawable(R.drawable.slider_2_1));
		sbSoundEffect.setMiddleThumb(getResources().getDrawable(R.drawable.slider_5_4));
		// Starting from the shared percent makes the bar open at the current volume.
		sbSoundEffect.setProgress(MainView.soundEffectPercent);
		sbSoundEffect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Lets the custom bar update its own display first, then stores the value as the
				// shared percent and applies it; progress 73 gives game volume 7 through integer
				// division.
				sbSoundEffect.progressChanged(seekBar, progress, fromUser);
				MainView.soundEffectPercent = progress;
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}
		});
		params = new LayoutParams(
				130 * ViewDraw.SCREEN_WIDTH / 320, 
				18 * ViewDraw.SCREEN_WIDTH / 320, 
				115 * ViewDraw.SCREEN_WIDTH / 320,
				89 * ViewDraw.SCREEN_WIDTH / 320);
		addView(sbSoundEffect, params);
		
		tvReset = new BorderTextView(context, 3, 0, 0xf2d54d);
		tvReset.setText(AndroidText.TEXT_INIT_SETTING);
		tvReset.setTextSize(Common.PAINT_TEXT_SIZE_20);
		tvReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plays a sound through Common.play before resetting; the reset icon below runs
				// the same pair.
				Common.play(1, 0);
				reset();
			}
		});
		// Anchored to the bottom: y is the screen height minus 75 grid units, so this label
		// follows the screen height while most items follow the width.
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT,  
				183 * ViewDraw.SCREEN_WIDTH / 320, 
				ViewDraw.SCREEN_HEIGHT - 75 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tvReset, params);
		
		// Reassigned like tvMusicSetting above; the earlier sound-effect label stays in the
		// layout.
		tvSoundEffect = new BorderTextView(context, 3, 0, 0xffffff);
		tvSoundEffect.setText(Common.getText(R.string.SOUND_ON));
		tvSoundEffect.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				20 * ViewDraw.SCREEN_WIDTH / 320, 
				163 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tvSoundEffect, params);
		
		soundControlIgv = new ImageView(context);
		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
		listDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		soundControlIgv.setBackgroundDrawable(listDrawable);
		// Any non-zero playState shows the selected image, choice_s_1; zero shows choice_s_2.
		soundControlIgv.setSelected(MMO2Player.playState != 0);
		soundControlIgv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only 0 counts as off, so any other value switches to 0. Music is started or
				// stopped to match the new state, and the state is saved right away rather than
				// waiting for the back button.
				if (MMO2Player.playState == 0) {
					MMO2Player.playState = 1;
					soundControlIgv.setSelected(true);
					MainView.playeGameMusic();
				} else {
					MMO2Player.playState = 0;
					soundControlIgv.setSelected(false);
					MainView.musicPlayer.stop();
				}
				
				Common.saveSystem();
			}
		});
		params = new LayoutParams(
				26 * ViewDraw.SCREEN_WIDTH / 320, 
				26 * ViewDraw.SCREEN_WIDTH / 320, 
				180 * ViewDraw.SCREEN_WIDTH / 320,
				162 * ViewDraw.SCREEN_WIDTH / 320);
		addView(soundControlIgv, params);
		
		imvReset = new ImageView(context);
		imvReset.setImageResource(R.drawable.but_reset_1_2);
		imvReset.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				reset();
			}
		});
		params = new LayoutParams(
				42 * ViewDraw.SCREEN_WIDTH / 320, 
				42 * ViewDraw.SCREEN_WIDTH / 320, 
				264 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - 85 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvReset, params);
	}
	
	/**
	 * Moves the bar only, without setting MainView.soundEffectPercent or the game volume itself;
	 * returns quietly if the bar does not exist yet.
	 */
	public void setVolumeProgress(int progress){
		if (sbSoundEffect == null) {
			return;
		}
		
		sbSoundEffect.setProgress(progress);
	}
	
	/**
	 * Restores full sound-effect volume, 100 percent or game volume 100 / 10 = 10; the music
	 * on/off state is left unchanged.
	 */
	private void reset() {
		MainView.soundEffectPercent = 100;
		sbSoundEffect.setProgress(MainView.soundEffectPercent);
		Common.setGameVolume(MainView.soundEffectPercent / 10);
	}
	
	@Override
	public void clean() {
		// Clears the listed field references; the child views themselves stay attached to this
		// layout.
		params = null;
		imvBackGround = null;
		tvTitle = null;
		imvBack = null;
		tvReset = null;
		imvReset = null;
		sldCheck = null;
	}

	/**
	 * Nothing is drawn here; the screen is made entirely of child views.
	 */
	@Override
	public void drawLayout(Canvas canvas, int offset, int frameCount, Paint p) {
	}

	/**
	 * Keys are not handled on this screen; input arrives through the child views' listeners.
	 */
	@Override
	public void handleKey(int keyCode, int keyState) {
	}

	@Override
	public String getActionText() {
		// This screen supplies no action text.
		return null;
	}

	/**
	 * No per-frame work; all changes happen inside listeners.
	 */
	@Override
	public void logic() {
	}
}
