/*
 * Converts one resource into another; the decode options are passed to each implementation.
 */
package image.transcode;

import load.DecodeOptions;

import resource.Resource;

public interface Transcoder {
    Resource transcode(Resource resource, DecodeOptions decodeOptions);
}
