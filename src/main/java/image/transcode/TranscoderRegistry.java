/*
 * Keeps registered transcoders with their source and target classes in registration order and
 * looks them up by a pair of classes. A lookup returns the identity transcoder when the data class
 * already fits the requested class, and otherwise the first matching entry. All public methods
 * synchronize on the registry, so registration and lookups use the list one call at a time.
 */
package image.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    private final List<TranscoderEntry> transcoders = new ArrayList<>();

    private static final class TranscoderEntry {
        final Class fromClass;
        final Class toClass;
        final Transcoder transcoder;

        TranscoderEntry(Class fromClass, Class toClass, Transcoder transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches when the entry's source is a supertype of dataClass and its target a subtype of
         * resourceClass; an entry from Object to String matches Integer requested as CharSequence.
         */
        public boolean matches(Class dataClass, Class resourceClass) {
            return this.fromClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.toClass);
        }
    }

    public synchronized Transcoder getTranscoder(Class dataClass, Class resourceClass) {
        if (resourceClass.isAssignableFrom(dataClass)) {
            return IdentityTranscoder.getInstance();
        }
        // When several entries match, the one registered first wins; with no match the loop falls
        // through to the exception.
        for (TranscoderEntry entry : this.transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                return entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
    }

    public synchronized List getTranscodeClasses(Class dataClass, Class resourceClass) {
        List entries;
        entries = new ArrayList();
        // The identity case yields only resourceClass; otherwise the list holds the distinct
        // targets of matching entries and can be empty.
        if (resourceClass.isAssignableFrom(dataClass)) {
            entries.add(resourceClass);
        } else {
            for (TranscoderEntry entry : this.transcoders) {
                if (entry.matches(dataClass, resourceClass) && !entries.contains(entry.toClass)) {
                    entries.add(entry.toClass);
                }
            }
        }
        return entries;
    }

    public synchronized void register(Class fromClass, Class toClass, Transcoder transcoder) {
        this.transcoders.add(new TranscoderEntry(fromClass, toClass, transcoder));
    }
}
