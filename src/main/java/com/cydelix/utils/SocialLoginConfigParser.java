package com.cydelix.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reads dm_config_social_login, a JSON list of login types ("wx", "qq", "wb"); null when absent.
 */
public class SocialLoginConfigParser {

    public static List parse(String value) {
        return new Gson().fromJson(value, List.class);
    }
}
