/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.jdbcimpl.DBschemaDataObject: a captured database schema (.dbschema file). The
   stand-in file is plain XML: <schema url=".." username=".."><table name=".." view="false"><column name=".." type="java.sql.Types code"/>
   <primary-key><column name=".."/></primary-key><unique-key>...</unique-key></table></schema>. */
package com.sun.forte4j.modules.dbmodel.jdbcimpl;

import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.forte4j.modules.dbmodel.UniqueKeyElement;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DBschemaDataObject extends MultiDataObject {
    private SchemaElement schema;

    public DBschemaDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
    }

    /** The schema read from the file; null when the file cannot be read. */
    public synchronized SchemaElement getSchema() {
        if (schema != null) return schema;
        try {
            InputStream in = getPrimaryFile().getInputStream();
            Element root;
            try {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } finally {
                in.close();
            }
            SchemaElementImpl impl = new SchemaElementImpl(root.getAttribute("url"), root.getAttribute("username"));
            impl.setName(DBIdentifier.create(getPrimaryFile().getName()));
            NodeList tables = root.getElementsByTagName("table");
            for (int i = 0; i < tables.getLength(); i++) {
                Element te = (Element) tables.item(i);
                TableElement t = new TableElement(DBIdentifier.create(te.getAttribute("name")), !"true".equals(te.getAttribute("view")));
                for (org.w3c.dom.Node n = te.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && "column".equals(n.getNodeName()))
                        t.addColumn(new ColumnElement(DBIdentifier.create(((Element) n).getAttribute("name")),
                            Integer.parseInt(((Element) n).getAttribute("type")), t));
                }
                for (org.w3c.dom.Node n = te.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element) || !(n.getNodeName().equals("primary-key") || n.getNodeName().equals("unique-key"))) continue;
                    UniqueKeyElement k = new UniqueKeyElement();
                    NodeList cols = ((Element) n).getElementsByTagName("column");
                    for (int j = 0; j < cols.getLength(); j++) {
                        ColumnElement c = t.getColumn(DBIdentifier.create(((Element) cols.item(j)).getAttribute("name")));
                        if (c != null) k.addColumn(c);
                    }
                    if (n.getNodeName().equals("primary-key")) t.setPrimaryKey(k);
                    t.addUniqueKey(k);
                }
                impl.addTable(t);
            }
            schema = new SchemaElement(impl);
        } catch (Exception e) {
            ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
        }
        return schema;
    }
}
