package caltetec.android.main;

import android.content.Context;
import android.media.AsyncPlayer;
import android.net.Uri;

/** The game's music player; playState 0 is the music turned off in the settings, 1 on. */
public class MMO2Player extends AsyncPlayer {
	public static int playState = 1;

	public MMO2Player(String tag) {
		super(tag);
	}

	@Override
	public void play(Context context, Uri uri, boolean looping, int stream) {
		if (playState != 0) {
			super.play(context, uri, looping, stream);
		}
	}
}
