package com.cydelix.app;

import android.app.Application;

import com.cydelix.manger.UserManager;

import damai.damai_library.utils.ConfigReader;

/**
 * The application: a global context for the helpers, and the store mode from the config.
 */
public class DamaiApplication extends Application {

    private static DamaiApplication instance;

    public static DamaiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserManager.getInstance().setContext(this);
    }

    public boolean isStoreMode() {
        return Boolean.parseBoolean(ConfigReader.getConfigValue(this, "dm_config", "dm_config_storemode"));
    }
}
