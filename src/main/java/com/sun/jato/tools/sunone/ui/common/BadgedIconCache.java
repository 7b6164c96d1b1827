package com.sun.jato.tools.sunone.ui.common;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.openide.util.Utilities;

/**
 * <p>Loads node icons and merges badges (small 8x8 images such as the error
 * and warning marks) onto their corners, keeping every result so that each
 * combination is built only once.</p>
 *
 * <p>Icons and badges are named by resource path; a path without an
 * extension (an icon base such as ".../viewBean") means the ".gif" file.</p>
 *
 */
public final class BadgedIconCache {

    /** The badge put on the south-west corner by {@link #getErrorIcon}. */
    private static final String ERROR_BADGE = "com/sun/jato/tools/sunone/resources/errorbadge.gif"; //NOI18N

    /** Shown where an icon base is missing. */
    private static final String BLANK_ICON = "com/sun/jato/tools/sunone/resources/blank.gif"; //NOI18N

    /** Size of the corner badges; the icons are 16x16. */
    private static final int BADGE_OFFSET = 8;

    /**
     * Holds plain icons under their paths and badged icons under composite keys. Entries are never
     * removed.
     */
    private static final Map icons = new HashMap();
    /**
     * Keyed by image identity; weak keys let entries go once an icon is no longer referenced
     * elsewhere.
     */
    private static final Map errorIcons = new WeakHashMap();


    private BadgedIconCache() {
        // utility class pattern
    }


    // Public Methods ..........................................................

    /**
     * Returns the icon at the resource path.
     */
    public static synchronized Image getIcon(String resource) {
        String path = resourcePath(resource);
        Image result = (Image)icons.get(path);
        if (result == null) {
            result = Utilities.loadImage(path);
            // A failed load is not cached, so it is tried again on the next call.
            if (result != null) {
                icons.put(path, result);
            }
        }
        return result;
    }

    /**
     * Returns the icon of the icon base with the given badges (any may be
     * null) on its north-west, north-east, south-east and south-west corners.
     */
    public static synchronized Image getBadgedIcon(String iconBase, String nwBadge,
        String neBadge, String seBadge, String swBadge) {

        String base = (iconBase == null) ? BLANK_ICON : iconBase;
        return getBadgedIcon(resourcePath(base), getIcon(base), nwBadge, neBadge, seBadge, swBadge);
    }

    /**
     * Returns the given icon with the given badges (any may be null). The
     * result is kept under the cache key together with the badge names, so
     * the same key must always come with the same icon.
     */
    public static synchronized Image getBadgedIcon(String cacheKey, Image icon, String nwBadge,
        String neBadge, String seBadge, String swBadge) {

        // For example "a/b.gif|null|null|null|c/err.gif". A null cacheKey becomes "null".
        String key = new StringBuffer(String.valueOf(cacheKey))
            .append('|').append(nwBadge).append('|').append(neBadge)
            .append('|').append(seBadge).append('|').append(swBadge).toString();
        Image result = (Image)icons.get(key);
        if (result == null) {
            // On a 16x16 icon the corners are at (0,0), (8,0), (8,8) and (0,8). Badges are merged
            // in this order, so a later badge draws over an earlier one.
            result = badge(icon, nwBadge, 0, 0);
            result = badge(result, neBadge, BADGE_OFFSET, 0);
            result = badge(result, seBadge, BADGE_OFFSET, BADGE_OFFSET);
            result = badge(result, swBadge, 0, BADGE_OFFSET);
            icons.put(key, result);
        }
        return result;
    }

    /**
     * Returns the icon at the resource path with the error badge.
     */
    public static Image getErrorIcon(String resource) {
        // This gives the same cache entry as getBadgedIcon with ERROR_BADGE as the south-west
        // badge.
        return getBadgedIcon(resource, null, null, null, ERROR_BADGE);
    }

    /**
     * Returns the given icon with the error badge.
     */
    public static synchronized Image getErrorIcon(Image icon) {
        Image result = (Image)errorIcons.get(icon);
        if (result == null) {
            result = badge(icon, ERROR_BADGE, 0, BADGE_OFFSET);
            errorIcons.put(icon, result);
        }
        return result;
    }


    // Private Methods .........................................................

    private static Image badge(Image icon, String badge, int x, int y) {
        if (badge == null || icon == null) {
            // A null badge or icon leaves the image unchanged.
            return icon;
        }
        Image badgeImage = getIcon(badge);
        // A badge that cannot be loaded is skipped rather than failing.
        return (badgeImage == null) ? icon : Utilities.mergeImages(icon, badgeImage, x, y);
    }

    private static String resourcePath(String resource) {
        int slash = resource.lastIndexOf('/');
        // Only the last path segment is checked for a dot: "a.b/c" becomes "a.b/c.gif", while
        // "x/y.png" stays as it is.
        return (resource.indexOf('.', slash + 1) == -1) ? resource + ".gif" : resource; //NOI18N
    }
}
