/*
 * Stand-in for the QuickGame SDK's QGFragmentManager: the stand-in has no SDK pages to add.
 */
package com.fenrotec.manager;

import androidx.fragment.app.FragmentActivity;

import com.fenrotec.fragment.login.CustomInLoginFragment;

public class QGFragmentManager {
    private static final QGFragmentManager instance = new QGFragmentManager();

    public static QGFragmentManager getInstance(FragmentActivity activity) {
        return instance;
    }

    public void add(CustomInLoginFragment fragment) {
    }
}
