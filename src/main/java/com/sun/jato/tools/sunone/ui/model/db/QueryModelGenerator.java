/*
 * Builds a query model's configuration and fields from the database choices held in the wizard's
 * DBSchemaWizardData. getConfigProperties turns the data source name, the first selected table and
 * a SELECT template into ConfigProperty entries. assignModelFields adds one ModelField per
 * selected column, each carrying a QueryFieldDescriptor. Both methods read whatever selections the
 * wizard data holds at the time they are called.
 */
package com.sun.jato.tools.sunone.ui.model.db;

import com.meltatra.jato.model.sql.QueryFieldDescriptor;
import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.ModelGenerator;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.util.ArrayList;
import java.util.List;

public class QueryModelGenerator extends ModelGenerator {


   /**
     * Construct a Query Model Generator object
     */
    public QueryModelGenerator() {
    	super();
        Debug.verboseWithin(this, "constructor 0");
    }


    /**
     * Construct a Query Model Generator object
     */
    public QueryModelGenerator(ModelWizardData modelWizardData) {
    	super(modelWizardData);
        Debug.verboseWithin(this, "constructor");
    }

    /**
     * Return the extension used for saving Definition File
     */
    protected String getDefintionFileExtenion() {
        // Definition files produced by this generator are saved with the sqlmodel extension.
        return "sqlmodel";
    }

    private DBSchemaWizardData getDbSchemaWizardData() {
    	// The cast assumes the wizard data holds a DBSchemaWizardData; any other type throws
    	// ClassCastException here.
    	return (DBSchemaWizardData)getModelWizardData().getDbSchemaWizardData();
    }

    /**
     * Return Config Properties of a Model
     */
    protected ConfigProperty[] getConfigProperties() {
    	List properties = new ArrayList();
        // Declared outside the try so the catch can report which property was being built when the
        // failure happened.
        String propertyName = null;
    	try {
            // Data Source Name
            propertyName = "dataSourceName";
            ConfigProperty property = new ConfigProperty();
            property.put(propertyName, getDbSchemaWizardData().getDataSourceName());
            properties.add(property);

            // Table Name (the first selected table is used for the modifying query)
            String[] selectedTableNames = getDbSchemaWizardData().getSelectedTableNames();
            // With no selected table, only dataSourceName is produced: neither the modifying table
            // nor the SELECT template is added.
            if (selectedTableNames != null && selectedTableNames.length > 0) {
                propertyName = "modifyingQueryTableName";
                property = new ConfigProperty();
                property.put(propertyName, getDbSchemaWizardData().getSelectedTableNames()[0]);
                properties.add(property);
            
                // SELECT SQL TEMPLATE
                String sql = "SELECT ALL __COLUMNS__ FROM __TABLES__ __WHERE__ ";
                // If no columns are selected, the placeholder is replaced by an empty string,
                // leaving "SELECT ALL  FROM ..." with no column list.
                String columns = "";
                String[] selectedColumns = getDbSchemaWizardData().getSelectedColumns();
                if (selectedColumns != null && selectedColumns.length > 0) {
                    columns = StringTokenizer2.delimitedString(selectedColumns, ", ");
                } // end if
                sql = StringTokenizer2.replace(sql, "__COLUMNS__", columns); 
                sql = StringTokenizer2.replace(sql, "__TABLES__", StringTokenizer2.delimitedString(
                    selectedTableNames, ", ")); 
                propertyName = "selectSQLTemplate";
                property = new ConfigProperty();
                property.put(propertyName, sql);
                properties.add(property);
            } // end if

    	} catch (Exception e) {
            Debug.verboseDebug(this, this, "getConfigProperties", e, "Failure creating ConfigProperty " 
                + propertyName + " for Model " + getModelWizardData().getModelName());
    	} // end try/catch

	return (ConfigProperty[])properties.toArray(new ConfigProperty[properties.size()]);

    } // end getConfigProperties method

    /**
     * Assign Fields to the Model
     */
    protected void assignModelFields(ModelFieldGroup group) {
        	    
        // A null selection adds no fields; the group is left unchanged.
        String[] selectedColumnNames = getDbSchemaWizardData().getSelectedColumns();
        if (selectedColumnNames != null) {
            for (int i=0; i < selectedColumnNames.length; i++) {
                ColumnElement columnElement = getDbSchemaWizardData().findColumnElement(selectedColumnNames[i]);
                ModelField field = new ModelField();
                // Dots become underscores so a qualified name like "T.A" yields the id "T_A".
                field.setModelFieldId(selectedColumnNames[i].replace('.', '_')); // expand the tablename.columnname
                field.setReadonly(false);
                field.setValuesSupported(false);
                StoredObject descriptor = new StoredObject();
                // Takes the text after the last dot, so "T.A" gives "A"; a name without a dot
                // gives lastIndexOf -1 plus 1 = 0, so the whole name is kept.
                String columnName = selectedColumnNames[i].substring(selectedColumnNames[i].lastIndexOf('.') + 1);
                try {
                    // The column type lookup runs inside the try, so an exception from it or from
                    // building the descriptor skips this column.
                    descriptor.value(new QueryFieldDescriptor(selectedColumnNames[i].replace('.', '_'),
                        columnName, 
                        selectedColumnNames[i], 
                        DBSchemaWizardData.classForSqlType(columnElement.getType()),
                        getDbSchemaWizardData().isColumnPrimaryKey(selectedColumnNames[i])));
                    field.setStoredObject(descriptor);
                }
                catch (Exception e) {
                    Debug.verboseDebug(this, this, "getModelFieldGroups", e, "Failure creating StoredObject for Model " 
                        + getModelWizardData().getModelName() + " column " 
                        + selectedColumnNames[i] + " so we will not add this field");
                    // Skipping here means the column is left out of the group entirely rather than
                    // added without a stored object.
                    continue;
                } // end try/catch
    
                group.addModelField(field);
    	
            } // end for loop
        } // end if

    } // end assignModelFields method
    

} // end QueryModelGenerator class
