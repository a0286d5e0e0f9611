package config;

/**
 * Where a library flag reads its value from; LibraryTier2/LibraryTier3 only pass it on.
 */
public interface ConfigSource {
}
