/*
 * Property editor that shows a java.sql.Types integer code as a display label and turns a chosen
 * label back into its code. Labels are read once, when the class initialises, from the package's
 * Bundle with a built-in fallback for each entry, and are kept in TAGS. Two static maps built from
 * TAGS link each code to its label and each label back to its code. getTags offers the labels as
 * the choice list, getAsText reads the forward map and setAsText the reverse one, so a label
 * picked from the list always maps back to a code. All instances share the array and both maps.
 */
package com.sun.jato.tools.sunone.beaninfo.model.sql;

import java.beans.PropertyEditorSupport;
import java.sql.Types;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SqlTypeEditor extends PropertyEditorSupport 
{
    /**
     * Order matters: the static blocks below refer to labels by index, so position i here must
     * stay paired with the same Types constant in both maps. The array must also stay declared
     * before those blocks, because static initialisers run in text order and TAGS would otherwise
     * still be null when they run.
     */
    private static final String[] TAGS = {
        getResourceString("LBL_SqlType_ARRAY", "ARRAY"),
        getResourceString("LBL_SqlType_BIGINT", "BIGINT"),
        getResourceString("LBL_SqlType_BINARY", "BINARY"),
        getResourceString("LBL_SqlType_BIT", "BIT"),
        getResourceString("LBL_SqlType_BLOB", "BLOB"),
        getResourceString("LBL_SqlType_BOOLEAN", "BOOLEAN"),
        getResourceString("LBL_SqlType_CHAR", "CHAR"),
        getResourceString("LBL_SqlType_CLOB", "CLOB"),
        getResourceString("LBL_SqlType_DATALINK", "DATALIINK"),
        getResourceString("LBL_SqlType_DATE", "DATE"),
        getResourceString("LBL_SqlType_DECIMAL", "DECIMAL"),
        getResourceString("LBL_SqlType_DISTINCT", "DISTINCT"),
        getResourceString("LBL_SqlType_DOUBLE", "DOUBLE"),
        getResourceString("LBL_SqlType_FLOAT", "FLOAT"),
        getResourceString("LBL_SqlType_INTEGER", "INTEGER"),
        getResourceString("LBL_SqlType_JAVA_OBJECT", "JAVA_OBJECT"),
        getResourceString("LBL_SqlType_LONGVARBINARY", "LONGVARBINARY"),
        getResourceString("LBL_SqlType_LONGVARCHAR", "LONGVARBINARYCHAR"),
        getResourceString("LBL_SqlType_NULL", "NULL"),
        getResourceString("LBL_SqlType_NUMERIC", "NUMERIC"),
        getResourceString("LBL_SqlType_OTHER", "OTHER"),
        getResourceString("LBL_SqlType_REAL", "REAL"),
        getResourceString("LBL_SqlType_REF", "REF"),
        getResourceString("LBL_SqlType_SMALLINT", "SMALLINT"),
        getResourceString("LBL_SqlType_STRUCT", "STRUCT"),
        getResourceString("LBL_SqlType_TIME", "TIME"),
        getResourceString("LBL_SqlType_TIMESTAMP", "TIMESTAMP"),
        getResourceString("LBL_SqlType_VARBINARY", "VARBINARY"),
        getResourceString("LBL_SqlType_VARCHAR", "VARCHAR")
    };    

    /**
     * Code-to-label map. Keys are Integer objects so they compare equal to the Integer values that
     * getValue returns; for example, new Integer(Types.VARCHAR) finds TAGS[28].
     */
    public static final HashMap TAG_MAP = new HashMap();
    static {        
        TAG_MAP.put(new Integer(Types.ARRAY), TAGS[0]);
        TAG_MAP.put(new Integer(Types.BIGINT), TAGS[1]);
        TAG_MAP.put(new Integer(Types.BINARY), TAGS[2]);
        TAG_MAP.put(new Integer(Types.BIT), TAGS[3]);
        TAG_MAP.put(new Integer(Types.BLOB), TAGS[4]);
        TAG_MAP.put(new Integer(Types.BOOLEAN), TAGS[5]);
        TAG_MAP.put(new Integer(Types.CHAR), TAGS[6]);
        TAG_MAP.put(new Integer(Types.CLOB), TAGS[7]);
        TAG_MAP.put(new Integer(Types.DATALINK), TAGS[8]);
        TAG_MAP.put(new Integer(Types.DATE), TAGS[9]);
        TAG_MAP.put(new Integer(Types.DECIMAL), TAGS[10]);
        TAG_MAP.put(new Integer(Types.DISTINCT), TAGS[11]);
        TAG_MAP.put(new Integer(Types.DOUBLE), TAGS[12]);
        TAG_MAP.put(new Integer(Types.FLOAT), TAGS[13]);
        TAG_MAP.put(new Integer(Types.INTEGER), TAGS[14]);
        TAG_MAP.put(new Integer(Types.JAVA_OBJECT), TAGS[15]);
        TAG_MAP.put(new Integer(Types.LONGVARBINARY), TAGS[16]);
        TAG_MAP.put(new Integer(Types.LONGVARCHAR), TAGS[17]);
        TAG_MAP.put(new Integer(Types.NULL), TAGS[18]);
        TAG_MAP.put(new Integer(Types.NUMERIC), TAGS[19]);
        TAG_MAP.put(new Integer(Types.OTHER), TAGS[20]);
        TAG_MAP.put(new Integer(Types.REAL), TAGS[21]);
        TAG_MAP.put(new Integer(Types.REF), TAGS[22]);
        TAG_MAP.put(new Integer(Types.SMALLINT), TAGS[23]);
        TAG_MAP.put(new Integer(Types.STRUCT), TAGS[24]);
        TAG_MAP.put(new Integer(Types.TIME), TAGS[25]);
        TAG_MAP.put(new Integer(Types.TIMESTAMP), TAGS[26]);
        TAG_MAP.put(new Integer(Types.VARBINARY), TAGS[27]);
        TAG_MAP.put(new Integer(Types.VARCHAR), TAGS[28]);
    }
    
    /**
     * Label-to-code map used by setAsText. Each label must be distinct: if two bundle entries gave
     * the same text, the later put would replace the earlier one, and one code could no longer be
     * chosen by its text.
     */
    public static final HashMap TAG_MAP_MIRROR = new HashMap();
    static {
        TAG_MAP_MIRROR.put(TAGS[0], new Integer(Types.ARRAY));
        TAG_MAP_MIRROR.put(TAGS[1], new Integer(Types.BIGINT));
        TAG_MAP_MIRROR.put(TAGS[2], new Integer(Types.BINARY));
        TAG_MAP_MIRROR.put(TAGS[3], new Integer(Types.BIT));
        TAG_MAP_MIRROR.put(TAGS[4], new Integer(Types.BLOB));
        TAG_MAP_MIRROR.put(TAGS[5], new Integer(Types.BOOLEAN));
        TAG_MAP_MIRROR.put(TAGS[6], new Integer(Types.CHAR));
        TAG_MAP_MIRROR.put(TAGS[7], new Integer(Types.CLOB));
        TAG_MAP_MIRROR.put(TAGS[8], new Integer(Types.DATALINK));
        TAG_MAP_MIRROR.put(TAGS[9], new Integer(Types.DATE));
        TAG_MAP_MIRROR.put(TAGS[10], new Integer(Types.DECIMAL));
        TAG_MAP_MIRROR.put(TAGS[11], new Integer(Types.DISTINCT));
        TAG_MAP_MIRROR.put(TAGS[12], new Integer(Types.DOUBLE));
        TAG_MAP_MIRROR.put(TAGS[13], new Integer(Types.FLOAT));
        TAG_MAP_MIRROR.put(TAGS[14], new Integer(Types.INTEGER));
        TAG_MAP_MIRROR.put(TAGS[15], new Integer(Types.JAVA_OBJECT));
        TAG_MAP_MIRROR.put(TAGS[16], new Integer(Types.LONGVARBINARY));
        TAG_MAP_MIRROR.put(TAGS[17], new Integer(Types.LONGVARCHAR));
        TAG_MAP_MIRROR.put(TAGS[18], new Integer(Types.NULL));
        TAG_MAP_MIRROR.put(TAGS[19], new Integer(Types.NUMERIC));
        TAG_MAP_MIRROR.put(TAGS[20], new Integer(Types.OTHER));
        TAG_MAP_MIRROR.put(TAGS[21], new Integer(Types.REAL));
        TAG_MAP_MIRROR.put(TAGS[22], new Integer(Types.REF));
        TAG_MAP_MIRROR.put(TAGS[23], new Integer(Types.SMALLINT));
        TAG_MAP_MIRROR.put(TAGS[24], new Integer(Types.STRUCT));
        TAG_MAP_MIRROR.put(TAGS[25], new Integer(Types.TIME));
        TAG_MAP_MIRROR.put(TAGS[26], new Integer(Types.TIMESTAMP));
        TAG_MAP_MIRROR.put(TAGS[27], new Integer(Types.VARBINARY));
        TAG_MAP_MIRROR.put(TAGS[28], new Integer(Types.VARCHAR));
    }
    
    public SqlTypeEditor() {}
    
    /**
     * Returns the shared array itself; the property sheet offers these labels as the fixed list of
     * choices.
     */
    public String [] getTags() {
        return SqlTypeEditor.TAGS;
    }
    
    public HashMap getTagMap() {
        return SqlTypeEditor.TAG_MAP;
    }
    
    public HashMap getTagMapMirror() {
        return SqlTypeEditor.TAG_MAP_MIRROR;
    }
    
    public String getAsText() {
        // A null value becomes Types.NULL, which maps to the NULL label. setValue also notifies
        // listeners of this change.
        if ( this.getValue() == null )
            this.setValue(new Integer(Types.NULL));
        
        // Uses Integer equality, so a value that is not one of the 29 mapped codes, or is not an
        // Integer, yields null text.
        String text = (String)this.getTagMap().get(this.getValue());
        
        return text;
    }
    
    public void setAsText(String text) throws java.lang.IllegalArgumentException {
        // Needs an exact, case-sensitive match against the localised labels, so the text must
        // equal a label from getTags; for example, the VARCHAR label maps back to Types.VARCHAR.
        Object val = this.getTagMapMirror().get(text);
        if (val != null) {
            this.setValue(val);
        } else {
            // Unknown text, null included, is rejected here, and the current value stays unchanged
            // because setValue is never reached.
            throw new IllegalArgumentException("Argument \"text\", ["+text+"] could not map to a valid \"value\".");
        }
    }
    
    /** Helper method to facilitate retrieval of the appropriate resourced string. */
    public static String getResourceString(String label, String defaultValue) {
        // Derives the package from the class name: cutting
        // com.sun.jato.tools.sunone.beaninfo.model.sql.SqlTypeEditor at its last dot leaves the
        // package, and the bundle base becomes that package plus .Bundle. A class name with no dot
        // would be used as is.
        String rbName = SqlTypeEditor.class.getName();
        int lastDot = rbName.lastIndexOf('.');
        if (lastDot != -1) {
            rbName = rbName.substring(0, lastDot);
        }
        
        try {
            // Uses this class's loader so the bundle is looked up beside the class. A missing
            // bundle and a missing key both raise MissingResourceException, and either one falls
            // back to the given default.
            ResourceBundle bundle = ResourceBundle.getBundle(rbName + ".Bundle", 
                                                             Locale.getDefault(), 
                                                             SqlTypeEditor.class.getClassLoader());
            
            return bundle.getString(label);
        } catch ( MissingResourceException ex ) {
            return defaultValue; 
        }
    }
}
