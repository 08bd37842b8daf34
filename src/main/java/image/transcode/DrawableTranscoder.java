/*
 * Routes a drawable resource by its runtime type: a BitmapDrawable's bitmap is wrapped through
 * Downsampler.obtain with bitmapPool and sent to bitmapTranscoder, a GifDrawable resource goes
 * unchanged to drawableTranscoder, and any other drawable yields null.
 */
package image.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import gif.GifDrawable;

import app.bitmap.Downsampler;

import load.DecodeOptions;

import resource.Resource;

import pool.BitmapPool;

public final class DrawableTranscoder implements Transcoder {
    private final BitmapPool bitmapPool;
    private final Transcoder bitmapTranscoder;
    private final Transcoder drawableTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, Transcoder bitmapTranscoder, Transcoder drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override // image.transcode.Transcoder
    public Resource transcode(Resource toTranscode, DecodeOptions options) {
        Drawable inDrawable = (Drawable) toTranscode.get();
        if (inDrawable instanceof BitmapDrawable) {
            // Only the bitmap inside the drawable is passed on, not the drawable resource itself.
            return this.bitmapTranscoder.transcode(Downsampler.obtain(((BitmapDrawable) inDrawable).getBitmap(), this.bitmapPool), options);
        }
        if (inDrawable instanceof GifDrawable) {
            return this.drawableTranscoder.transcode(passthrough(toTranscode), options);
        }
        return null;
    }

    /**
     * Returns its argument unchanged, so the GIF branch hands over the original resource.
     */
    private static Resource passthrough(Resource toPassthrough) {
        return toPassthrough;
    }
}
