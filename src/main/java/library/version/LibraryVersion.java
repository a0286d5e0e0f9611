/*
 * Subclasses supply both strings; nothing here stores or checks them.
 */
package library.version;

/**
 * A library name and its version (Firebase's own LibraryVersion is package-private).
 */
public abstract class LibraryVersion {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
