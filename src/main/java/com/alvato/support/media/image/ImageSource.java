package com.alvato.support.media.image;

import android.net.Uri;

/**
 * What a BigImageView shows, as a URI the decoders in image.decode understand: a plain URI, a
 * vault file kept encrypted on disk ("aes://"), or a cloud item read through its cached thumbnail
 * ("cloud://").
 */
public final class ImageSource {
    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }

    /**
     * An encrypted vault file at this path.
     */
    public static ImageSource fromPath(String path) {
        return new ImageSource(new Uri.Builder().scheme("aes").authority("").path(path).build());
    }

    public static ImageSource fromCloud(String cloudId) {
        return new ImageSource(Uri.parse("cloud://" + cloudId));
    }

    public Uri getUri() {
        return uri;
    }
}
