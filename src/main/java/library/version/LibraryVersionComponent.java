package library.version;

import java.util.Set;

/**
 * The versions registered as components together with the process-wide store.
 */
public class LibraryVersionComponent {
    public final Set<LibraryVersion> versions;
    public final LibraryVersionStore store;

    public LibraryVersionComponent(Set<LibraryVersion> versions, LibraryVersionStore store) {
        this.versions = versions;
        this.store = store;
    }
}
