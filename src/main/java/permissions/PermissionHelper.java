/*
 * Checks the storage read permission and asks for it when it is missing.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permission a photo from the gallery needs.
 */
public final class PermissionHelper {

    /**
     * The request code under which the permission is asked for; the screen opens the gallery when
     * it is granted.
     */
    private static final int STORAGE_PERMISSION_CODE = 101;

    private PermissionHelper() {
    }

    /**
     * True when the app may read the storage; otherwise asks for it and returns false.
     */
    public static boolean hasStoragePermission(Activity activity) {
        // Already granted, so the caller can open the gallery at once.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous; the answer arrives later in the activity's
        // onRequestPermissionsResult with this code. So false means only "not granted yet", not
        // "denied".
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
        return false;
    }
}
