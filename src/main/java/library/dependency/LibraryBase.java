/*
 * Abstract type whose only constructor takes a library entry's five settings and discards every
 * one of them.
 */
package library.dependency;

import config.ConfigSource;

/**
 * A named library entry with a fallback value, the source it is read from, its tier and its
 * validity rules. Nothing reads them back, so none is kept.
 */
public abstract class LibraryBase {

    public LibraryBase(String name, String fallback, ConfigSource source, int tier, String validRules) {
    }
}
