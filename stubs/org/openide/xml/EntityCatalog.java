/* Stand-in for the IDE's org.openide.xml.EntityCatalog: only the members this module calls. */
package org.openide.xml;

import java.io.StringReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves external entities for the parsers. The host works offline: a local entity (file:,
 * jar:) is read by the parser itself; a remote DTD or entity is replaced by an empty one, so a
 * non-validating parse of a document with a public DOCTYPE never goes to the network.
 */
public abstract class EntityCatalog implements EntityResolver {
    /**
     * Unlike the IDE's catalog, every remote system ID resolves to empty input.
     */
    private static final EntityCatalog DEFAULT = new EntityCatalog() {
        public InputSource resolveEntity(String publicId, String systemId) {
            if (systemId == null || systemId.startsWith("file:") || systemId.startsWith("jar:")) return null;
            InputSource empty = new InputSource(new StringReader(""));
            empty.setPublicId(publicId);
            empty.setSystemId(systemId);
            return empty;
        }
    };

    protected EntityCatalog() {}

    public static EntityCatalog getDefault() {
        return DEFAULT;
    }
}
