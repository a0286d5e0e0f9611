/*
 * Wraps one config value held as a string, with a number telling where it came from, and converts
 * it on demand. Each conversion first checks for the static source and then returns a fixed
 * default (0, empty string, empty bytes or false) without touching the string. Otherwise it reads
 * the string through asString, trimming it for number and boolean parsing, and reports unparseable
 * text as IllegalArgumentException carrying the trimmed value.
 */
package app.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

public class ConfigValue implements FirebaseRemoteConfigValue {

    public final String stringValue;
    public final int source;

    public ConfigValue(String stringValue, int source) {
        this.stringValue = stringValue;
        this.source = source;
    }

    /** @return The source of the fetched configs. */
    @Override
    public int getSource() {
        return source;
    }

    /** @return The fetched config as a double. */
    @Override
    public double asDouble() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return 0;
        } else {
            final String trimmedString = trimmedString();
            try {
                // Double.valueOf accepts forms such as "1e3", giving 1000.0, so " 2.5 " becomes
                // 2.5 after trimming.
                return Double.valueOf(trimmedString);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "double"), e);
            }
        }
    }

    /** @return The fetched config as a String. */
    @Override
    public String asString() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return "";
        } else if (stringValue != null){
            // Returned untrimmed; only the numeric and boolean conversions trim.
            return stringValue;
        } else {
            throw new IllegalArgumentException("Value is null, and cannot be converted to the desired type.");
        }
    }

    /** @return The fetched config as bytes (empty for source 0). */
    @Override
    public byte[] asByteArray() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return new byte[0];
        }
        // Bytes use the encoding the library's parameter handler defines, not the platform
        // default.
        return stringValue.getBytes(ConfigGetParameterHandler.FRC_BYTE_ARRAY_ENCODING);
    }

    /** @return The fetched config as a long. */
    @Override
    public long asLong() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return 0;
        } else {
            final String trimmedString = trimmedString();
            try {
                // A fractional value such as "2.5" fails here and becomes IllegalArgumentException
                // rather than being rounded.
                return Long.valueOf(trimmedString);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "long"), e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean asBoolean() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return false;
        }
        final String trimmedString = trimmedString();
        // Text matching neither pattern throws below rather than defaulting to false.
        if (BooleanPatterns.TRUE_PATTERN.matcher(trimmedString).matches()) {
            return true;
        } else if (BooleanPatterns.FALSE_PATTERN.matcher(trimmedString).matches()) {
            return false;
        } else {
            throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "boolean"));
        }
    }

    /**
     * Throws through asString when the value is null for a non-static source.
     */
    public final String trimmedString() {
        return asString().trim();
    }
}
