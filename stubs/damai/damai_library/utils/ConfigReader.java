/*
 * Replacement for the maker's library class damai.damai_library.utils.ConfigReader (not served):
 * reads a key from a "key=value" config file in the app's assets.
 */
package damai.damai_library.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ConfigReader {

    /** The value of key in the asset named file, or null when either is missing. */
    public static String getConfigValue(Context context, String file, String key) {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(context.getAssets().open(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
