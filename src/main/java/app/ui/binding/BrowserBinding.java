/*
 * Binds the browser screen layout to typed references for its animate, browser and choose views,
 * with the FrameLayout root doubling as the container field. inflate builds the layout without
 * attaching it and passes the root to bind. bind checks the three children in order and throws on
 * the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.alvato.vault.ui.browser.view.BrowserAnimateView;
import com.alvato.vault.ui.browser.view.BrowserChooseView;
import com.alvato.vault.ui.browser.view.BrowserView;

/**
 * BrowserBinding Layout 文件的视图绑定类
 */
public final class BrowserBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BrowserAnimateView animateView;

    /**
     * The same object as rootView, because bind passes the cast root for both arguments.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final BrowserView browserView;

    @NonNull
    public final BrowserChooseView chooseView;

    private BrowserBinding(@NonNull FrameLayout rootView,
            @NonNull BrowserAnimateView animateView, @NonNull FrameLayout container,
            @NonNull BrowserView browserView, @NonNull BrowserChooseView chooseView) {
        this.rootView = rootView;
        this.animateView = animateView;
        this.container = container;
        this.browserView = browserView;
        this.chooseView = chooseView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrowserBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.animateView;
            BrowserAnimateView animateView = ViewBindings.findChildViewById(rootView, id);
            if (animateView == null) {
                break missingId;
            }

            // The root itself is the container, so it needs no lookup or null check; a root that
            // is not a FrameLayout throws ClassCastException here, before browserView is searched.
            FrameLayout container = (FrameLayout) rootView;

            id = ResourceIds.browserView;
            BrowserView browserView = ViewBindings.findChildViewById(rootView, id);
            if (browserView == null) {
                break missingId;
            }

            id = ResourceIds.chooseView;
            BrowserChooseView chooseView = ViewBindings.findChildViewById(rootView, id);
            if (chooseView == null) {
                break missingId;
            }

            return new BrowserBinding(container, animateView, container, browserView,
                    chooseView);
        }
        // id still holds the lookup that broke out, for example ResourceIds.chooseView when only
        // chooseView is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BrowserBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment, so the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrowserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout root itself; a true attachToParent
        // then adds it by hand and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
