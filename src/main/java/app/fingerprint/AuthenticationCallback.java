/*
 * Declares a callback for each stage of an authentication attempt; only the help callback carries
 * data, a help string.
 */
package app.fingerprint;

public interface AuthenticationCallback {
    void onAuthenticationCancelled();
    void onAuthenticationError();
    void onAuthenticationFailed();
    void onAuthenticationHelp(CharSequence helpString);
    void onAuthenticationStarted();
    void onAuthenticationSucceeded();
    void onAuthenticationStopped();
}
