/*
 * Bitmap transformation that rounds each of the four corners with its own radius by passing them
 * to m0_2.o, along with the pool and the source bitmap. The digest, equals and hashCode all depend
 * on the same four radii, so two instances with equal radii produce the same key and count as
 * equal.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.bitmap.g;
import app.bitmap.m0_2;

public final class GranularRoundedCorners extends g {
    private static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners".getBytes(n.f_2.a);
    private final float topLeftRadius;
    private final float topRightRadius;
    private final float bottomRightRadius;
    private final float bottomLeftRadius;

    public GranularRoundedCorners(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // Sixteen bytes hold the four 4-byte floats in ByteBuffer's default big-endian order, in
        // constructor corner order; reordering the puts would change every key.
        byte[] radiusData = ByteBuffer.allocate(16)
                .putFloat(this.topLeftRadius)
                .putFloat(this.topRightRadius)
                .putFloat(this.bottomRightRadius)
                .putFloat(this.bottomLeftRadius)
                .array();
        // The fixed prefix goes in before the radius bytes, so the same four radii used by another
        // transformation still give a different digest.
        messageDigest.update(ID_BYTES);
        messageDigest.update(radiusData);
    }

    @Override
    protected Bitmap c(q.d_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return m0_2.o(pool, toTransform, this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GranularRoundedCorners) {
            GranularRoundedCorners that = (GranularRoundedCorners) obj;
            // Uses primitive float ==, field by field, over the same four values the digest uses.
            return this.topLeftRadius == that.topLeftRadius &&
                    this.topRightRadius == that.topRightRadius &&
                    this.bottomRightRadius == that.bottomRightRadius &&
                    this.bottomLeftRadius == that.bottomLeftRadius;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starts from a fixed seed and folds in the radii through j0.l helpers in the same corner
        // order as equals and the digest.
        int result = -2013597734;
        result = j0.l.p(result, j0.l.m(this.topLeftRadius));
        result = j0.l.n(this.topRightRadius, result);
        result = j0.l.n(this.bottomRightRadius, result);
        result = j0.l.n(this.bottomLeftRadius, result);
        return result;
    }
}
