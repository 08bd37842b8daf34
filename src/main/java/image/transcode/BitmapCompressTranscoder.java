/*
 * Turns a bitmap resource into a resource of encoded bytes by compressing it with a fixed format
 * and quality: JPEG at 100 unless the two-argument constructor sets others.
 */
package image.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import load.DecodeOptions;

import resource.Resource;

import bytes.BytesResource;

public class BitmapCompressTranscoder implements Transcoder {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapCompressTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    @Override // image.transcode.Transcoder
    public Resource transcode(Resource toTranscode, DecodeOptions options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ((Bitmap) toTranscode.get()).compress(this.compressFormat, this.quality, os);
        // Recycled only after compress has filled os; the returned BytesResource holds the byte
        // array, not the bitmap.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }

    public BitmapCompressTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }
}
