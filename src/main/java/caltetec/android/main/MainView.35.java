/*
 * Holds login-stage state for the main surface view and runs network and countdown work on worker
 * threads. The region lookup and password reset threads walk the region server list over HTTP,
 * flip the proxy flag between tries, and report back by setting isRegionQuest, layoutNextStage and
 * alert dialogs. The countdown thread lowers coldtime once per second, formats it into
 * coldtime_text and posts updates, then sends an arena request when it runs out.
 */
package caltetec.android.main;

import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.R;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.SocialView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {

	boolean run = false;

	public static boolean isRegionQuest;
	public static boolean isNetError;
	public static Vector recordresult;
	public static int serverType=1;
	public static boolean isfastpwdlogin=false;
	public static boolean isRegister = false;

	public String tempLantenorId = "";
	public String tempe_mail = "";
	/**
	 * Set by the worker threads: 15 after a successful region lookup on the normal path, 1 after
	 * any failure or after a password reset.
	 */
	public int layoutNextStage = 0;

	public static SocialView socialView = null;


	/**
	 * -99 marks no countdown running; the timer task resets to it when it finishes.
	 */
	public static int coldtime = -99;
	public static boolean istimeupdate = false;
	public static String coldtime_text = "";
	public static boolean threadFlag = false;
	class RegionThread extends Thread {
		public RegionThread() {}

		public void run() {

			String request = World.requestGetRegionInfo();

			String url;
			String text;
			int REGION_COUNT = Common.REGION_IP_DEFAULT.length;
			int RETRY_COUNT = 2, _retry = 0;
			int i = 0;
			// Try the region servers in turn, toggling the proxy after each failed attempt
			for (int retryCount = 0; retryCount < 100; retryCount++) {
				i %= REGION_COUNT;
				url = Common.REGION_IP_DEFAULT[i];

				request = World.requestGetRegionInfo();

				int responseCode;
				text = HttpConnector.sendHttpRequest(url + request, false);
				responseCode = World.responseGetRegionInfo(text);

				// A positive code is success; -11 means try again; any other code ends the attempt
				// with an error.
				if (responseCode > 0) {
					Common.rmsVersion = 1;
					if(!World.isSpannedArena) Common.saveSystem();
					stopWaiting();
					isRegionQuest = false;
					// Fast login and registration return before the stage change, so
					// layoutNextStage and serverType are left as they were.
					if (Common.isfastlogin) {
						isNetError = false;
						Common.isfastlogin = false;
						return;
					}
					if (isRegister) {
						isRegister = false;
						return;
					}
					layoutNextStage = 15;
					serverType = 0;
					return;
				}
				if (responseCode != -11) {
					stopWaiting();
					isRegionQuest = false;
					layoutNextStage = 1;
					String errorText = Common.getErrorText((byte) responseCode);
					// For -45 the flags are still reset, but no alert is shown.
					if (responseCode == -45)
						return;
					alertLayer(Common.getText(R.string.ERROR), errorText, false);
					return;
				}
				Common.proxy = !Common.proxy;
				_retry++;
				if (_retry >= RETRY_COUNT) {
					if (i == REGION_COUNT - 1)
						break;
					else {
						i++;
					}
				}
			}
			stopWaiting();
			isRegionQuest = false;
			layoutNextStage = 1;
			alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.SERVER_MAINTAIN), false);
			isNetError=true;
		}
	}

	class showtoastThread extends Thread {
		public showtoastThread() {}

		public void run() {
			// Prepare gives this worker thread a message queue, so calls that need a Looper can
			// run on it. Loop then keeps the thread alive to serve that queue.
			Looper.prepare();
			showArenaToast(Common.getText(R.string.WELCOME_TOAST)+World.username);
			isfastpwdlogin=false;
			Looper.loop();
		}
	}
	class TimerThread extends Thread {
		public TimerThread() {}

		public void run() {
			Looper.prepare();
			// The Timer runs the task on its own thread, first after one second and then every
			// second.
			Timer mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(coldtime  == -99){
						coldtime = -99;
						threadFlag = false;
						istimeupdate = false;
						cancel();
					}
					int mintue = 0;
					int second = 0;
					istimeupdate = true;

					if(coldtime > 60) {
						mintue = coldtime / 60;
						second = coldtime % 60;
					}else{
						second = coldtime;
					}
					if(coldtime < 60){
						coldtime_text = second+"";
					}else{
						if(second < 10){
							coldtime_text = mintue+":0"+second;
						}else{
							coldtime_text = mintue+":"+second;

						}
					}
					coldtime_text = mintue+":"+second;
					coldtime--;

					// An update message carrying recordresult goes out on every tick down to -1.
					// If socialView has no aren, coldtime is forced to -1, so the countdown
					// finishes on this tick.
					if(coldtime >= -1){
						if(socialView.aren == null){
							coldtime = -1;
						}
						Message msg = updateDataHandler.obtainMessage(3456, recordresult);
						updateDataHandler.sendMessage(msg);
					}
					// When the count reaches -1, an arena request of type 99 is sent if a player
					// exists. The count then returns to -99 and the task cancels itself.
					if(coldtime == -1){
						if (World.myPlayer != null) {
							String request = World.requestArena((byte) 99, 0, -1, -1);
							World.doSend(request);
						}
						coldtime = -99;
						threadFlag = false;
						istimeupdate = false;
						cancel();

					}
				}
			}, 1000, 1000);
			Looper.loop();
		}
	}
	class ResetPasswordThread extends Thread {
		public ResetPasswordThread() {}

		public void run() {
			String url;
			String text;
			int REGION_COUNT = Common.REGION_IP_DEFAULT.length;

			int RETRY_COUNT = 2, _retry = 0;
			int i = 0;
			// Try the region servers in turn, toggling the proxy after each failed attempt
			for (int retryCount = 0; retryCount < 100; retryCount++) {
				i %= REGION_COUNT;
				url = Common.REGION_IP_DEFAULT[i];
				text = HttpConnector.sendHttpRequest(url
						+ World.requestGetNewPassword(tempLantenorId, tempe_mail), false);
				text = World.responseGetNewPassword(text);

				// An empty reply counts as a failure and leads to the next try.
				if (text.length() > 0) {
					isRegionQuest = false;
					alertLayer(Common.getText(R.string.INFO), text, false);
					layoutNextStage = 1;
					return;
				}
				Common.proxy = !Common.proxy;
				_retry++;
				if (_retry >= RETRY_COUNT) {
					if (i == REGION_COUNT - 1)
						break;
					else {
						i++;
					}
				}
			}
			isRegionQuest = false;
			alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.SERVER_MAINTAIN), false);
			layoutNextStage = 1;
		}
	}
}
