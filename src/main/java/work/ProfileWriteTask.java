/*
 * For kind 1, run writes PackageInfo.lastUpdateTime as decimal text into files/profile and closes
 * the file through try-with-resources, and any other kind returns at once.
 */
package work;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Kind 1 writes the profile record: the package's last update time, in the file "profile". */
public final class ProfileWriteTask implements Runnable {

    private final Context context;
    private final int kind;

    public ProfileWriteTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        // FileWriter replaces any earlier content, so the file holds only the latest time.
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "profile"))) {
            out.write(String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime));
        } catch (IOException | PackageManager.NameNotFoundException error) {
            // A write failure or an unknown package is logged as a warning and not thrown, so the
            // calling thread keeps running.
            Log.w("ProfileInstaller", "Could not write the profile record", error);
        }
    }
}
