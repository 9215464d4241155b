// Stand-in for the Airship SDK's channel (not served): holds the channel's tags; edits apply together.
package com.urbanairship;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tags live only in memory; within one editor, the last add or remove of a tag wins.
 */
public class AirshipChannel {
    private final Set<String> tags = new LinkedHashSet<>();

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public TagEditor editTags() {
        return new TagEditor();
    }

    public class TagEditor {
        private final Set<String> toAdd = new LinkedHashSet<>();
        private final Set<String> toRemove = new LinkedHashSet<>();

        public TagEditor addTag(String tag) {
            toRemove.remove(tag);
            toAdd.add(tag);
            return this;
        }

        public TagEditor removeTag(String tag) {
            toAdd.remove(tag);
            toRemove.add(tag);
            return this;
        }

        public void apply() {
            synchronized (AirshipChannel.this) {
                tags.removeAll(toRemove);
                tags.addAll(toAdd);
            }
        }
    }
}
