/*
 * Extension helpers that let fragments and dialog fragments reach a Context, strings, toasts, the
 * toolbar and the options menu without failing when the host activity is gone. Each context getter
 * returns the host activity when there is one, and BaseApplication's context otherwise. The
 * getSafe variants delegate to these getters, and two of them also fall back when
 * ResourceUtils.isActivityUnusable rejects the activity. Helpers that need the activity itself
 * return a neutral value or do nothing while detached.
 */
package app.util

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.core.BaseApplication
import app.base.BaseFragment as MediaPickerFragment
import dialog.BaseBottomSheetDialogFragment
import dialog.BaseDialogFragment

internal fun MediaPickerFragment.finishActivity() {
    this.hostActivity?.finish()
}

internal fun MediaPickerFragment.getSafeContext(): Context {
    return this.getActivityOrAppContext()
}

internal fun BaseBottomSheetDialogFragment.getSafeContextForHolder(): Context {
    return this.getHolderActivityContext()
}

internal fun Fragment.getSafeContextForFragment(): Context {
    return this.safeContext
}

internal fun MediaPickerFragment.getSafeContextOrApp(): Context {
    return this.getSafeActivityContext()
}

internal fun BaseDialogFragment.getSafeFragmentContextOrApp(): Context {
    return this.getSafeFragmentActivityContext()
}

internal fun Fragment.resolveThemeAttr(attr: Int): Int {
    // A detached fragment gets 0; otherwise the value comes from the activity's getDimensionPixels
    // for attr.
    val activity = activity ?: return 0
    return activity.getDimensionPixels(attr)
}

internal fun Fragment.invalidateFragmentMenu() {
    // The cast to AppCompatActivity is checked, so a host that is not an AppCompatActivity is
    // skipped without error.
    val activity = activity ?: return
    (activity as? AppCompatActivity)?.invalidateOptionsMenu()
}

/**
 * This is not the exact negation of isFragmentGone: a fragment with an activity that is neither
 * added nor detached makes both return false.
 */
internal fun Fragment.isFragmentAttached(): Boolean {
    return (activity != null) && isAdded
}

internal fun Fragment.isFragmentGone(): Boolean {
    return (activity == null) || isDetached
}

/**
 * Activity context while attached, the application context otherwise.
 */
internal val Fragment.safeContext: Context
    get() = activity ?: BaseApplication.getAppContext()

internal fun MediaPickerFragment.getActivityOrAppContext(): Context {
    return this.hostActivity ?: BaseApplication.getAppContext()
}

internal fun BaseBottomSheetDialogFragment.getHolderActivityContext(): Context {
    return this.getHostActivity() ?: BaseApplication.getAppContext()
}

internal fun BaseDialogFragment.getFragmentActivityContext(): Context {
    return this.getHostActivity() ?: BaseApplication.getAppContext()
}

internal fun MediaPickerFragment.getSafeActivityContext(): Context {
    val activity = this.hostActivity ?: return BaseApplication.getAppContext()
    // An activity that is present but judged unusable still yields the application context, so the
    // caller never receives that activity.
    return if (ResourceUtils.isActivityUnusable(activity)) {
        BaseApplication.getAppContext()
    } else {
        activity
    }
}

internal fun BaseDialogFragment.getSafeFragmentActivityContext(): Context {
    val activity = this.getHostActivity() ?: return BaseApplication.getAppContext()
    return if (ResourceUtils.isActivityUnusable(activity)) {
        BaseApplication.getAppContext()
    } else {
        activity
    }
}

internal fun Fragment.getStringOrEmpty(resId: Int): String {
    // Returns an empty string instead of resolving resId while detached.
    val activity = activity ?: return ""
    return activity.getString(resId)
}

internal fun Fragment.setFragmentToolbar(toolbar: Toolbar) {
    val activity = activity ?: return
    (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
}

internal fun Fragment.showToastResId(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // The toast uses the activity as its context; while detached, no toast is shown, not even
    // through the application context.
    val activity = activity ?: return
    Toast.makeText(activity, resId, duration).show()
}

internal fun Fragment.showToastText(
    message: CharSequence,
    duration: Int = Toast.LENGTH_SHORT
) {
    val activity = activity ?: return
    Toast.makeText(activity, message, duration).show()
}
