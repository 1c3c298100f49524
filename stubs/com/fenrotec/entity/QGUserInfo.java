/*
 * Stand-in for the QuickGame SDK's QGUserInfo (an SDK account). -1 is an unknown registration time.
 */
package com.fenrotec.entity;

public class QGUserInfo {
    private Userdata userdata = new Userdata();

    public Userdata getUserdata() {
        return userdata;
    }

    public static class Userdata {
        private long userRegTime = -1;

        public long getUserRegTime() {
            return userRegTime;
        }
    }
}
