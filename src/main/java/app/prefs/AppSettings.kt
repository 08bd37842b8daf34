/*
 * Stores the app's lock credentials, unlock counters and user preferences as key-value entries in
 * the default SharedPreferences, with one set of accessors per key. Each call looks up the
 * preferences again through GlobalApp.context, so that context must be ready before any method
 * runs, and the object caches nothing itself. The number password, pattern, security question and
 * answer, and their mock counterparts go through FileRouter.encryptLocal on write and decryptLocal
 * on read. The user email uses the encryptSecure and decryptSecure pair, and every other value is
 * stored as given. Writes use the edit extension, which applies asynchronously unless commit is
 * requested.
 */
package app.prefs

import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.billing.FileRouter
import com.alvato.vault.app.GlobalApp
import kotlin.math.abs

/**
 * Key names are string literals repeated in each setter, getter and has-method, so renaming a key
 * means changing every literal for it, or older stored values will stop being found.
 */
object AppSettings {


    /**
     * An empty password returns early and leaves any stored value in place, so this method cannot
     * clear the password; clearNumberLockPassword removes the key instead.
     */
    fun setNumberLockPassword(password: String) {
        if (password.isEmpty()) {
            return
        }
        // The stored value is what FileRouter.encryptLocal returns for the caller's input, and the
        // getter passes it back through decryptLocal. Any code that reads or writes
        // "number_lock_password" directly must apply the same pair of calls.
        val originPassword = FileRouter.encryptLocal(password)

        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("number_lock_password", originPassword)
        }
    }

    fun getNumberLockPassword(): String {
        val originPassword = PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("number_lock_password", "") ?: ""

        // When the key is absent, the empty default still goes through decryptLocal. The mock
        // getters below return "" before that call instead.
        return FileRouter.decryptLocal(originPassword)
    }

    /**
     * Removes only the real number password. The pattern and both mock values stay, so
     * hasAnyLockSet remains true afterwards if a pattern is stored.
     */
    fun clearNumberLockPassword() {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            remove("number_lock_password")
        }
    }

    /**
     * Checks whether the key exists, not what it holds. Because the setter skips empty input, the
     * key appears only after a non-empty password has been stored through it.
     */
    fun hasNumberLockPassword(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).contains("number_lock_password")
    }

    /**
     * Follows the same rules as setNumberLockPassword: empty input is ignored, and the stored text
     * is the encryptLocal result that getPatternLockPwd reverses.
     */
    fun setPatternLockPwd(pattern: String) {
        if (pattern.isEmpty()) {
            return
        }
        val originPattern = FileRouter.encryptLocal(pattern)

        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("pattern_lock_pwd", originPattern)
        }
    }

    /**
     * Unlike getMockPatternLockPwd, an absent key sends the empty default through decryptLocal
     * rather than returning early.
     */
    fun getPatternLockPwd(): String {
        val originPattern = PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("pattern_lock_pwd", "") ?: ""

        return FileRouter.decryptLocal(originPattern)
    }

    /**
     * Checks key presence only and is one of the two checks combined in hasAnyLockSet.
     */
    fun hasPatternLockPwd(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).contains("pattern_lock_pwd")
    }

    /**
     * The question text is passed through encryptLocal and stored just like the answer. An empty
     * question is ignored.
     */
    fun setSecurityQuestion(answer: String) {
        if (answer.isEmpty()) {
            return
        }
        val originAnswer = FileRouter.encryptLocal(answer)

        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("security_question", originAnswer)
        }
    }

    /**
     * Reads with decryptLocal to match setSecurityQuestion; isSecurityQaEmpty depends on this
     * result.
     */
    fun getSecurityQuestion(): String {
        val originAnswer = PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("security_question", "") ?: ""

        return FileRouter.decryptLocal(originAnswer)
    }

    fun setSecurityAnswer(answer: String) {
        if (answer.isEmpty()) {
            return
        }
        val originAnswer = FileRouter.encryptLocal(answer)

        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("security_answer", originAnswer)
        }
    }

    /**
     * An absent answer key also goes through decryptLocal with the empty default, in the same way
     * as getSecurityQuestion.
     */
    fun getSecurityAnswer(): String {
        val originAnswer = PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("security_answer", "") ?: ""

        return FileRouter.decryptLocal(originAnswer)
    }

    /**
     * Checks only that the answer key exists. Whether the question is set is judged separately by
     * isSecurityQaEmpty.
     */
    fun hasSecurityAnswer(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).contains("security_answer")
    }

    /**
     * Writes "pwd_error_count", which is a different key from "lock_wrong_count" used by
     * setWrongCount and getWrongCount; this object does not link the two counters.
     */
    fun setPwdErrorCount(value: Int) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putInt("pwd_error_count", value)
        }
    }

    fun setFingerprintAuthEnabled(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("fingerprint_auth_enabled", value)
        }
    }

    /**
     * Returns false until setFingerprintAuthEnabled(true) has been stored.
     */
    fun isFingerprintAuthEnabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("fingerprint_auth_enabled", false)
    }

    fun setHideAppOn(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("hide_app_on", value)
        }
    }

    fun isHideAppOn(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("hide_app_on", false)
    }

    fun setFakePatternOn(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("fake_pattern_on", value)
        }
    }

    fun isFakePatternOn(): Boolean {
        // Returns false when the key is absent, as do the other fake and hide flags.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("fake_pattern_on", false)
    }

    fun setFakeNumberOn(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("fake_number_on", value)
        }
    }

    fun isFakeNumberOn(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("fake_number_on", false)
    }

    fun setClearCacheTime(value: Long) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putLong("clear_cache_time", value)
        }
    }

    fun getClearCacheTime(): Long {
        // Returns 0 when nothing has been stored, so callers that compare it with the current time
        // see a very large elapsed time.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getLong("clear_cache_time", 0)
    }

    // True once at least a day lies between now and the last auto keep time
    fun isAutoKeepDue(): Boolean {
        // getAutoKeepTime defaults to 0, so before setAutoKeepTime has ever been called the gap is
        // measured from the epoch and the check is always due.
        val time = getAutoKeepTime()
        // 24 * 60 * 60 * 1000 is Int arithmetic giving 86,400,000, well within Int range, and it
        // is widened for the Long comparison. Example: stored 1,000,000 and now 87,400,000 differ
        // by exactly 86,400,000, so it is due. Because of abs, a stored time a day or more in the
        // future also counts as due.
        return abs(System.currentTimeMillis() - time) >= 24 * 60 * 60 * 1000
    }


    fun setFileSortMode(mode: Int) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putInt("file_sort_mode", mode)
        }
    }

    /**
     * defaultValue is returned only when the key has never been written; once a mode is stored, it
     * is returned whatever argument is passed.
     */
    fun getFileSortMode(defaultValue: Int = 0): Int {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getInt("file_sort_mode", defaultValue)
    }

    fun setMediaSortMode(mode: Int) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putInt("media_sort_mode", mode)
        }
    }

    /**
     * Same rule as getFileSortMode: the argument matters only while "media_sort_mode" is absent.
     */
    fun getMediaSortMode(defaultValue: Int = 0): Int {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getInt("media_sort_mode", defaultValue)
    }

    fun setScreenshotProtection(value: Boolean) {
        // commit = true writes synchronously and blocks until the value is on disk, unlike the
        // other setters, which apply asynchronously. In both cases the in-memory value readers see
        // changes at once.
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit(commit = true) {
            putBoolean("screenshot_protection", value)
        }
    }

    fun isScreenshotProtection(): Boolean {
        // Defaults to true, so protection is on until it is explicitly turned off.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("screenshot_protection", true)
    }

    fun setMusicPlayMode(value: Int) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putInt("music_play_mode", value)
        }
    }

    fun getMusicPlayMode(): Int {
        // Returns mode 0 when nothing has been stored; the meaning of each mode number is decided
        // by the caller.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getInt("music_play_mode", 0)
    }

    fun setNumberRandomBoard(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("number_random_board", value)
        }
    }

    fun isNumberRandomBoard(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("number_random_board", false)
    }

    fun setVibratePatternLock(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("vibrate_pattern_lock", value)
        }
    }

    fun isVibratePatternLock(): Boolean {
        // Defaults to true, as do the visible-pattern, grid-layout, fingerprint-repwd and
        // secqa-hint flags, unlike most other flags here, which default to false.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("vibrate_pattern_lock", true)
    }

    fun setEnableVisiblePattern(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("enable_visible_pattern", value)
        }
    }

    fun isEnableVisiblePattern(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("enable_visible_pattern", true)
    }

    /**
     * Stored as given with no unit conversion; the caller decides what the Long means.
     */
    fun setFreezeExpireTime(value: Long) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putLong("freeze_expire_time", value)
        }
    }

    fun setTrashJobTime(value: Long) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putLong("trash_job_time", value)
        }
    }

    fun getTrashJobTime(): Long {
        // Returns 0 when no time has been recorded.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getLong("trash_job_time", 0)
    }

    fun setBreakinAlertEnable(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("breakin_alert_enable", value)
        }
    }

    fun isBreakinAlertEnable(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("breakin_alert_enable", false)
    }

    fun setAppVersionCode(value: Long) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putLong("app_version_code", value)
        }
    }

    fun getAppVersionCode(): Long {
        // Returns 0 until a version code has been stored, so the first comparison against a real
        // version code always sees a difference.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getLong("app_version_code", 0)
    }

    /**
     * The default argument is evaluated at each call, so setAutoKeepTime() stamps the current time
     * and restarts the one-day window checked by isAutoKeepDue.
     */
    fun setAutoKeepTime(value: Long = System.currentTimeMillis()) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putLong("auto_keep_time", value)
        }
    }

    fun getAutoKeepTime(): Long {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getLong("auto_keep_time", 0)
    }

    fun setKeepExportOn(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("keep_export_on", value)
        }
    }

    fun isKeepExportOn(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("keep_export_on", false)
    }

    fun setKeepImportOn(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("keep_import_on", value)
        }
    }

    fun isKeepImportOn(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("keep_import_on", false)
    }

    fun setWebIncognitoMode(enable: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("web_incognito_mode", enable)
        }
    }

    fun isWebIncognitoMode(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("web_incognito_mode", false)
    }

    fun setAlbumGridLayout(enable: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("album_grid_layout", enable)
        }
    }

    fun isAlbumGridLayout(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("album_grid_layout", true)
    }

    fun setAppInstallTimeIfAbsent(value: Long) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(GlobalApp.context)
        // Only the first stored value is kept. Later calls return here, so repeated calls never
        // overwrite the recorded install time.
        if (preferences.contains("app_install_time")) {
            return
        }
        preferences.edit {
            putLong("app_install_time", value)
        }
    }

    fun getAppInstallTime(): Long {
        // Returns 0 when setAppInstallTimeIfAbsent has never stored a value.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getLong("app_install_time", 0)
    }

    fun setFingerprintRepwd(enable: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("fingerprint_repwd", enable)
        }
    }

    fun isFingerprintRepwd(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("fingerprint_repwd", true)
    }

    fun setShortExit(enable: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("short_exit", enable)
        }
    }

    fun isShortExit(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("short_exit", false)
    }

    fun setAppReviewGuideTime(value: Long) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putLong("app_review_guide_time", value)
        }
    }

    fun getAppReviewGuideTime(): Long {
        // Returns 0 when nothing has been stored, which callers see as never shown.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getLong("app_review_guide_time", 0)
    }

    fun setThemeSelectIndex(value: Int) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putInt("theme_select_index", value)
        }
    }

    fun getThemeSelectIndex(): Int {
        // Returns index 0 when no theme has been selected.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getInt("theme_select_index", 0)
    }

    fun setThemeDarkMode(value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("theme_dark_mode", value)
        }
    }

    fun isThemeDarkMode(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("theme_dark_mode", false)
    }

    /**
     * Stored as plain text, and empty input is written rather than ignored, so hasSecdoorApp can
     * return true while getSecdoorApp returns "".
     */
    fun setSecdoorApp(app: String) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("secdoor_app", app)
        }
    }

    fun hasSecdoorApp(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).contains("secdoor_app")
    }

    fun getSecdoorApp(): String {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("secdoor_app", "") ?: ""
    }

    fun setSecqaSetHint(enable: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putBoolean("secqa_set_hint", enable)
        }
    }

    fun isSecqaSetHint(): Boolean {
        // Defaults to true, which makes isSecurityQaEmpty check the question whenever this flag
        // has never been set.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getBoolean("secqa_set_hint", true)
    }

    /**
     * Returns true only when the hint flag is on and the question reads back empty. Example: flag
     * false gives false whatever the question holds; flag true with a stored question "pet?" gives
     * false. With no question key, the result depends on what decryptLocal returns for empty
     * input.
     */
    fun isSecurityQaEmpty(): Boolean {
        if (isSecqaSetHint()) {
            val securityQuestion = getSecurityQuestion()
            if (securityQuestion.isEmpty()) {
                return true
            }
        }
        return false
    }

    fun getUserName(): String {
        // Read as plain text, with no decryption, and returns "" when the key is absent or holds
        // null.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("user_name", "") ?: ""
    }

    /**
     * Stored as plain text, and empty input is written rather than skipped.
     */
    fun setUserAvatar(avatar: String) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("user_avatar", avatar)
        }
    }

    fun getUserAvatar(): String {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("user_avatar", "") ?: ""
    }

    /**
     * The email goes through encryptSecure, not encryptLocal, so it must be read with the matching
     * decryptSecure call. An empty email is ignored.
     */
    fun setUserEmail(email: String) {
        if (email.isEmpty()) {
            return
        }
        val encodedEmail = FileRouter.encryptSecure(email)
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("user_email", encodedEmail)
        }
    }

    fun getUserEmail(): String {
        // The null-coalescing step turns a stored null into "", so the empty check below covers
        // both the absent and the null case.
        val email = PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("user_email", "") ?: ""
        // An absent or empty email is returned as "" without calling decryptSecure.
        if (email.isEmpty()) {
            return email
        }
        return FileRouter.decryptSecure(email)
    }

    fun hasUserEmail(): Boolean {
        // Checks key presence only. Since setUserEmail skips empty input, the key exists only
        // after a non-empty email has been stored.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).contains("user_email")
    }

    /**
     * Uses its own key, separate from the real pattern, so storing a mock pattern never changes
     * getPatternLockPwd, hasPatternLockPwd or hasAnyLockSet.
     */
    fun setMockPatternLockPwd(pattern: String) {
        if (pattern.isEmpty()) {
            return
        }
        val originPattern = FileRouter.encryptLocal(pattern)

        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("mock_pattern_lock_pwd", originPattern)
        }
    }

    fun getMockPatternLockPwd(): String {
        val originPattern = PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("mock_pattern_lock_pwd", "") ?: ""
        // An absent mock pattern gives "" directly, without calling decryptLocal.
        if (originPattern.isEmpty()) {
            return ""
        }

        return FileRouter.decryptLocal(originPattern)
    }

    fun hasMockPatternLockPwd(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).contains("mock_pattern_lock_pwd")
    }

    /**
     * Uses its own key, separate from the real number password, so clearNumberLockPassword does
     * not remove it and hasAnyLockSet ignores it.
     */
    fun setMockNumberLockPassword(password: String) {
        if (password.isEmpty()) {
            return
        }
        val originPassword = FileRouter.encryptLocal(password)

        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putString("mock_number_lock_password", originPassword)
        }
    }

    fun getMockNumberLockPassword(): String {
        val originPassword = PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getString("mock_number_lock_password", "") ?: ""
        // An absent mock password gives "" directly, without calling decryptLocal.
        if (originPassword.isEmpty()) {
            return ""
        }

        return FileRouter.decryptLocal(originPassword)
    }

    fun hasMockNumberLockPassword(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).contains("mock_number_lock_password")
    }

    /**
     * Looks only at the real number and pattern keys; mock values on their own give false.
     */
    fun hasAnyLockSet(): Boolean {
        return hasNumberLockPassword() || hasPatternLockPwd()
    }

    /**
     * Wrong unlock entries in a row; a correct one resets it.
     */
    fun setWrongCount(count: Int) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putInt("lock_wrong_count", count)
        }
    }

    fun getWrongCount(): Int {
        // Returns 0 when no count has been stored.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getInt("lock_wrong_count", 0)
    }

    /**
     * End of the current lock-out in epoch milliseconds; 0 means none.
     */
    fun setLockEndTime(time: Long) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).edit {
            putLong("lock_end_time", time)
        }
    }

    fun getLockEndTime(): Long {
        // The 0L default matches the documented meaning of no lock-out when nothing has been
        // stored.
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.context).getLong("lock_end_time", 0L)
    }

}
