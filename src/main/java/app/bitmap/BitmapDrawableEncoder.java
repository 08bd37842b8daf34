/*
 * Encodes a resource that holds a BitmapDrawable by taking its Bitmap, wrapping it in an f_2
 * together with the bitmap pool, and handing that to the wrapped encoder for the file write; the b
 * call is delegated to the same encoder and its answer is returned unchanged.
 */
package app.bitmap;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import app.bitmap.f_2;

public class BitmapDrawableEncoder implements n.l {
    private final q.d_2 bitmapPool;
    private final n.l encoder;

    public BitmapDrawableEncoder(q.d_2 bitmapPool, n.l encoder) {
        this.bitmapPool = bitmapPool;
        this.encoder = encoder;
    }

    @Override
    public n.c_2 b(n.i options) {
        return this.encoder.b(options);
    }

    @Override
    public boolean a(Object resource, File file, n.i options) {
        // The cast expects a p.v_2 whose get() returns a BitmapDrawable; any other object fails
        // with ClassCastException.
        return this.encodeDrawable((p.v_2) resource, file, options);
    }

    public boolean encodeDrawable(p.v_2 resource, File file, n.i options) {
        f_2 bitmapResource = new f_2(((BitmapDrawable) resource.get()).getBitmap(), this.bitmapPool);
        return this.encoder.a(bitmapResource, file, options);
    }
}
