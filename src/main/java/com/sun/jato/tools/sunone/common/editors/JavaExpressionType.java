package com.sun.jato.tools.sunone.common.editors;

/**
 *  Simple object, wrapper for a string that holds a java expression.
 */
public class JavaExpressionType {
    
    
    
    //-------------------------------------------------------------------------
    //  Member Variables
    //-------------------------------------------------------------------------
    /**
     *  The internal java expression, in standard Java expression format.
     */
    private String expression;




    //-------------------------------------------------------------------------
    //  Constructors
    //-------------------------------------------------------------------------
    /**
     *  Default constructor.
     */
    public JavaExpressionType() {
        
    }
    
    
    
    
    /**
     *  Conversion constructor.
     *  <p>
     *  @param  expression  The java expression, in java expression format.
     */
    public JavaExpressionType(String expression) {
        // The expression is stored as given, with no parsing, validation or quoting; null is
        // accepted.
        this.expression = expression;
        
    }
    
    
    
    
    //-------------------------------------------------------------------------
    //  Methods
    //-------------------------------------------------------------------------
    /**
     *  Gets a string representation of the expression.
     *  <p>
     *  @return  The java expression, in Java expression format.
     */
    public String toString() {
        // Returns null when no expression has been set, which differs from the usual contract that
        // toString returns a non-null string.
        return this.getExpression();
    }
    
    
    
    
    /**
     *  Gets the current java expression, as an unwrapped string.
     *
     *  @return  Expression in Java expression string format.
     */
    public String getExpression() {
        return this.expression;
    }


    
    
    /**
     *  Updates the current java expression, as an unwrapped string.
     *
     *  @param  value  Java String of the source expression. No quotes.
     */
    public void setExpression(String value) {
        this.expression = value;
    }

    
    
    
    /**
     *  Utility for converting a string into one of these value objects. Simply
     *  returns a new expression object.
     *  <p>
     *  @return  Expression object representing the given java source string.
     */
    public static JavaExpressionType valueOf(String val) {
        // Static valueOf(String) lets this type be built from text through the usual valueOf
        // convention; every call creates a new instance.
        return new JavaExpressionType(val);
    }
}
