package app.fingerprint;

/**
 * Callback hooks; all of them are no-ops.
 */
public abstract class BiometricCallbacks {
    /**
     * Null is accepted, since the argument is never read.
     */
    public static void addCallback(AuthenticationCallback callback)
    {
    }

    public static void removeCallback(AuthenticationCallback callback) {
    }

    public static void clearCallback(AuthenticationCallback callback) {
    }
}
