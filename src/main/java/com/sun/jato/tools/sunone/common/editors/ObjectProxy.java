/*
 * Holds a value as two strings, a type name from a fixed set and the value's text, so it can be
 * serialized and edited as text. The type names are the class names of String and the wrapper
 * classes, of JavaExpressionType, and "null". The constructors and setObjectType check only the
 * type. isValid tests whether the text parses for that type, and getObject does the same parsing
 * to rebuild the value. getJavaInitializationString renders the value into Java source through a
 * MessageFormat pattern for each type.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.Debug;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;

public class ObjectProxy  implements Serializable {
   /**
    * The accepted type names; the constructors, setObjectType, isValid and getObject all reject a
    * type that is not in this set.
    */
   private static HashSet TYPE_SET;
   public static final String TYPE_NULL = "null";
   public static final String TYPE_STRING = "java.lang.String";
   public static final String TYPE_BOOLEAN = "java.lang.Boolean";
   public static final String TYPE_BYTE = "java.lang.Byte";
   public static final String TYPE_CHARACTER = "java.lang.Character";
   public static final String TYPE_SHORT = "java.lang.Short";
   public static final String TYPE_INTEGER = "java.lang.Integer";
   public static final String TYPE_FLOAT = "java.lang.Float";
   public static final String TYPE_LONG = "java.lang.Long";
   public static final String TYPE_DOUBLE = "java.lang.Double";
   /**
    * Computed from the class at load time rather than being a compile-time constant, so it must
    * stay declared above the static block that reads it as ObjectProxy.TYPE_JAVA_EXP; declared
    * below, the block would add null.
    */
   public static final String TYPE_JAVA_EXP = JavaExpressionType.class.getName();
   static 
   {
       TYPE_SET = new HashSet();
       TYPE_SET.add(TYPE_NULL);
       TYPE_SET.add(TYPE_STRING);
       TYPE_SET.add(TYPE_BOOLEAN);
       TYPE_SET.add(TYPE_INTEGER);
       TYPE_SET.add(TYPE_FLOAT);
       TYPE_SET.add(TYPE_LONG);
       TYPE_SET.add(TYPE_DOUBLE);
       TYPE_SET.add(ObjectProxy.TYPE_JAVA_EXP);
       TYPE_SET.add(ObjectProxy.TYPE_BYTE);
       TYPE_SET.add(ObjectProxy.TYPE_CHARACTER);
       TYPE_SET.add(ObjectProxy.TYPE_SHORT);
   }

   public ObjectProxy() {
      this(TYPE_NULL,null);
   }
   
   
   /**
    * Checks the type only and stores the value unparsed, so ObjectProxy(TYPE_INTEGER, "abc") is
    * created, and only isValid or getObject report the problem.
    */
   public ObjectProxy(String objectType, String objectValue) {
       if (!TYPE_SET.contains(objectType))
          throw new IllegalArgumentException("Illegal Type[" + objectType + "]");
       this.objectType=objectType;
       this.objectValue=objectValue;
   }

   /**
    * Valid value of types is null, java.lang.String, java.lang.Boolean, 
    * java.lang.Integer, java.lang.Float, java.lang.Long, java.lang.Double,
    * java.lang.Byte, java.lang.Short, java.lang.Character and JavaExpressionType
    */
   public ObjectProxy(Object obj) {
      // Maps the runtime class of obj to its type name and keeps obj.toString() as the text; for
      // each supported class that text parses back, so the isValid check at the end passes. An
      // unsupported class throws inside the try, where it is caught and logged, and both fields
      // are set to null. The caller then gets the later IllegalArgumentException naming Value
      // [null] and Type [null].
      try
      {
         if (obj==null) {
            objectType = ObjectProxy.TYPE_NULL;
            objectValue = null;
         }
         else if (obj instanceof java.lang.String) {
            objectType = ObjectProxy.TYPE_STRING;
            objectValue = obj.toString();
         }
         else if (obj instanceof java.lang.Boolean) {
            objectType = ObjectProxy.TYPE_BOOLEAN;
            objectValue = obj.toString();
         }
         else if (obj instanceof java.lang.Integer) {
            objectType = ObjectProxy.TYPE_INTEGER;
            objectValue = obj.toString();
         }
         else if (obj instanceof java.lang.Float) {
            objectType = ObjectProxy.TYPE_FLOAT;
            objectValue = obj.toString();
         }
         else if (obj instanceof java.lang.Long) {
            objectType = ObjectProxy.TYPE_LONG;
            objectValue = obj.toString();
         }
         else if (obj instanceof java.lang.Double) {
            objectType = ObjectProxy.TYPE_DOUBLE;
            objectValue = obj.toString();
         }
         else if (obj instanceof java.lang.Byte) {
            objectType = ObjectProxy.TYPE_BYTE;
            objectValue = obj.toString();
         }
         else if (obj instanceof java.lang.Short) {
            objectType = ObjectProxy.TYPE_SHORT;
            objectValue = obj.toString();
         }
         else if (obj instanceof java.lang.Character) {
            objectType = ObjectProxy.TYPE_CHARACTER;
            objectValue = obj.toString();
         }
         else if (obj instanceof JavaExpressionType) {
            objectType = ObjectProxy.TYPE_JAVA_EXP;
            objectValue = obj.toString();
         }
         else {
            throw new IllegalArgumentException("Type " + obj.getClass().getName() + " is not a valid ObjectProxy type.");
         }
      }
      catch (Exception e) 
      {
         Debug.logDebugException("Exception caugth in constructor ObjectProxy(Object)", e, true);
         objectType = null;
         objectValue = null;
      }
      if (!isValid()) {
         throw new IllegalArgumentException("Value [" + objectValue + "] is not valid for Type [" + objectType + "].");
      }
   }

   
   public String getObjectType() {
      return objectType;
   }

   public String getObjectTypeString() {
      return (String)ObjectProxyEditorPanel.TAG_MAP.get(getObjectType());
   }
   
   /**
    * Rejects unknown names, null included, because null is not in TYPE_SET.
    */
   public void setObjectType(String val) {
      if (!TYPE_SET.contains(val))
         throw new IllegalArgumentException("Illegal Type[" + val + "]");
      objectType = val;
   }


   public String getObjectValue() {
      return objectValue;
   }
   
   /**
    * Not checked against the type; isValid tells whether the pair still parses.
    */
   public void setObjectValue(String val) {
      objectValue=val;
   }
   
   /**
    * Renders as [label:value], where the label comes from getObjectTypeString, with ? for a null
    * type and the text null for a null value.
    */
   public String toString() {
      return new StringBuffer()
                 .append("[")
                 .append(getObjectType()==null?"?":getObjectTypeString())
                 .append(":")
                 .append(getObjectValue()==null?TYPE_NULL:getObjectValue())
                 .append("]")
                 .toString();
   }
   
   /**
    * If types are valid, return a equivalent Objects based on the type value.
    * Valid value of types is null, java.lang.String, java.lang.Boolean, 
    * java.lang.Integer, java.lang.Float, java.lang.Long, java.lang.Double,
    * java.lang.Byte, java.lang.Short, java.lang.Character and JavaExpressionType
    */
   public Object getObject()  throws InvalidObjectProxyException
   {
      // Rebuilds the value with the wrapper's valueOf for the stored type. A parse failure is
      // wrapped in InvalidObjectProxyException along with its cause, for example Integer with
      // "abc", or Byte with "300", which is outside -128..127.
      String type = getObjectType();
      String valueStr = getObjectValue();
      
      if (type == null)
          throw new InvalidObjectProxyException("ObjectProxy \"type\" can not be null.");
          
      if   (!TYPE_SET.contains(type)) 
         throw new InvalidObjectProxyException("ObjectProxy \"type\" [" + type + "] is not in the set of valid ObjectProxy types.");
      
      try {
         if (type.equals(TYPE_NULL)) {
            return null;
         }
         else if (type.equals(TYPE_STRING)) {
            return valueStr;
         }
         else if (type.equals(TYPE_BOOLEAN)) {
            // Boolean.valueOf never throws: any text other than "true" in any letter case, null
            // included, gives false.
            return java.lang.Boolean.valueOf(valueStr);
         }
         else if (type.equals(TYPE_INTEGER)) {
            return java.lang.Integer.valueOf(valueStr);
         }
         else if (type.equals(TYPE_FLOAT)) {
            return java.lang.Float.valueOf(valueStr);
         }
         else if (type.equals(TYPE_LONG)) {
            return java.lang.Long.valueOf(valueStr);
         }
         else if (type.equals(TYPE_DOUBLE)) {
            return java.lang.Double.valueOf(valueStr);
         }
         else if (type.equals(TYPE_BYTE)) {
            return java.lang.Byte.valueOf(valueStr);
         }
         else if (type.equals(TYPE_SHORT)) {
            return java.lang.Short.valueOf(valueStr);
         }
         else if (type.equals(TYPE_CHARACTER)) {
            // Character needs exactly one char of text, so "ab" or "" fail here; a null value
            // raises NullPointerException, which the catch wraps.
            if (valueStr.length() != 1)
               throw new InvalidObjectProxyException("Character type can not be more than one character");
            return new Character(valueStr.toCharArray()[0]);
         }
         else if (type.equals(ObjectProxy.TYPE_JAVA_EXP)) {
            return JavaExpressionType.valueOf(valueStr);
         }
         else {
            return null;
         }
      }
      catch (Exception e) {
          throw new  InvalidObjectProxyException("Exception caught in ObjectProxy.getObject().", e);
      }
   }

   
   /**
    * Return true if the value in the value can be converted to a Object of the correct type based on the type value.
    * Valid value of types is null, java.lang.String, java.lang.Boolean, 
    * java.lang.Integer, java.lang.Float, java.lang.Long, java.lang.Double,
    * java.lang.Byte, java.lang.Short, java.lang.Character and JavaExpressionType
    */
   public boolean isValid() {
      // Does the same parsing as getObject but discards the result. Null, String and
      // JavaExpressionType are valid for any value, including null, and Boolean always passes. The
      // other types are valid only if valueOf accepts the text, so Short with "40000" returns
      // false instead of throwing.
      String type = getObjectType();
      String valueStr = getObjectValue();
      if (type == null || !TYPE_SET.contains(type)) return false;

      Object val = null;
      try {
         if (type.equals(TYPE_NULL)) {
            return true; 
         }
         else if (type.equals(TYPE_STRING)) {
            return true;
         }
         else if (type.equals(ObjectProxy.TYPE_JAVA_EXP)) {
            return true;
         }
         else if (type.equals(TYPE_BOOLEAN)) {
            val = java.lang.Boolean.valueOf(valueStr);
         }
         else if (type.equals(TYPE_INTEGER)) {
            val = java.lang.Integer.valueOf(valueStr);
         }
         else if (type.equals(TYPE_FLOAT)) {
            val = java.lang.Float.valueOf(valueStr);
         }
         else if (type.equals(TYPE_LONG)) {
            val = java.lang.Long.valueOf(valueStr);
         }
         else if (type.equals(TYPE_DOUBLE)) {
            val = java.lang.Double.valueOf(valueStr);
         }
         else if (type.equals(TYPE_BYTE)) {
            val = java.lang.Byte.valueOf(valueStr);
         }
         else if (type.equals(TYPE_SHORT)) {
            val = java.lang.Short.valueOf(valueStr);
         }
         else if (type.equals(TYPE_CHARACTER)) {
            if (valueStr.length() != 1)
               return false;
         }
      }
      catch (Exception e) {
          return false;
      }
      return true;
   }
   
   
   /**
    * Returns the shared static set itself, not a copy, so changes made through it alter which
    * types every ObjectProxy accepts.
    */
   public static HashSet getTypeSet() {
       return TYPE_SET;
   }

   
   /**
    * This string should be suitable for inclusion in regenerated Java source.
    * @return String, initialization string representation of the value of this ObjectProxy
    */
   public String getJavaInitializationString() {
       // Returns null for an invalid proxy; otherwise puts the value into its type's pattern. A
       // Long with "5" gives new Long(5L), a Byte with "-3" gives new Byte((byte)-3), and a String
       // with a null value gives the quoted text "null", because MessageFormat prints a null
       // argument as null.
       if (!isValid()) return null;
       String value = getObjectValue();
       // Only String and Character values end up inside quotes in the output, so only they are
       // escaped.
       if (TYPE_STRING.equals(getObjectType()) || TYPE_CHARACTER.equals(getObjectType()))
          value = escapeJavaLiteral(value);
       String initString = MessageFormat.format((String)INIT_PATTERNS.get(getObjectType()),
                                                            new Object[] {value});
       return initString;
   }

   /**
    * Puts a backslash before each backslash, double quote and single quote, so a"b becomes a\"b;
    * null passes through as null.
    */
   private static String escapeJavaLiteral(String s) {
       if (s == null) return null;
       StringBuffer buf = new StringBuffer();
       for (int i = 0; i < s.length(); i++) {
          char c = s.charAt(i);
          if (c == '\\' || c == '"' || c == '\'')
             buf.append('\\');
          buf.append(c);
       }
       return buf.toString();
   }

   /**
    * Maps each TYPE_SET name to a MessageFormat pattern whose {0} takes the value text, so
    * getJavaInitializationString finds a pattern for every valid type.
    */
   private static final HashMap INIT_PATTERNS;
   private static final String INIT_NULL_PATTERN = TYPE_NULL;
   private static final String INIT_STRING_PATTERN = "\"{0}\"";
   private static final String INIT_BOOLEAN_PATTERN = "new Boolean({0})";
   private static final String INIT_INTEGER_PATTERN = "new Integer({0})";
   private static final String INIT_FLOAT_PATTERN = "new Float({0})";
   private static final String INIT_LONG_PATTERN = "new Long({0}L)";
   private static final String INIT_DOUBLE_PATTERN = "new Double({0})";
   /**
    * The expression text is inserted as is, with no quoting.
    */
   private static final String INIT_JAVA_EXP_PATTERN = "{0}";
   private static final String INIT_BYTE_PATTERN = "new Byte((byte){0})";
   private static final String INIT_SHORT_PATTERN = "new Short((short){0})";
   /**
    * In MessageFormat, '' yields one literal quote, so a value x renders as new Character('x').
    */
   private static final String INIT_CHARACTER_PATTERN = "new Character(''{0}'')";

   static
   {
     INIT_PATTERNS = new HashMap();
     INIT_PATTERNS.put(TYPE_NULL, INIT_NULL_PATTERN);
     INIT_PATTERNS.put(TYPE_STRING, INIT_STRING_PATTERN);
     INIT_PATTERNS.put(TYPE_BOOLEAN, INIT_BOOLEAN_PATTERN);
     INIT_PATTERNS.put(TYPE_INTEGER, INIT_INTEGER_PATTERN);
     INIT_PATTERNS.put(TYPE_FLOAT, INIT_FLOAT_PATTERN );
     INIT_PATTERNS.put(TYPE_LONG, INIT_LONG_PATTERN);
     INIT_PATTERNS.put(TYPE_DOUBLE, INIT_DOUBLE_PATTERN );
     INIT_PATTERNS.put(TYPE_JAVA_EXP, INIT_JAVA_EXP_PATTERN);
     INIT_PATTERNS.put(TYPE_BYTE, INIT_BYTE_PATTERN);
     INIT_PATTERNS.put(TYPE_SHORT, INIT_SHORT_PATTERN);
     INIT_PATTERNS.put(TYPE_CHARACTER, INIT_CHARACTER_PATTERN);
   }

   /**
    * Holds one of the TYPE_SET names; the constructors and setObjectType reject any other.
    */
   private String objectType;
   /**
    * The value in text form, parsed only when isValid or getObject needs it.
    */
   private String objectValue;


}
