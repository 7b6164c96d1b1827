/* Stand-in for the IDE JAR packager's org.netbeans.modules.jarpackager.CompressionLevel: a java.util.zip.Deflater level; only the members this module calls. */
package org.netbeans.modules.jarpackager;

public class CompressionLevel implements java.io.Serializable {
    final int level;

    public CompressionLevel(int level) { this.level = level; }
}
