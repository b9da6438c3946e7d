package com.cydelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images saved as PNG files under the app's external files, for share SDKs that read a file.
 */
public class ImageFileUtils {

    public static void saveResImage(Context context, int resId, String name) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        try (FileOutputStream out = new FileOutputStream(getImagePath(context, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getImagePath(Context context, String name) {
        return new File(context.getExternalFilesDir(null), name + ".png").getPath();
    }
}
