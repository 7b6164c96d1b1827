/* Stand-in for the IDE database explorer's org.netbeans.modules.db.explorer.dlg.SchemaPanel: lets the user pick a schema of the database;
   only the members this module calls. */
package org.netbeans.modules.db.explorer.dlg;

import java.awt.FlowLayout;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.netbeans.modules.db.explorer.DatabaseConnection;

public class SchemaPanel extends JPanel {
    private final JComboBox schemas = new JComboBox();
    private final JLabel progress = new JLabel("Reading schemas...");

    public SchemaPanel(DatabaseConnection con) { this(new Vector(), con.getSchema()); }

    public SchemaPanel(Vector items, String schema) {
        super(new FlowLayout(FlowLayout.LEFT));
        setName("Advanced");
        add(new JLabel("Select schema:"));
        add(schemas);
        add(progress);
        setSchemas(items, schema);
    }

    /** Shows the schemas, selecting the given one if present. */
    public void setSchemas(Vector items, String schema) {
        schemas.removeAllItems();
        for (int i = 0; i < items.size(); i++) schemas.addItem(items.get(i));
        if (schema != null && items.contains(schema)) schemas.setSelectedItem(schema);
        progress.setText(items.isEmpty() ? "Reading schemas..." : "");
    }

    public String getSchema() { return (String) schemas.getSelectedItem(); }

    public void resetProgress() { progress.setText(""); }
}
