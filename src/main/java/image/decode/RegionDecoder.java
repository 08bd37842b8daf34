package image.decode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * initialize must succeed before any region is decoded.
 */
public interface RegionDecoder {
    Point initialize(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    /**
     * sRect is in full-image pixels; sampleSize shrinks the output.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();
}
