/*
 * Immutable pair of library name and version whose equality and hash depend on both strings, so it
 * can serve as a set element.
 */
package library.version;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersionValue extends LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersionValue(String libraryName, String version) {
        // Rejecting nulls here lets equals and hashCode call methods on both fields without
        // checks.
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Matches any LibraryVersion, not only this class, by comparing both getters.
        if (other instanceof LibraryVersion) {
            LibraryVersion value = (LibraryVersion) other;
            if (this.libraryName.equals(value.getLibraryName()) && this.version.equals(value.getVersion())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the two string hashes with xor and the constant 1000003, so equal pairs always
        // hash equally.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=");
        builder.append(this.libraryName);
        builder.append(", version=");
        return builder.append(this.version).append("}").toString();
    }
}
