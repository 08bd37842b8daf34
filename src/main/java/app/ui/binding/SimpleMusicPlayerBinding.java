/*
 * Holds the six child views of the simple_music_player layout and its LinearLayout root: a cover
 * image, two texts, a GradientProgressView and two image buttons. inflate creates the layout
 * detached and hands it to bind. bind looks up each view by id in field order and throws at the
 * first one absent. Callers then reach the views through the public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.alvato.vault.widget.common.GradientProgressView;

/**
 * Binds simple_music_player: cover, title and artist of the playing track, its progress ring
 * and the play/pause and playlist buttons.
 */
public final class SimpleMusicPlayerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final GradientProgressView progressBar;

    @NonNull
    public final ImageButton playPauseButton;

    @NonNull
    public final ImageButton playlistButton;

    private SimpleMusicPlayerBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage,
            @NonNull TextView titleText, @NonNull TextView artistText,
            @NonNull GradientProgressView progressBar, @NonNull ImageButton playPauseButton,
            @NonNull ImageButton playlistButton) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.artistText = artistText;
        this.progressBar = progressBar;
        this.playPauseButton = playPauseButton;
        this.playlistButton = playlistButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleMusicPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates without a container, so the root carries no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Called with false whatever attachToParent says, which keeps the return value the layout
        // root; the manual addView needs a non-null parent.
        View root = inflater.inflate(R.layout.simple_music_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleMusicPlayerBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            id = R.id.coverImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            // R.id.titleText is the same value as ViewIds.titleText.
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.artistText;
            TextView artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }

            // Under R.id.progressBar the layout must hold a GradientProgressView; an ordinary
            // ProgressBar with this id makes the assignment throw ClassCastException.
            id = R.id.progressBar;
            GradientProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.playPauseButton;
            ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }

            // Checked last: if only playlistButton is missing, five views are found before the
            // exception names it.
            id = R.id.playlistButton;
            ImageButton playlistButton = ViewBindings.findChildViewById(rootView, id);
            if (playlistButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root class makes this cast throw.
            return new SimpleMusicPlayerBinding((LinearLayout) rootView, coverImage, titleText,
                    artistText, progressBar, playPauseButton, playlistButton);
        }
        // Reached only by break, with id set to the first id not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
