/*
 * Singleton whose digest method adds no bytes and whose b returns the input resource whatever size
 * is requested.
 */
package app.resource;

import android.content.Context;

import java.security.MessageDigest;

import n.m_2;

import p.v_2;

/**
 * Transformation that hands back the given resource unchanged.
 */
public final class EmptySignature implements m_2 {
    private static final m_2 EMPTY_KEY = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        // The cast always succeeds because EMPTY_KEY is created as an EmptySignature.
        return (EmptySignature) EMPTY_KEY;
    }

    @Override
    public void a(MessageDigest messageDigest) {
    }

    @Override
    public v_2 b(Context context, v_2 resource, int outWidth, int outHeight) {
        return resource;
    }
}
