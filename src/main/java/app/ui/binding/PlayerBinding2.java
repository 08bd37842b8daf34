/*
 * Gives typed access to a FrameLayout screen with a StyledPlayerView, a progress bar and a
 * toolbar. Both inflate methods end in bind. bind treats the root itself as the content layout, so
 * the root must be a FrameLayout. It then requires three children in order: player, progress bar
 * and toolbar. The first missing child stops bind with a NullPointerException carrying its
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class PlayerBinding2 implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Holds the same object as the root; bind never looks it up by id.
     */
    public final FrameLayout contentLayout;

    public final StyledPlayerView playerView;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    private PlayerBinding2(FrameLayout rootView, FrameLayout contentLayout,
            StyledPlayerView playerView, ProgressBar progressBar, Toolbar toolbar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut that inflates with no parent and never attaches.
     */
    public static PlayerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlayerBinding2 bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root of the wrong type throws
            // ClassCastException before any missing child can be reported.
            FrameLayout contentLayout = (FrameLayout) rootView;

            // The player is looked up first; if both the player and the toolbar are absent, the
            // message names ResourceIds.playerView.
            id = ResourceIds.playerView;
            StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = ResourceIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root appears twice in the constructor call, as the root and as contentLayout.
            return new PlayerBinding2((FrameLayout) rootView, contentLayout, playerView,
                    progressBar, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
