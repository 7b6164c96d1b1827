/* Stand-in for the IDE's org.openide.util.Utilities: only the members this module calls. */
package org.openide.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class Utilities {
    private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
        "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
        "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
        "new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
        "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
        "volatile", "while", "true", "false", "null"}));
    private static final Map IMAGES = new HashMap();

    private Utilities() {}

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /** True for a legal Java identifier that is not a keyword or literal. */
    public static boolean isJavaIdentifier(String id) {
        if (id == null || id.length() == 0 || KEYWORDS.contains(id)) return false;
        if (!Character.isJavaIdentifierStart(id.charAt(0))) return false;
        for (int i = 1; i < id.length(); i++) {
            if (!Character.isJavaIdentifierPart(id.charAt(i))) return false;
        }
        return true;
    }

    /** Joins the parameters into one argument string; a parameter with a blank or a quote is put in double quotes. */
    public static String escapeParameters(String[] params) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            if (i > 0) sb.append(' ');
            String p = params[i];
            boolean quote = p.length() == 0 || p.indexOf(' ') >= 0 || p.indexOf('\t') >= 0
                || p.indexOf('"') >= 0 || p.indexOf('\'') >= 0;
            // A double quote inside is written as "'"'" (out of the double quotes, a quoted ", back in).
            sb.append(quote ? "\"" + p.replace("\"", "\"'\"'\"") + "\"" : p);
        }
        return sb.toString();
    }

    /** The class name without its package; a nested class reads Outer.Inner. */
    public static String getShortClassName(Class c) {
        if (c.isArray()) return getShortClassName(c.getComponentType()) + "[]";
        String name = c.getName();
        return name.substring(name.lastIndexOf('.') + 1).replace('$', '.');
    }

    /** Loads an image from the class path (e.g. "com/x/y/icon.gif"); null if there is none. */
    public static Image loadImage(String resource) {
        String path = resource.startsWith("/") ? resource.substring(1) : resource;
        synchronized (IMAGES) {
            if (IMAGES.containsKey(path)) return (Image) IMAGES.get(path);
        }
        URL url = null;
        ClassLoader ctx = Thread.currentThread().getContextClassLoader();
        if (ctx != null) url = ctx.getResource(path);
        if (url == null) url = Utilities.class.getClassLoader().getResource(path);
        Image img = null;
        if (url != null) {
            try {
                img = ImageIO.read(url);
            } catch (IOException e) {
                img = null;
            }
        }
        synchronized (IMAGES) {
            IMAGES.put(path, img);
        }
        return img;
    }

    /** A new image: the first one with the second drawn over it at (x, y). */
    public static Image mergeImages(Image image1, Image image2, int x, int y) {
        if (image1 == null) return image2;
        if (image2 == null) return image1;
        int w1 = width(image1), h1 = height(image1), w2 = width(image2), h2 = height(image2);
        BufferedImage out = new BufferedImage(Math.max(w1, x + w2), Math.max(h1, y + h2), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image1, 0, 0, null);
        g.drawImage(image2, x, y, null);
        g.dispose();
        return out;
    }

    private static int width(Image img) {
        return img instanceof BufferedImage ? ((BufferedImage) img).getWidth() : new ImageIcon(img).getIconWidth();
    }

    private static int height(Image img) {
        return img instanceof BufferedImage ? ((BufferedImage) img).getHeight() : new ImageIcon(img).getIconHeight();
    }

    /** The cursor shown over a component while a long job runs. */
    public static Cursor createProgressCursor(Component component) {
        // The component is ignored and the plain wait cursor is returned; the real Utilities
        // builds a custom progress cursor when it can.
        return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    }
}
