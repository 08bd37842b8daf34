/*
 * Decodes through a wrapped decoder, accepting exactly the sources it accepts, then passes each
 * decoded result with the Resources to g0_2.c and returns that call's result. Both constructor
 * arguments go through j0.k_2.e before being stored.
 */
package app.bitmap;

import android.content.res.Resources;

import java.io.IOException;

import app.bitmap.g0_2;

public class ResourceBitmapLoader implements n.k_2 {
    private final n.k_2 decoder;
    private final Resources resources;

    public ResourceBitmapLoader(Resources resources, n.k_2 decoder) {
        this.resources = (Resources) j0.k_2.e(resources);
        this.decoder = (n.k_2) j0.k_2.e(decoder);
    }

    @Override
    public boolean b(Object source, n.i options) throws IOException {
        return this.decoder.b(source, options);
    }

    @Override
    public p.v_2 a(Object source, int width, int height, n.i options) throws IOException {
        p.v_2 drawableResult = this.decoder.a(source, width, height, options);
        return g0_2.c(this.resources, drawableResult);
    }
}
