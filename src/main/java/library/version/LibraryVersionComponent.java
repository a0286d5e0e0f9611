/*
 * Has only a constructor, which accepts a version set and a store; it holds no state.
 */
package library.version;

import java.util.Set;

/**
 * The versions registered as components together with the process-wide store. Nothing reads
 * them back, so neither is kept.
 */
public class LibraryVersionComponent {

    public LibraryVersionComponent(Set<LibraryVersion> versions, LibraryVersionStore store) {
    }
}
