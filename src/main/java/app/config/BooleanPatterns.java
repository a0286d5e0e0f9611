/*
 * Two anchored, case-insensitive patterns that classify a whole config text. A text matching
 * neither is left to the caller.
 */
package app.config;

import java.util.regex.Pattern;

/**
 * The texts a remote-config value accepts as true or false (case-insensitive); the empty text is false.
 */
public final class BooleanPatterns {
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
}
