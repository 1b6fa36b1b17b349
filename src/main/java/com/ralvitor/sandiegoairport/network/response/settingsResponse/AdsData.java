package com.ralvitor.sandiegoairport.network.response.settingsResponse;

import java.util.ArrayList;

/**
 * The monetization list as stored under "app_monetization_data" (SplashFragment writes the
 * settings' list there, sorted by ad_position, as a JSON array). It is that list, so AdManager
 * uses it wherever a list of AppMonetizationData stands.
 */
public class AdsData extends ArrayList<AppMonetizationData> {
}
