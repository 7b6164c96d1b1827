/*
 * Builds the stored-procedure model definition, saved with the "sqlmodel" extension, from the
 * choices held in the wizard's DBSchemaWizardData. getConfigProperties turns the data source name
 * and the selected procedure into two separate ConfigProperty entries. assignModelFields is called
 * with one field group at a time and reads the procedure's parameter maps again on each call. It
 * adds a ModelField to that group for each map that belongs to it, each wrapping a
 * StoredProcParameterDescriptor. A failure while reading one map is logged and only that entry is
 * dropped; the other entries are still processed.
 */
package com.sun.jato.tools.sunone.ui.model.db;

import com.meltatra.jato.model.sql.StoredProcParameterDescriptor;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.ModelGenerator;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This generator is responsible for creating the stored procedure model
 * definition file.
 */
public class StoredProcModelGenerator extends ModelGenerator {

    /**
     * Recorded as a side effect of getConfigProperties; it stays null until that method has run.
     */
    private String                  storedProcName;
    /**
     * Overwritten from the wizard data on every assignModelFields call, so each field group sees
     * the current parameter list.
     */
    private Map[]                   params;

    /**
     * Default constructor.
     */
    public StoredProcModelGenerator() {

        Debug.verboseWithin(this, "constructor 0");
    }
    /**
     * Constructor with a <code>ModelWizardData</code>.
     * @param modelWizardData The <code>ModelWizardData</code>.
     */
    public StoredProcModelGenerator(ModelWizardData modelWizardData) {

        super(modelWizardData);

        Debug.verboseWithin(this, "constructor 1");
    }
    /**
     * A method to obtain the definition file extension.
     * @return The definition file extension.
     */
    protected String getDefintionFileExtenion() {

        // Returned without a leading dot.
        return ("sqlmodel");
    }
    /**
     * A convenience method to extract the <code>DBSchemaWizardData</code>.
     */
    private DBSchemaWizardData getDbSchemaWizardData() {

        // The cast throws ClassCastException if the wizard holds schema data of a different type.
        return ((DBSchemaWizardData)
                    (getModelWizardData().getDbSchemaWizardData()));
    }
    /**
     * A method used to determine what modelling properties are applicable.
     * @return The answer.
     */
    protected ConfigProperty[] getConfigProperties() {

        Debug.verboseBegin(this, "getConfigProperties");

        List                   ary = new ArrayList();
        // Holds the name of the property being built, so the catch block can say which one failed.
        String                 prop = null;

        // An exception stops the remaining properties, but entries already added are kept; if the
        // procedure lookup throws, the result holds only the data source entry.
        try {
            Debug.verboseWithin(this, "getConfigProperties",
                                "beginning of try");

            // set the value for the data source name
            prop = "dataSourceName";
            // Each property gets its own ConfigProperty object rather than sharing one map.
            ConfigProperty      configProp = new ConfigProperty();
            configProp.put(prop,
                           getDbSchemaWizardData().getDataSourceName());
            ary.add(configProp);

            // set the value for the procedure name
            prop = "procedureName";
            // Stored in the field as well as in the property.
            this.storedProcName =
                getDbSchemaWizardData().getSelectedStoredProc();
            configProp = new ConfigProperty();
            configProp.put(prop, storedProcName);
            ary.add(configProp);

            Debug.verboseWithin(this, "getConfigProperties",
                                "end of try");
        }
        catch (Exception e) {

            Debug.verboseDebug(this,
                               this,
                               "getConfigProperties",
                               e,
                               "Failure creating ConfigProperty " +
                                   prop +
                                   " for Model " +
                                   getModelWizardData().getModelName());
        }

        Debug.verboseEnd(this, "getConfigProperties");

        // Returns a typed array; it is empty if the first property failed.
        return ((ConfigProperty[]) ary.toArray(
                         new ConfigProperty[ary.size()]));
    }
    /**
     * Assign <code>ModelField</code>s.
     * @param g The <code>ModelFieldGroup</code>.
     */
    protected void assignModelFields(ModelFieldGroup g) {

        Debug.verboseBegin(this, "assignModelFields");

        ModelField                 field = null;
        StoredObject               column = null;
        // A null group name is not caught here; it makes each entry throw at the equals check
        // inside the loop, where it is logged, so no fields are added.
        String                     groupName = g.getGroupName();
        String                     columnName = "";
        String                     logicalName = "";
        Integer                    paramType = null;
        Integer                    sqlType = null;
        Class                      classType = null;

        Debug.debug(this, "\tgroupName=" + groupName);

        this.params = getDbSchemaWizardData().getStoredProcParams();

        // With no parameter list the group is left unchanged.
        if (params != null) {

            Debug.verboseWithin(this, "assignModelFields",
                            "params !null");

            Debug.debug(this, "# of sp parameters=" + params.length);

            for (int i = 0; i < params.length; i++) {

                Debug.verboseWithin(this, "assignModelFields",
                                "loop: " + i);

                try {

                    // A missing "paramType" key gives null, and intValue then throws
                    // NullPointerException; the catch below skips that entry.
                    paramType =
                        (Integer)
                            params[i].get("paramType");

                    /*
                     * Entries whose parameter type is 5 belong to the result
                     * column group; all other entries belong to the parameter
                     * group.
                     */

                    boolean         paramFlag = false;
                    boolean         resultFlag = false;

                    // Only the two group names shown here get fields. For example, paramType 1
                    // goes into "Parameters" but is ignored for "ResultColumns", and any other
                    // group name gets nothing.
                    if ((groupName.equals("Parameters")) &&
                            (paramType.intValue() != 5)) {

                        paramFlag = true;

                    } else if ((groupName.equals("ResultColumns")) &&
                            (paramType.intValue() == 5)) {

                        resultFlag = true;
                    }

                    if (paramFlag || resultFlag) {

                        // The field and its stored object are created fresh for each accepted
                        // entry and are never reused across iterations.
                        field = new ModelField();
                        column = new StoredObject();

                        paramType =
                            (Integer)
                                params[i].get("paramType");

                        // get the column name
                        columnName =
                            params[i].get("columnName").toString();

                        // get the logical name
                        logicalName =
                            params[i].get("logicalName").toString();

                        // get the sql type
                        sqlType =
                            (Integer)
                                params[i].get("sqlType");

                        // get the column type
                        classType =
                            (Class)
                                params[i].get("classType");

                        // assign the values to the model
                        field.setModelFieldId(logicalName);
                        // Each field is writable and has no list of allowed values.
                        field.setReadonly(false);
                        field.setValuesSupported(false);

                        Debug.debug(this, "\tlogicalName=" + logicalName);
                        Debug.debug(this, "\tcolumnName=" + columnName);
                        Debug.debug(this, "\tparamType=" + paramType.toString());
                        // These toString calls also throw if the sqlType or classType value is
                        // null, so an entry without them is dropped before it reaches the group.
                        Debug.debug(this, "\tsqlType=" + sqlType.toString());
                        Debug.debug(this, "\tclassType=" + classType.toString());

                        // The arguments follow the descriptor constructor's order: logical name,
                        // column name, parameter type, SQL type, Java class.
                        column.value(new StoredProcParameterDescriptor(
                                                          logicalName,
                                                          columnName,
                                                          paramType.intValue(),
                                                          sqlType.intValue(),
                                                          classType));

                        field.setStoredObject(column);

                        // Added only after every lookup and log line has succeeded, so a partly
                        // built field is never placed in the group.
                        g.addModelField(field);
                    }

                    Debug.verboseWithin(this, "assignModelFields",
                                    "end of try inside loop");
                }
                catch (Exception e) {

                    // Logs the failure and continues with the next map.
                    Debug.verboseDebug(this,
                                       this,
                                       "assignModelFields",
                                       e,
                                       "Failure creating " +
                                           "StoredObject for " +
                                           "Model " +
                                           getModelWizardData().getModelName() +
                                           " column " + columnName +
                                           " so we will not add this field");
                }
            }
        }

        Debug.verboseEnd(this, "assignModelFields");
    }
}
