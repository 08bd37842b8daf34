package image.decode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.core.BaseApplication;

import app.crypto2.AesFileInputStream;
import app.crypto2.EncryptedFileCodec;

import app.glide.aes.AesThumbModel;

public class DefaultRegionDecoder implements RegionDecoder {
    /**
     * Null until a branch of initialize assigns it; every other method reads it.
     */
    private BitmapRegionDecoder decoder;
    /**
     * Taken only by decodeRegion, so two region decodes never run on the decoder at once;
     * initialize and recycle do not take it.
     */
    private final Object lock = new Object();

    private byte[] getIvBytes() {
        return BaseApplication.getInstance().getPublicKey();
    }

    private byte[] getKeyBytes() {
        return BaseApplication.getInstance().getPrivateKey();
    }

    private String getPassword() {
        return BaseApplication.getInstance().getToken();
    }

    @Override // image.decode.RegionDecoder
    public Point initialize(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException {
        String uriString = uri.toString();
        if (uriString.startsWith("android.resource://")) {
            Resources res;
            // The authority names the package that holds the image; the app's own package uses the
            // context's resources, and any other package is looked up, which can throw
            // NameNotFoundException.
            String packageName = uri.getAuthority();
            if (context.getPackageName().equals(packageName)) {
                res = context.getResources();
            } else {
                PackageManager pm = context.getPackageManager();
                res = pm.getResourcesForApplication(packageName);
            }
            int id = 0;
            List<String> segments = uri.getPathSegments();
            int size = segments.size();
            if (size == 2 && segments.get(0).equals("drawable")) {
                String prefix = segments.get(1);
                id = res.getIdentifier(prefix, "drawable", packageName);
            } else if (size == 1 && TextUtils.isDigitsOnly(segments.get(0))) {
                try {
                    // A digit string beyond the int range, such as 99999999999, passes
                    // isDigitsOnly but fails parseInt.
                    id = Integer.parseInt(segments.get(0));
                } catch (NumberFormatException e) {
                    // Keeps resource id 0.
                }
            }
            // The id is opened from the named package's resources; an id of 0 makes openRawResource
            // throw Resources.NotFoundException.
            this.decoder = BitmapRegionDecoder.newInstance(res.openRawResource(id), false);
        } else if (uriString.startsWith("file:///android_asset/")) {
            // The part after the prefix is used as the asset name.
            String assetName = uriString.substring("file:///android_asset/".length());
            InputStream assetStream = context.getAssets().open(assetName, 1);
            try {
                this.decoder = BitmapRegionDecoder.newInstance(assetStream, false);
            } finally {
                // The stream is closed whether or not newInstance throws, and a failing close is
                // ignored so it cannot replace the decoder's result or exception.
                try {
                    assetStream.close();
                } catch (Exception e) {
                }
            }
        } else if (uriString.startsWith("file://")) {
            String path = uriString.substring("file://".length());
            this.decoder = BitmapRegionDecoder.newInstance(path, false);
        } else if (uriString.startsWith("aes://")) {
            String aesPath = uri.getPath();
            if (aesPath != null) {
                try {
                    // The file records the account it belongs to; a file of another account is
                    // opened with toBytes(accountEmail) as its key, a file of the current account
                    // with getKeyBytes.
                    String accountEmail = EncryptedFileCodec.readEmail(aesPath);
                    byte[] keyBytes = getKeyBytes();
                    byte[] fileKeyBytes = !BaseApplication.getInstance().isCurrentAccount(accountEmail)
                            ? BaseApplication.getInstance().toBytes(accountEmail) : keyBytes;
                    InputStream aesStream = new AesFileInputStream(aesPath, fileKeyBytes, getIvBytes());
                    try {
                        this.decoder = BitmapRegionDecoder.newInstance(aesStream, false);
                    } finally {
                        try {
                            aesStream.close();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    // A failure is rethrown as IOException with its cause.
                    throw new IOException(e);
                }
            }
        } else if (uriString.startsWith("cloud://")) {
            String cloudId = uriString.substring(8);
            if (cloudId != null) {
                try {
                    String thumbPath = new AesThumbModel(cloudId, getKeyBytes(), getIvBytes()).cacheThumbnail(context, getPassword());
                    if (thumbPath != null) {
                        this.decoder = BitmapRegionDecoder.newInstance(thumbPath, false);
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        } else {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                this.decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Reports the full image width and height, independent of any sample size used later.
        return new Point(this.decoder.getWidth(), this.decoder.getHeight());
    }

    @Override // image.decode.RegionDecoder
    public Bitmap decodeRegion(Rect sRect, int sampleSize) {
        synchronized (this.lock) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4, for example, returns a bitmap a quarter the width and height of
            // sRect; RGB_565 uses two bytes per pixel and has no alpha channel.
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = this.decoder.decodeRegion(sRect, options);
            // A null result becomes an exception, so callers never receive null from this method.
            if (bitmap == null) {
                throw new RuntimeException("Skia image decoder returned null bitmap - image format may not be supported");
            }
            return bitmap;
        }
    }

    @Override // image.decode.RegionDecoder
    public boolean isReady() {
        // Reads the field once so the null check and isRecycled look at the same decoder.
        BitmapRegionDecoder current = this.decoder;
        return current != null && !current.isRecycled();
    }

    @Override // image.decode.RegionDecoder
    public void recycle() {
        // Afterwards isRecycled is true, so isReady returns false.
        this.decoder.recycle();
    }
}
