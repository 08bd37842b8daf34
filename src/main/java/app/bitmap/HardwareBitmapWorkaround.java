/*
 * Decodes bitmaps from a file descriptor or a stream with BitmapFactory. On API 34, when HARDWARE
 * is requested, the one-time probe finds that ALPHA_8 cannot be copied to HARDWARE, and
 * typeChecker.b() returns true, it decodes as ARGB_8888 instead. It then swaps an ALPHA_8 gainmap
 * for an opaque ARGB_8888 grayscale copy that carries the same parameters, copies the result to
 * HARDWARE, recycles the software bitmap and puts inPreferredConfig back to HARDWARE. Every other
 * request goes straight to BitmapFactory.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Gainmap;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

import j0.f_2;
import j0.k_2;

import app.bitmap.e0_2;
import app.bitmap.z_2;

/**
 * On API 34, bitmaps with an ALPHA_8 gainmap cannot be copied to HARDWARE directly,
 * so they are decoded as ARGB_8888 and converted afterwards.
 */
abstract class HardwareBitmapWorkaround {

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, BitmapFactory.Options options, e0_2 typeChecker) {
        // The && chain short-circuits, so typeChecker.b() runs only once the version and options
        // checks have passed.
        if (Build.VERSION.SDK_INT == 34 && GainmapSupport.isWorkaroundApplicable(options) && shouldUseWorkaround(typeChecker)) {
            return decodeFileDescriptorWorkaround(fd, options);
        }
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    public static Bitmap decodeStream(InputStream is, BitmapFactory.Options options, e0_2 typeChecker) {
        if (Build.VERSION.SDK_INT == 34 && GainmapSupport.isWorkaroundApplicable(options) && shouldUseWorkaround(typeChecker)) {
            return decodeStreamWorkaround(is, options);
        }
        return BitmapFactory.decodeStream(is, null, options);
    }

    /**
     * An IOException from typeChecker.b() means no workaround and a plain decode; the
     * Log.isLoggable calls do not affect the result.
     */
    private static boolean shouldUseWorkaround(e0_2 typeChecker) {
        try {
            boolean isGainmap = typeChecker.b();
            Log.isLoggable("GlideBitmapFactory", 2);
            return isGainmap;
        } catch (IOException e) {
            Log.isLoggable("GlideBitmapFactory", 2);
            return false;
        }
    }

    /**
     * The caller's options are switched to ARGB_8888 for the decode, and the finally block sets
     * HARDWARE back even if decoding throws; only HARDWARE requests reach here.
     */
    private static Bitmap decodeFileDescriptorWorkaround(FileDescriptor fd, BitmapFactory.Options options) {
        Bitmap result = null;
        Bitmap.Config config = options.inPreferredConfig;
        Bitmap.Config config2 = Bitmap.Config.HARDWARE;
        k_2.a(config == config2);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            result = BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (result != null) {
                return copyToHardware(result);
            }
            return null;
        } finally {
            // The software bitmap is recycled both after copyToHardware has made its separate copy
            // and when an exception escapes.
            if (result != null) {
                result.recycle();
            }
            options.inPreferredConfig = config2;
        }
    }

    /**
     * The same steps as the file-descriptor variant, reading from a stream.
     */
    private static Bitmap decodeStreamWorkaround(InputStream is, BitmapFactory.Options options) {
        Bitmap result = null;
        Bitmap.Config config = options.inPreferredConfig;
        Bitmap.Config config2 = Bitmap.Config.HARDWARE;
        k_2.a(config == config2);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            result = BitmapFactory.decodeStream(is, null, options);
            if (result != null) {
                return copyToHardware(result);
            }
            return null;
        } finally {
            if (result != null) {
                result.recycle();
            }

            options.inPreferredConfig = config2;
        }

    }

    /**
     * Bitmap.copy may return null, and that null goes back to the caller as the decode result.
     */
    private static Bitmap copyToHardware(Bitmap decoded) {
        Gainmap gainmap = decoded.getGainmap();
        if (gainmap != null && gainmap.getGainmapContents().getConfig() == Bitmap.Config.ALPHA_8) {
            Gainmap fixedGainmap = GainmapCopier.convertGainmap(gainmap);
            decoded.setGainmap(fixedGainmap);
        }

        return decoded.copy(Bitmap.Config.HARDWARE, false);
    }


    private static abstract class GainmapCopier {
        /**
         * A 4x5 color matrix: red, green and blue each take the source alpha (fourth column) and
         * alpha is fixed at 255, so an alpha value of 128 becomes opaque gray (128,128,128).
         */
        private static final ColorMatrixColorFilter GRAYSCALE_FILTER = new ColorMatrixColorFilter(new float[]{0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 255.0F});

        public static Gainmap convertGainmap(Gainmap gainmap) {
            Bitmap gainmapContents = gainmap.getGainmapContents();
            if (gainmapContents.getConfig() != Bitmap.Config.ALPHA_8) {
                return gainmap;
            }
            // The gainmap built by z_2.a from the converted contents then gets every parameter
            // copied from the original, three channel values each for the array-backed ones.
            Gainmap result = z_2.a(toArgbBitmap(gainmapContents));
            float[] gainmapRatioMin = gainmap.getRatioMin();
            float[] ratioMax = gainmap.getRatioMax();
            float[] gamma = gainmap.getGamma();
            float[] epsilonSdr = gainmap.getEpsilonSdr();
            float[] epsilonHdr = gainmap.getEpsilonHdr();
            result.setRatioMin(gainmapRatioMin[0], gainmapRatioMin[1], gainmapRatioMin[2]);
            result.setRatioMax(ratioMax[0], ratioMax[1], ratioMax[2]);
            result.setGamma(gamma[0], gamma[1], gamma[2]);
            result.setEpsilonSdr(epsilonSdr[0], epsilonSdr[1], epsilonSdr[2]);
            result.setEpsilonHdr(epsilonHdr[0], epsilonHdr[1], epsilonHdr[2]);
            result.setDisplayRatioForFullHdr(gainmap.getDisplayRatioForFullHdr());
            result.setMinDisplayRatioForHdrTransition(gainmap.getMinDisplayRatioForHdrTransition());
            return result;
        }

        private static Bitmap toArgbBitmap(Bitmap input) {
            k_2.a(input.getConfig() == Bitmap.Config.ALPHA_8);
            Bitmap argbBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(argbBitmap);
            Paint paint = new Paint();
            paint.setColorFilter(GRAYSCALE_FILTER);
            canvas.drawBitmap(input, 0.0F, 0.0F, paint);

            canvas.setBitmap(null);
            return argbBitmap;
        }

    }

    public static abstract class GainmapSupport {
        /**
         * Holds computeWorkaroundNeeded behind f_2.b; isWorkaroundApplicable reads it through
         * get().
         */
        private static final f_2.b NEEDS_WORKAROUND = f_2.a(GainmapSupport::computeWorkaroundNeeded);

        /**
         * Probes the device with a 1x1 ALPHA_8 bitmap: a null HARDWARE copy means the workaround
         * is needed. Both the source and any copy are recycled, and any version other than 34
         * answers false without probing.
         */
        private static boolean computeWorkaroundNeeded() {
            boolean isNeeded = false;
            if (Build.VERSION.SDK_INT != 34) {
                return false;
            }
            Bitmap alpha8 = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            Bitmap result = alpha8.copy(Bitmap.Config.HARDWARE, false);
            alpha8.recycle();
            if (result == null) {
                isNeeded = true;
            }

            Log.isLoggable("GainmapWorkaroundCalc", 2);
            if (result != null) {
                result.recycle();
            }

            return isNeeded;
        }

        private static boolean isWorkaroundApplicable(BitmapFactory.Options options) {
            if (Build.VERSION.SDK_INT != 34) {
                return false;
            }
            // A request for any other config never needs the workaround; for HARDWARE the probe's
            // answer decides.
            return options.inPreferredConfig != Bitmap.Config.HARDWARE ? false : (Boolean) NEEDS_WORKAROUND.get();

        }
    }
}
