package caltetec.android.main;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

import android.widget.TabHost;

/**
 * For the job tests of screens that select their own tab: TabHost as Android has it, where selecting the tab
 * already selected changes nothing (Robolectric's shadow tells the listener again, so ArenaView, which selects
 * the tab of each list it shows, asked for its list again and again, and the bag screen's listener, which sets
 * its tab again, never returned).
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowTabHost {
	@Implementation
	@Override
	protected void setCurrentTab(int index) {
		if (index != getCurrentTab()) {
			super.setCurrentTab(index);
		}
	}
}
