/*
 * Wraps an already-inflated clean-overview hierarchy so callers reach its seven child views
 * through typed final fields instead of repeated ID lookups. The only way to build an instance is
 * bind. It looks up each child by ID inside the passed root and stops at the first one that is
 * absent. Otherwise it hands all of them to the private constructor. The root must be a
 * LinearLayout, and getRoot returns that same root so it can be attached or set as content.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.alvato.vault.ui.clean.view.CLKindApkListView;
import com.alvato.vault.ui.clean.view.CLKindAppDatumsView;
import com.alvato.vault.ui.clean.view.CLKindBigFilesView;
import com.alvato.vault.ui.clean.view.CLKindHideFilesView;
import com.alvato.vault.ui.clean.view.CLKindVideoListView;
import com.alvato.vault.ui.clean.view.StorageGaugeView;

public final class CleanOverviewBinding implements ViewBinding {
    /**
     * Holds the same view object that was passed to bind. It is private and exposed only through
     * getRoot, typed as its concrete LinearLayout.
     */
    private final LinearLayout rootView;

    public final CLKindApkListView apkView;

    public final CLKindAppDatumsView appDatumsView;

    public final CLKindBigFilesView bigFilesView;

    public final CLKindHideFilesView hideFilesView;

    public final StorageGaugeView placeholderView;

    public final TextView summaryText;

    public final CLKindVideoListView videoView;

    /**
     * Parameter order follows the order of the lookups in bind, not the order the fields are
     * declared in, so placeholderView comes right after the root.
     */
    private CleanOverviewBinding(LinearLayout linearLayout, StorageGaugeView storageGaugeView, CLKindApkListView cLKindApkListView, CLKindAppDatumsView cLKindAppDatumsView, CLKindBigFilesView cLKindBigFilesView, CLKindHideFilesView cLKindHideFilesView, CLKindVideoListView cLKindVideoListView, TextView textView) {
        this.rootView = linearLayout;
        this.placeholderView = storageGaugeView;
        this.apkView = cLKindApkListView;
        this.appDatumsView = cLKindAppDatumsView;
        this.bigFilesView = cLKindBigFilesView;
        this.hideFilesView = cLKindHideFilesView;
        this.videoView = cLKindVideoListView;
        this.summaryText = textView;
    }

    /**
     * Lookups run in a fixed order, and each must return non-null before the next is tried. i
     * always holds the ID of the latest attempt, so when the chain breaks the thrown message names
     * the first missing child. A child found under the right ID but of a different class fails its
     * cast with a ClassCastException instead.
     */
    public static CleanOverviewBinding bind(View view) {
        int i = ResourceIds.resId2131362301;
        StorageGaugeView storageGaugeView = (StorageGaugeView) ViewBindings.findChildViewById(view, i);
        if (storageGaugeView != null) {
            i = ResourceIds.resId2131362405;
            CLKindApkListView cLKindApkListView = (CLKindApkListView) ViewBindings.findChildViewById(view, i);
            if (cLKindApkListView != null) {
                i = ResourceIds.resId2131362407;
                CLKindAppDatumsView cLKindAppDatumsView = (CLKindAppDatumsView) ViewBindings.findChildViewById(view, i);
                if (cLKindAppDatumsView != null) {
                    i = ResourceIds.resId2131362411;
                    CLKindBigFilesView cLKindBigFilesView = (CLKindBigFilesView) ViewBindings.findChildViewById(view, i);
                    if (cLKindBigFilesView != null) {
                        i = ResourceIds.resId2131362440;
                        CLKindHideFilesView cLKindHideFilesView = (CLKindHideFilesView) ViewBindings.findChildViewById(view, i);
                        if (cLKindHideFilesView != null) {
                            i = ResourceIds.resId2131362471;
                            CLKindVideoListView cLKindVideoListView = (CLKindVideoListView) ViewBindings.findChildViewById(view, i);
                            if (cLKindVideoListView != null) {
                                i = ResourceIds.resId2131362890;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView != null) {
                                    // The root is cast only after all seven children exist, so a
                                    // root that is not a LinearLayout shows up here as a
                                    // ClassCastException rather than as a missing-view error.
                                    return new CleanOverviewBinding((LinearLayout) view, storageGaugeView, cLKindApkListView, cLKindAppDatumsView, cLKindBigFilesView, cLKindHideFilesView, cLKindVideoListView, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name, so the error names a view
        // rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
