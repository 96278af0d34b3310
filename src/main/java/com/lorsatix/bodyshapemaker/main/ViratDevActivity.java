package com.lorsatix.bodyshapemaker.main;

public class ViratDevActivity {

    /**
     * Left unset, so the screens take the ad id from R.string.interstitial_ad_unit_id.
     */
    public static class AD_IDS_CONSTANT {
        public static String AD_MOB_INTRESTITIAL_AD_PUB_ID_1;
    }
}
