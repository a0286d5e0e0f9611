/*
 * Library dependency whose constructor always passes tier 3 to LibraryBase.
 */
package library.dependency;

import config.ConfigSource;

public class LibraryTier3 extends LibraryBase {
    public LibraryTier3(String name, String fallback, ConfigSource source, String validRules) {
        super(name, fallback, source, 3, validRules);
    }
}
