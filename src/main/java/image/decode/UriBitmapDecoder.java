package image.decode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

import app.core.BaseApplication;

import app.crypto2.EncryptedFileCodec;

import app.glide.aes.AesThumbModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UriBitmapDecoder implements ImageDecoder {
    private byte[] getIvBytes() {
        return BaseApplication.getInstance().getPublicKey();
    }

    private byte[] getKeyBytes() {
        return BaseApplication.getInstance().getPrivateKey();
    }

    @Override
    // image.decode.ImageDecoder
    public Bitmap decode(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException {
        Bitmap bitmap;
        String uriString = uri.toString();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 applies only to the resource, asset, file and content branches, which pass these
        // options; the aes, camera and cloud branches do not use them.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (uriString.startsWith("android.resource://")) {
            Resources res;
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
            // drawable/name is resolved through getIdentifier, a single numeric segment is parsed
            // as the id, and any other path leaves id at 0.
            if (size == 2 && segments.get(0).equals("drawable")) {
                String prefix = segments.get(1);
                id = res.getIdentifier(prefix, "drawable", packageName);
            } else if (size == 1 && TextUtils.isDigitsOnly(segments.get(0))) {
                try {
                    id = Integer.parseInt(segments.get(0));
                } catch (NumberFormatException e) {
                    // Keeps resource id 0.
                }
            }
            // decodeResource returns null instead of throwing when the id cannot be opened or
            // decoded, so that case reaches the final check.
            bitmap = BitmapFactory.decodeResource(res, id, options);
        } else if (uriString.startsWith("file:///android_asset/")) {
            String assetName = uriString.substring("file:///android_asset/".length());
            // try-with-resources closes the asset stream even if decoding throws.
            try (InputStream assetStream = context.getAssets().open(assetName)) {
                bitmap = BitmapFactory.decodeStream(assetStream, null, options);
            }
        } else if (uriString.startsWith("file://")) {
            String filePath = uriString.substring("file://".length());
            // decodeFile returns null when the file is missing or not a decodable image.
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } else if (uriString.startsWith("aes://")) {
            String curPath = uri.getPath();
            bitmap = null;
            if (curPath != null) {
                // As in the region decoder, another account's file is decrypted with
                // toBytes(accountEmail) and a current-account file with getKeyBytes.
                String accountEmail = EncryptedFileCodec.readEmail(curPath);
                byte[] keyBytes = getKeyBytes();
                byte[] fileKeyBytes = !BaseApplication.getInstance().isCurrentAccount(accountEmail)
                        ? BaseApplication.getInstance().toBytes(accountEmail) : keyBytes;
                bitmap = EncryptedFileCodec.decryptToBitmap(fileKeyBytes, getIvBytes(), curPath, null);
            }
        } else if (uriString.startsWith("camera:///")) {
            String cameraPath = uri.getPath();
            if (cameraPath != null) {
                Bitmap loaded = null;
                try {
                    // submit().get() blocks this thread until Glide delivers the bitmap; a load
                    // failure is printed and leaves bitmap null.
                    loaded = (Bitmap) ((RequestBuilder) Glide.with(context).asBitmap().priority(Priority.HIGH))
                            .load(new File(cameraPath)).submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bitmap = loaded;
            } else {
                bitmap = null;
            }
        } else if (uriString.startsWith("cloud://")) {
            String processedCloudId = uriString.substring(8);
            if (processedCloudId != null) {
                Bitmap loaded;
                try {
                    loaded = (Bitmap) ((RequestBuilder) Glide.with(context).asBitmap().priority(Priority.HIGH))
                            .load(new AesThumbModel(processedCloudId, getKeyBytes(), getIvBytes())).submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = null;
                }
                bitmap = loaded;
            } else {
                bitmap = null;
            }
        } else {
            // Other schemes go through the content resolver; a failing close is printed rather
            // than thrown, so it cannot replace a decoded result.
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Nulls from decodeResource, decodeFile, failed Glide loads or a null path all end here as
        // the same RuntimeException.
        if (bitmap == null) {
            throw new RuntimeException("Skia image region decoder returned null bitmap - image format may not be supported");
        }
        return bitmap;
    }
}
