package com.cydelix.app;

import android.content.Context;

import damai.damai_library.utils.ConfigReader;

/**
 * Builds request urls from the backend host in the "dm_config" asset and the path the caller gives.
 */
public class ApiUrls {

    public static String getUrl(Context context, String path) {
        return ConfigReader.getConfigValue(context, "dm_config", "dm_config_host") + path;
    }
}
