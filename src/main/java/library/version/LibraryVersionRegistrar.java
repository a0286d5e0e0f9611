package library.version;

import java.util.Set;

import components.DependencyContainer;
import components.DependencyFactory;

public final class LibraryVersionRegistrar implements DependencyFactory {
    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    @Override
    public Object create(DependencyContainer container) {
        Set versions = container.setOf(LibraryVersion.class);
        LibraryVersionStore store = LibraryVersionStore.instance;
        // Lazily create the shared store with double-checked locking
        if (store == null) {
            synchronized (LibraryVersionStore.class) {
                // Re-read under the lock, since another thread may have set the store after the
                // unlocked check.
                store = LibraryVersionStore.instance;
                if (store == null) {
                    // Mode 0 gives an unordered, HashSet-backed store.
                    store = new LibraryVersionStore(0);
                    LibraryVersionStore.instance = store;
                }
            }
        }
        return new LibraryVersionComponent(versions, store);
    }
}
