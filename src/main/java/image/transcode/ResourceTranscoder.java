/*
 * Converts a resource through ResourceDrawableUtil.obtain with Resources fixed at construction;
 * the constructor passes its argument through Preconditions.checkNotNull before storing it.
 */
package image.transcode;

import android.content.res.Resources;

import util.Preconditions;

import load.DecodeOptions;

import resource.Resource;

import app.bitmap.ResourceDrawableUtil;

public class ResourceTranscoder implements Transcoder {
    private final Resources resources;

    public ResourceTranscoder(Resources resources) {
        this.resources = (Resources) Preconditions.checkNotNull(resources);
    }

    @Override // image.transcode.Transcoder
    public Resource transcode(Resource toTranscode, DecodeOptions options) {
        return ResourceDrawableUtil.obtain(this.resources, toTranscode);
    }
}
