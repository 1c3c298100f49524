package caltetec.android.main;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

import android.widget.TabHost;

/**
 * For the job tests of screens that select their own tab: TabHost as Android has it, where selecting the tab
 * already selected, or a tab it hasn't, changes nothing (Robolectric's shadow tells the listener again, so ArenaView,
 * which selects the tab of each list it shows, asked for its list again and again, and the bag screen's listener,
 * which sets its tab again, never returned; and it tells the listener of a tab it hasn't, with no tag, where the
 * settings opened on their account page, tab 6 of three, failed to parse it).
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowTabHost {
	private int tabs;

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		tabs++;
	}

	@Implementation
	@Override
	protected void setCurrentTab(int index) {
		if (index >= 0 && index < tabs && index != getCurrentTab()) {
			super.setCurrentTab(index);
		}
	}
}
