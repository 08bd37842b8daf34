/*
 * Binds a video screen rooted at a FrameLayout: a container frame, an ExoPlayer PlayerView, a
 * ProgressBar, a Toolbar and an overlay frame. bind checks them in that order and throws an
 * exception naming the first missing ID. The only inflate takes a parent and a flag; it inflates
 * R.layout.video_player_3 detached, adds it to parent when asked, and then binds it.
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

import app.resources.ResourceIds;
import com.alvato.vault.R;

import com.google.android.exoplayer2.ui.PlayerView;

public final class VideoPlayerBinding3 implements ViewBinding {
    private final FrameLayout root;

    /**
     * container and overlay share the FrameLayout type, so swapping them in the constructor call
     * would still compile; only their position keeps them apart.
     */
    public final FrameLayout container;

    public final PlayerView playerView;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    public final FrameLayout overlay;

    private VideoPlayerBinding3(final FrameLayout root, final FrameLayout container,
            final PlayerView playerView, final ProgressBar progressBar, final Toolbar toolbar,
            final FrameLayout overlay) {
        this.root = root;
        this.container = container;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.overlay = overlay;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Each lookup must return non-null before the next one runs. With the progress bar missing, id
     * stops at ResourceIds.progressBar, and the toolbar and overlay are never looked up.
     */
    public static VideoPlayerBinding3 bind(final View view) {
        int id;
        id = ResourceIds.container;
        final FrameLayout container = ViewBindings.findChildViewById(view, id);
        if(container != null) {
            id = ResourceIds.playerView;
            final PlayerView playerViewView = ViewBindings.findChildViewById(view, id);
            if(playerViewView != null) {
                id = ResourceIds.progressBar;
                final ProgressBar progressBarView = ViewBindings.findChildViewById(view, id);
                if(progressBarView != null) {
                    id = ResourceIds.toolbar;
                    final Toolbar toolbarView = ViewBindings.findChildViewById(view, id);
                    if(toolbarView != null) {
                        id = ResourceIds.overlay;
                        final FrameLayout overlay = ViewBindings.findChildViewById(view, id);
                        if(overlay != null) {
                            // The root is cast to FrameLayout only here, after all five lookups. A
                            // wrong root type therefore shows up as a ClassCastException only when
                            // every child exists.
                            return new VideoPlayerBinding3((FrameLayout) view, container,
                                    playerViewView, progressBarView, toolbarView, overlay);
                        }
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static VideoPlayerBinding3 inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        final View view = inflater.inflate(R.layout.video_player_3, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
