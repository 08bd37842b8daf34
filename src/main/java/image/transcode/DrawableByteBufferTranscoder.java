/*
 * Copies a GifDrawable's buffer into a byte array wrapped as a BytesResource; any other drawable
 * fails the cast.
 */
package image.transcode;

import gif.GifDrawable;

import util.ByteBufferUtil;

import load.DecodeOptions;

import resource.Resource;

import bytes.BytesResource;

public class DrawableByteBufferTranscoder implements Transcoder {
    @Override
    public Resource transcode(Resource resource, DecodeOptions options) {
        return new BytesResource(ByteBufferUtil.toBytes(((GifDrawable) resource.get()).getBuffer()));
    }
}
