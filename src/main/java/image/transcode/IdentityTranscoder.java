/*
 * Returns the given resource unchanged; one shared instance serves every caller, and the registry
 * returns it when no conversion is needed.
 */
package image.transcode;

import load.DecodeOptions;

import resource.Resource;

public class IdentityTranscoder implements Transcoder {
    private static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    public static Transcoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Resource transcode(Resource resource, DecodeOptions options) {
        return resource;
    }
}
