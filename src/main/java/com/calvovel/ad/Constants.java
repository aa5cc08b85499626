/*
 * Config bundle keys for provider app IDs and an ad unit ID.
 */
package com.calvovel.ad;

public interface Constants {
    String APP_ID_TT = "app_id_tt";
    String APP_ID_TX = "app_id_tx";
    String AD_UNIT_ID = "ad_unit_id";
}
