package com.beltebex.libmvp.media;

/**
 * Builds the ids under which MusicProvider keeps a list and screens ask for it again:
 * "category/name/part...". The same arguments always give the same id. A "/" or "%" inside a
 * part is written as "%2F" or "%25", so a name such as "电台收藏/音乐收藏" comes back whole.
 */
public class MediaIDHelper {
    private static final char SEPARATOR = '/';

    /**
     * @param category list type, for example "defaultMediaList"
     * @param parts    the list name first, then extra keys such as "id=12"
     */
    public static String createMediaID(String category, String... parts) {
        StringBuilder sb = new StringBuilder(escape(category));
        for (String part : parts) {
            sb.append(SEPARATOR).append(escape(part));
        }
        return sb.toString();
    }

    /**
     * @return the list name (the part after the category), "" when the id has none
     */
    public static String extractTitleFromMediaID(String mediaID) {
        String[] parts = mediaID.split(String.valueOf(SEPARATOR), -1);
        return parts.length > 1 ? unescape(parts[1]) : "";
    }

    private static String escape(String part) {
        return part.replace("%", "%25").replace("/", "%2F");
    }

    private static String unescape(String part) {
        return part.replace("%2F", "/").replace("%25", "%");
    }
}
