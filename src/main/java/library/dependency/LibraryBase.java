package library.dependency;

import config.ConfigSource;

/**
 * A named library entry with a fallback value, the source it is read from, its tier and its
 * validity rules.
 */
public abstract class LibraryBase {
    public final String name;
    public final String fallback;
    public final ConfigSource source;
    public final int tier;
    public final String validRules;

    public LibraryBase(String name, String fallback, ConfigSource source, int tier, String validRules) {
        this.name = name;
        this.fallback = fallback;
        this.source = source;
        this.tier = tier;
        this.validRules = validRules;
    }
}
