// Stand-in for the maker's tools library class cn.draritro.tools.FileUtils:
// writes a named value as a small file in the app's cache directory.
package cn.draritro.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static void write2AppCache(Context context, String name, String content) {
        if (context == null || name == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getCacheDir(), name));
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "write2AppCache " + name + " failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
