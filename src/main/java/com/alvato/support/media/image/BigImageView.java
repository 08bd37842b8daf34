package com.alvato.support.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import image.decode.DefaultRegionDecoder;
import image.decode.RegionDecoder;
import image.decode.UriBitmapDecoder;

/**
 * Shows a large image without loading it at full size: the image is decoded off the main thread,
 * sampled down to the screen size, and turned by the orientation in degrees.
 */
public class BigImageView extends AppCompatImageView {
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();

    private Bitmap decoded;
    private int orientation;
    /**
     * Counts setImage calls, so a decode that finishes after a newer one started is dropped.
     */
    private int generation;

    public BigImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSource source) {
        final int current = ++generation;
        final Context context = getContext().getApplicationContext();
        final Uri uri = source.getUri();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        DECODER.execute(() -> {
            Bitmap bitmap = decode(context, uri, maxSize);
            post(() -> {
                if (current != generation) {
                    return;
                }
                decoded = bitmap;
                showDecoded();
            });
        });
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        showDecoded();
    }

    /**
     * Frees the decoded image; a decode still running is dropped when it ends.
     */
    public void recycle() {
        generation++;
        decoded = null;
        setImageDrawable(null);
    }

    /**
     * Clears the view back to its empty state, as recycle does.
     */
    public void reset() {
        recycle();
    }

    private void showDecoded() {
        Bitmap bitmap = decoded;
        if (bitmap == null) {
            setImageDrawable(null);
            return;
        }
        if (orientation % 360 == 0) {
            setImageBitmap(bitmap);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The region decoder reads the image sampled by powers of two until both sides fit maxSize;
     * formats it can't read go through the whole-image decoder. A failure leaves the view empty.
     */
    private static Bitmap decode(Context context, Uri uri, int maxSize) {
        RegionDecoder regionDecoder = new DefaultRegionDecoder();
        try {
            Point size = regionDecoder.initialize(context, uri);
            int sampleSize = 1;
            while (size.x / sampleSize > maxSize || size.y / sampleSize > maxSize) {
                sampleSize *= 2;
            }
            return regionDecoder.decodeRegion(new Rect(0, 0, size.x, size.y), sampleSize);
        } catch (Exception e) {
            try {
                return new UriBitmapDecoder().decode(context, uri);
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        } finally {
            if (regionDecoder.isReady()) {
                regionDecoder.recycle();
            }
        }
    }
}
