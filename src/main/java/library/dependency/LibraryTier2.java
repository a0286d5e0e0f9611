/*
 * Library dependency whose constructor always passes tier 2 to LibraryBase.
 */
package library.dependency;

import config.ConfigSource;

public class LibraryTier2 extends LibraryBase {
    public LibraryTier2(String name, String fallback, ConfigSource source, String validRules) {
        super(name, fallback, source, 2, validRules);
    }
}
