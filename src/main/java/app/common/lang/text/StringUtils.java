package app.common.lang.text;

import java.io.File;

/**
 * String building helpers shared by the app and the face-verification pieces.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * A builder that starts with the given text.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return newBuilder(start);
    }

    /**
     * Appends the parts to the builder and answers its text.
     */
    public static String buildString(StringBuilder builder, Object... parts) {
        // StringBuilder.append(Object) writes a null part as "null".
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Appends to the caller's builder, so its existing text comes first and the builder is
     * changed.
     */
    public static String join(StringBuilder builder, Object... parts) {
        return buildString(builder, parts);
    }

    public static String joinWith(Object... parts) {
        return buildString(new StringBuilder(), parts);
    }

    /**
     * Adds no separators; each part must bring its own.
     */
    public static String joinPaths(Object... parts) {
        return buildString(new StringBuilder(), parts);
    }

    public static String concatInt(String start, int value) {
        return buildString(newBuilder(start), value);
    }

    /**
     * The path without trailing separators.
     */
    public static String normalize(String path) {
        // The length check keeps a lone separator, so "/" stays "/" and "a//" becomes "a". A null
        // path throws.
        while (path.length() > 1 && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
