/*
 * Builds the app's confirmation and notice dialogs from string resources, one method per
 * situation. Each method first resolves title, message and button labels through getString and
 * only then calls ConfirmDialog.create or InfoDialog.create with the caller's FragmentManager, so
 * every label is already final text when the dialog is built. Inside apply each method attaches a
 * positive listener that runs the caller's callback, and apply hands back that same dialog.
 * Methods with a dialog return type give it to the caller, so the caller can attach more listeners
 * to it. Methods that return Unit drop it, so their only hook is the positive callback. No state
 * is kept between calls.
 */
package app.prefs

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import androidx.biometric.R
import androidx.fragment.app.FragmentManager

import app.base.BaseActivity
import app.dialog2.ConfirmDialog
import app.dialog2.InfoDialog
import app.resources.ColorRes
import app.resources.StringIds
import app.util.getColorCompat

/**
 * Holds no fields, so the methods do not depend on one another and can be called in any order;
 * each needs only a Context for strings and a FragmentManager for create.
 */
object DialogFactory {
    /**
     * Title, message and the proceed label come from StringIds, while the negative label is the
     * platform's android.R.string.cancel. The returned ConfirmDialog already carries the positive
     * listener.
     */
    fun showPrimaryConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.primaryConfirmTitle)
        val message = context.getString(StringIds.primaryConfirmMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.proceedButton)
        // apply runs its block on the created dialog and then returns that dialog, so the listener
        // is in place before the caller sees the result.
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            // The lambda calls doPositive with no arguments and ignores any value the listener may
            // be given.
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Same steps as showPrimaryConfirm, but built through InfoDialog.create, so the caller
     * receives an InfoDialog.
     */
    fun showSecondaryConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.secondaryConfirmTitle)
        val message = context.getString(StringIds.secondaryConfirmMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Builds a dialog with only a positive button. The callback is nullable, so a caller may pass
     * null when pressing OK needs no follow-up.
     */
    fun showOkNotice(context: Context, manager: FragmentManager, function: (() -> Unit)?): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.okNoticeMessage)
        val positive = context.getString(android.R.string.ok)
        // The named positiveText argument skips the negative label. The dialog gets only title,
        // message and OK text, and every other parameter is left to create's defaults.
        return ConfirmDialog.create(manager, title, message, positiveText = positive).apply {
            // The safe call means the listener does nothing when function is null, instead of
            // throwing.
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Builds the cancelable-confirm text: the notice title, the cancelable message, Cancel and the
     * confirm label. It returns the dialog so more listeners can be added.
     */
    fun showCancelableConfirm(context: Context, manager: FragmentManager, function: (() -> Unit)?): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        // Passing a format argument makes getString run the resource through formatting, so the
        // resource is read as a pattern and not returned as raw text.
        val message = context.getString(StringIds.cancelableConfirmMessage, "")
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Uses its own title, message and positive label, all from StringIds; only Cancel comes from
     * the platform.
     */
    fun showDoPositiveConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.doPositiveConfirmTitle)
        val message = context.getString(StringIds.doPositiveConfirmMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.doPositiveConfirmButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Resolves exactly the same four strings as showCancelableConfirm, so both methods produce
     * dialogs with identical text and a nullable positive callback.
     */
    fun showCancelableNotice(context: Context, manager: FragmentManager, function: (() -> Unit)?): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.cancelableConfirmMessage, "")
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Returns Unit. The dialog made by create is not kept after apply, so the positive callback is
     * the caller's only link to it.
     */
    fun showOkCancelNotice(context: Context, manager: FragmentManager, function: (() -> Unit)?) {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.okCancelNoticeMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(android.R.string.ok)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    fun showInputPrompt(context: Context, manager: FragmentManager, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.inputPromptTitle)
        val message = context.getString(StringIds.inputPromptMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.inputPromptButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Takes two callbacks: doPositive for the positive button and doDismiss for dismissal. All
     * four labels, including the negative one, come from StringIds and not from the platform.
     */
    fun showDismissableConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit, doDismiss: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.dismissableConfirmTitle)
        val message = context.getString(StringIds.dismissableConfirmMessage)
        val negative = context.getString(StringIds.dismissableConfirmNegative)
        val positive = context.getString(StringIds.dismissableConfirmPositive)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
            // The dismiss listener receives the dialog and calls doDismiss only when isKeepOpen()
            // is true at that moment. Any other dismissal leaves doDismiss uncalled.
            setDismissListener { dialog -> if (dialog.isKeepOpen()) doDismiss() }
        }
    }

    /**
     * Reuses the input-prompt title from showInputPrompt, but pairs it with its own message and
     * positive label and builds a ConfirmDialog, not an InfoDialog.
     */
    fun showAlternateConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.inputPromptTitle)
        val message = context.getString(StringIds.alternateConfirmMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.alternateConfirmButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Returns Unit, so the dialog is not handed back. The message is built from two resources.
     */
    fun showRetryDialog(context: Context, manager: FragmentManager, function: (() -> Unit)?) {
        val title = context.getString(StringIds.retryDialogTitle)
        // The inner getString runs first. Its result becomes the format argument of
        // retryDialogMessage, so the pattern in that resource must hold a matching placeholder.
        val message = context.getString(StringIds.retryDialogMessage, context.getString(StringIds.retryDialogArgument))
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.retryButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * The buttons use the save labels from StringIds rather than Cancel or OK. The positive
     * listener runs doPositive.
     */
    fun showSaveConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.saveConfirmMessage)
        val negative = context.getString(StringIds.saveNegativeButton)
        val positive = context.getString(StringIds.savePositiveButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Formats the caller's count into the message. For example, with count 3 and a pattern holding
     * one integer placeholder, the message shows the text "3" in that spot.
     */
    fun showCountDialog(context: Context, manager: FragmentManager, count: Int, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.countDialogTitle)
        // The Int is passed as a format argument, so the resource's placeholder must accept an
        // integer; a mismatched specifier makes formatting throw.
        val message = context.getString(StringIds.countDialogMessage, count)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.proceedButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * function defaults to null, so callers can omit it when pressing OK needs no follow-up.
     */
    fun showNoFingerprintsNotice(context: Context, manager: FragmentManager, function: (() -> Unit)? = null): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        // Here R is androidx.biometric.R from the imports, so this message comes from that
        // library's resources and not from StringIds.
        val message = context.getString(R.string.fingerprint_error_no_fingerprints)
        val positive = context.getString(android.R.string.ok)
        return ConfirmDialog.create(manager, title, message, positiveText = positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Puts filename into the message and shows it in bold and in a highlight color. Because the
     * message is a SpannableString, create is handed styled text rather than a plain String.
     */
    fun showFilenameConfirm(context: Context, manager: FragmentManager, filename: String, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.filenameConfirmTitle)
        val base = context.getString(StringIds.filenameConfirmMessage)
        // The resource marks the insertion point with the literal token ^1, which is replaced by
        // plain text substitution and not by format specifiers, so a % in filename is left as it
        // is.
        val message = base.replace("^1", filename)
        val spannable = SpannableString(message)
        // Takes the first place where filename appears in the final message. For example, base
        // "Export ^1?" with filename "a.txt" gives "Export a.txt?", so start is 7 and the spans
        // cover 7 to 12. If neither the token nor filename is present, start is -1 and setSpan
        // throws.
        val start = message.indexOf(filename)
        val span = ForegroundColorSpan(context.getColorCompat(ColorRes.filenameHighlight))
        // SPAN_EXCLUSIVE_EXCLUSIVE makes the color cover exactly the filename's characters and no
        // text next to them.
        spannable.setSpan(span, start, start + filename.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val style = StyleSpan(Typeface.BOLD)
        // The bold style uses the same start and end as the color span, so both styles cover the
        // same characters.
        spannable.setSpan(style, start, start + filename.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val negative = context.getString(android.R.string.cancel)
        // The positive button reuses the title string filenameConfirmTitle, so the button and the
        // title show the same words.
        val positive = context.getString(StringIds.filenameConfirmTitle)
        return ConfirmDialog.create(manager, title, spannable, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * The message is formatted with the text of another resource, shareConfirmArgument, which is
     * resolved before the outer getString runs.
     */
    fun showShareConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.shareConfirmMessage, context.getString(StringIds.shareConfirmArgument))
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.shareConfirmButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * The caller's name is formatted into the title, not the message, so namedPromptTitle must
     * hold a placeholder. The result is an InfoDialog.
     */
    fun showNamedPrompt(context: Context, manager: FragmentManager, name: String, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.namedPromptTitle, name)
        val message = context.getString(StringIds.namedPromptMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * The caller's title is used directly as the dialog title and is also formatted into the
     * message, so it appears in the dialog twice.
     */
    fun showTitledDialog(context: Context, manager: FragmentManager, title: String, function: (() -> Unit)?): ConfirmDialog {
        val message = context.getString(StringIds.titledDialogMessage, title)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.titledDialogButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Shares the name-formatted title with showNamedPrompt but uses namedConfirmMessage, so the
     * two differ only in their message.
     */
    fun showNamedConfirm(context: Context, manager: FragmentManager, name: String, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.namedPromptTitle, name)
        val message = context.getString(StringIds.namedConfirmMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Uses the caller's title as given. Unlike showTitledDialog, the message is not formatted with
     * it. The positive label is the same titledDialogButton.
     */
    fun showTitledNotice(context: Context, manager: FragmentManager, title: String, function: (() -> Unit)?): ConfirmDialog {
        val message = context.getString(StringIds.titledNoticeMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.titledDialogButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Builds an InfoDialog from the default prompt title and message, with Cancel and the confirm
     * label.
     */
    fun showDefaultPrompt(context: Context, manager: FragmentManager, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.defaultPromptTitle)
        val message = context.getString(StringIds.defaultPromptMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * The title is the confirm-button string, the same text as the positive label.
     */
    fun showFormattedPrompt(context: Context, manager: FragmentManager, format: String, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.confirmButton)
        val base = context.getString(StringIds.formattedPromptMessage)
        // String.format is used here instead of getString's format arguments. The format parameter
        // is an argument filled into base, not the pattern, so base must hold the placeholder.
        val message = String.format(base, format)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * The labels are the platform's Cancel and OK; title and message come from the yes/no
     * resources.
     */
    fun showYesNoDialog(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.yesNoDialogTitle)
        val message = context.getString(StringIds.yesNoDialogMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(android.R.string.ok)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Uses the retry-prompt title and message with the shared proceed label used by several other
     * confirms.
     */
    fun showRetryPrompt(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.retryPromptTitle)
        val message = context.getString(StringIds.retryPromptMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.proceedButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Takes only a BaseActivity, which provides both the strings and supportFragmentManager. It
     * resolves the same four strings as showYesNoDialog.
     */
    fun showActivityDialog(activity: BaseActivity): ConfirmDialog {
        val title = activity.getString(StringIds.yesNoDialogTitle)
        val message = activity.getString(StringIds.yesNoDialogMessage)
        val negative = activity.getString(android.R.string.cancel)
        val positive = activity.getString(android.R.string.ok)
        return ConfirmDialog.create(activity.supportFragmentManager, title, message, negative, positive).apply {
            // The positive listener calls the activity's superBackPressed and takes no callback
            // from the caller.
            setPositiveListener { activity.superBackPressed() }
        }
    }

    /**
     * Built from the generic confirm title and message, with the platform Cancel and OK labels.
     */
    fun showGenericConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.genericConfirmTitle)
        val message = context.getString(StringIds.genericConfirmMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(android.R.string.ok)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Positive-only notice like showOkNotice, but with okNoticeDefaultMessage as its message.
     */
    fun showOkNoticeDefault(context: Context, manager: FragmentManager, function: (() -> Unit)?): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.okNoticeDefaultMessage)
        val positive = context.getString(android.R.string.ok)
        return ConfirmDialog.create(manager, title, message, positiveText = positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Resolves the same strings as showOptionsDialog, so both build dialogs with the same text.
     */
    fun showConfirmAlt(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.confirmAltMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(android.R.string.ok)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Returns Unit and defaults function to null, so a bare call passes neither a callback nor a
     * way to reach the dialog.
     */
    fun showOkNoticeVoid(context: Context, manager: FragmentManager, function: (() -> Unit)? = null) {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.okNoticeVoidMessage)
        val positive = context.getString(android.R.string.ok)
        ConfirmDialog.create(manager, title, message, positiveText = positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Built from the negative-dialog title and message, with Cancel and the proceed label.
     */
    fun showNegativeDialog(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.negativeDialogTitle)
        val message = context.getString(StringIds.negativeDialogMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.proceedButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Uses the delete-confirm title and message. The positive listener runs doPositive.
     */
    fun showDeleteConfirm(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.deleteConfirmTitle)
        val message = context.getString(StringIds.deleteConfirmMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.proceedButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Builds an InfoDialog with the notice title and its own positive label, infoPromptButton.
     */
    fun showInfoPrompt(context: Context, manager: FragmentManager, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.infoPromptMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.infoPromptButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Returns Unit. The error title is paired with the retry label, and the nullable callback runs
     * on the positive button.
     */
    fun showErrorNotice(context: Context, manager: FragmentManager, function: (() -> Unit)?) {
        val title = context.getString(StringIds.errorNoticeTitle)
        val message = context.getString(StringIds.errorNoticeMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.retryButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Builds an InfoDialog from the notice title, the generic prompt message, Cancel and the
     * confirm label.
     */
    fun showPromptGeneric(context: Context, manager: FragmentManager, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.promptGenericMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Uses the same title and buttons as showErrorNotice; only the message resource differs.
     */
    fun showWarningNotice(context: Context, manager: FragmentManager, function: (() -> Unit)?) {
        val title = context.getString(StringIds.errorNoticeTitle)
        val message = context.getString(StringIds.warningNoticeMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.retryButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * The format string is passed as an argument to formattedNoticeMessage, not used as a pattern,
     * so its own % characters are not read as specifiers.
     */
    fun showFormattedNotice(context: Context, manager: FragmentManager, format: String, function: (() -> Unit)?) {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.formattedNoticeMessage, format)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Pairs the alert title with the retry label and returns Unit, like showErrorNotice.
     */
    fun showAlertNotice(context: Context, manager: FragmentManager, function: (() -> Unit)?) {
        val title = context.getString(StringIds.alertNoticeTitle)
        val message = context.getString(StringIds.alertNoticeMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.retryButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Same layout as showFormattedNotice, but formattedAlertMessage receives the caller's text.
     */
    fun showFormattedAlert(context: Context, manager: FragmentManager, format: String, function: (() -> Unit)?) {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.formattedAlertMessage, format)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Uses the alert title and retry label like showAlertNotice, with warningAlertMessage as its
     * message.
     */
    fun showWarningAlert(context: Context, manager: FragmentManager, function: (() -> Unit)?) {
        val title = context.getString(StringIds.alertNoticeTitle)
        val message = context.getString(StringIds.warningAlertMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.retryButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Fills the caller's text into formattedWarningMessage. The notice title and confirm label are
     * shared with the other formatted notices.
     */
    fun showFormattedWarning(context: Context, manager: FragmentManager, format: String, function: (() -> Unit)?) {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.formattedWarningMessage, format)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Uses confirmAltMessage, the same message as showConfirmAlt, with the same title and buttons.
     */
    fun showOptionsDialog(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.confirmAltMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(android.R.string.ok)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Formats the caller's text into formattedInfoMessage and returns Unit, so only the callback
     * links back to the dialog.
     */
    fun showFormattedInfo(context: Context, manager: FragmentManager, format: String, function: (() -> Unit)?) {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.formattedInfoMessage, format)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Like showCountDialog, count becomes a format argument of the message, but the result is an
     * InfoDialog with the confirm label.
     */
    fun showCountPrompt(context: Context, manager: FragmentManager, count: Int, doPositive: () -> Unit): InfoDialog {
        val title = context.getString(StringIds.countPromptTitle)
        val message = context.getString(StringIds.countPromptMessage, count)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        return InfoDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * The caller's text fills formattedErrorMessage under the notice title. The nullable callback
     * runs on the positive button.
     */
    fun showFormattedError(context: Context, manager: FragmentManager, format: String, function: (() -> Unit)?) {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.formattedErrorMessage, format)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.confirmButton)
        ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Reuses the save button labels from showSaveConfirm but takes a nullable callback and
     * linkDialogMessage as its message.
     */
    fun showLinkDialog(context: Context, manager: FragmentManager, function: (() -> Unit)?): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.linkDialogMessage)
        val negative = context.getString(StringIds.saveNegativeButton)
        val positive = context.getString(StringIds.savePositiveButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { function?.invoke() }
        }
    }

    /**
     * Built from the delete-warning title and message, with Cancel and the proceed label.
     */
    fun showDeleteWarning(context: Context, manager: FragmentManager, doPositive: () -> Unit): ConfirmDialog {
        val title = context.getString(StringIds.deleteWarningTitle)
        val message = context.getString(StringIds.deleteWarningMessage)
        val negative = context.getString(android.R.string.cancel)
        val positive = context.getString(StringIds.proceedButton)
        return ConfirmDialog.create(manager, title, message, negative, positive).apply {
            setPositiveListener { doPositive() }
        }
    }

    /**
     * Has the same title, message and single OK button as showOkNotice, and adds a create listener
     * before the positive one.
     */
    fun showDismissNotice(context: Context, manager: FragmentManager, function: (() -> Unit)?): ConfirmDialog {
        val title = context.getString(StringIds.noticeTitle)
        val message = context.getString(StringIds.okNoticeMessage)
        val positive = context.getString(android.R.string.ok)
        return ConfirmDialog.create(manager, title, message, positiveText = positive).apply {
            // The create listener calls setDismissible(false) on the object it receives.
            setCreateListener { it.setDismissible(false) }
            setPositiveListener { function?.invoke() }
        }
    }

}
