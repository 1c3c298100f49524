/*
 * Stand-in for the QuickGame SDK's InitData (the SDK's start-up settings). The stand-in never
 * receives any: -1 days means no ad-attribution limit, "0" no customer service centre.
 */
package com.fenrotec.entity;

public class InitData {
    private int adSdkTimes = -1;
    private Productconfig productconfig = new Productconfig();

    public int getAdSdkTimes() {
        return adSdkTimes;
    }

    public Productconfig getProductconfig() {
        return productconfig;
    }

    public static class Productconfig {
        private String useservicecenter = "0";

        public String getUseservicecenter() {
            return useservicecenter;
        }
    }
}
