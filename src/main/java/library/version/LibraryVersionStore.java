/*
 * Set of library versions reachable through a static shared instance; the constructor mode picks
 * the set type.
 */
package library.version;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryVersionStore {
    public static volatile LibraryVersionStore instance;
    public final Set<LibraryVersion> versions;

    public synchronized void removeVersion(LibraryVersion version) {
        this.versions.remove(version);
    }

    public LibraryVersionStore(int mode) {
        // Mode 1 keeps insertion order; any other value uses a HashSet.
        if (mode != 1) {
            this.versions = new HashSet();
        } else {
            this.versions = new LinkedHashSet();
        }
    }
}
