/*
 * Firebase component factory that pairs every registered LibraryVersion with one process-wide
 * LibraryVersionStore, which is created on first use.
 */
package library.version;

import java.util.Set;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionRegistrar implements ComponentFactory<Object> {
    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    @Override
    public Object create(ComponentContainer container) {
        // Collects all LibraryVersion instances registered in the container.
        Set versions = container.setOf(LibraryVersion.class);
        LibraryVersionStore store = LibraryVersionStore.instance;
        // Lazily create the shared store with double-checked locking
        if (store == null) {
            synchronized (LibraryVersionStore.class) {
                store = LibraryVersionStore.instance;
                if (store == null) {
                    // Mode 0 gives the shared store an unordered HashSet.
                    store = new LibraryVersionStore(0);
                    LibraryVersionStore.instance = store;
                }
            }
        }
        return new LibraryVersionComponent(versions, store);
    }
}
