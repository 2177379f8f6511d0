package helpers;

/**
 * Dialogs of the other version's screens.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }
}
