/*
 * A serializable JavaBean that holds a name, line items, maps, a list, Class values, colors and
 * many primitive, boxed and array properties, each reached through a getter and a setter. Only
 * setName and setSampleProperty2 report changes. They fire events through a PropertyChangeSupport
 * that listeners join with addPropertyChangeListener, and every other setter just stores its
 * value. The numbers property keeps its values in an internal list, which is read and written both
 * as a whole array and by index. The static getTestBean builds a filled-in instance.
 */
package com.sun.jato.tools.sunone._temp.beans;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FooContainerBean implements Serializable {

    private static final String PROP_SAMPLE_NAME = "Name";
    private static final String PROP_SAMPLE_PROPERTY2 = "SampleProperty2";
    private static final String PROP_SAMPLE_PROPERTY3 = "SampleProperty3";

    private String name;
    private String sampleProperty2;

    /**
     * Holds the caller's array itself, not a copy. setLineItems fires no event and does not set
     * each item's parent.
     */
    private FooLineItemBean[] lineItems;

    private Map testMap;
    private HashMap testHashMap;
    private List testList;

    private Class type;
    private Class type2;

    private Color[] colors;

    private int[] intArray;
    private char[] charArray;
    private boolean[] boolArray;
    private Boolean[] booleanArray;
    private Character[] characterArray;
    private char charVal;
    private String[] stringArray;
    private int intVal;
    private boolean boolVal;
    private Integer integerVal;
    private Object objectVal;
    private Object[] objectArray;

    /**
     * Transient, so it is not written with the bean. The constructor and readObject assign it.
     */
    private transient PropertyChangeSupport propertySupport;

    public FooContainerBean() {
        propertySupport = new PropertyChangeSupport(this);
    }

    /**
     * Java serialization calls this in place of plain field reading. defaultReadObject must run
     * first to restore the non-transient fields. The PropertyChangeSupport is then rebuilt,
     * because the transient field comes back null; without it, setName would throw
     * NullPointerException. Listeners added before the bean was written are not restored.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        propertySupport = new PropertyChangeSupport(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        String oldValue = name;
        name = value;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null. Setting "A" over "A" notifies no one, but null over null still fires.
        propertySupport.firePropertyChange(PROP_SAMPLE_NAME, oldValue, name);
    }
    
    public String getSampleProperty2 () {
        return this.sampleProperty2;
    }
    
    public void setSampleProperty2 (String value) {
        String oldValue = sampleProperty2;
        sampleProperty2 = value;
        propertySupport.firePropertyChange (PROP_SAMPLE_PROPERTY2, oldValue, sampleProperty2);
    }

    /**
     * Getter for property lineItems.
     * @return Value of property lineItems.
     */
    public FooLineItemBean[] getLineItems () {

        return lineItems;
    }

    /**
     * Setter for property lineItems.
     * @param value New value of property lineItems.
     */
    public void setLineItems (FooLineItemBean[] value) {

        this.lineItems = value;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }
    
    public void setTestMap (Map value) {
        this.testMap = value;
    }
    
    public Map getTestMap () {
        return this.testMap;
    }
    
    public void setTestHashMap (HashMap value) {
        this.testHashMap = value;
    }
    
    public HashMap getTestHashMap () {
        return this.testHashMap;
    }
    
    public void setParameters (List value) {
        this.testList = value;
    }
    
    public List getParameters () {
        return this.testList;
    }
    
    public void setType (Class value) {
        this.type = value;
    }
    
    public Class getType () {
        return this.type;
    }
    
    public void setType2 (Class value) {
        this.type2 = value;
    }
    
    public Class getType2 () {
        return this.type2;
    }

    public void setColors (Color[] value) {
        this.colors = value;
    }
    public Color[] getColors () {
        return this.colors;
    }


    /**
     * Builds a new array from the list on each call, so changing the returned array does not
     * change the bean. With numbers [1,2,3,4] it returns an array of length 4.
     */
    public Integer[] getNumbers () {
        return (Integer[]) numbers.toArray(new Integer[0]);
    }

    /**
     * Clears the list first, then copies the array's elements into it, so later changes to the
     * caller's array are not seen. A null array makes Arrays.asList throw NullPointerException
     * after the clear, which leaves the list empty.
     */
    public void setNumbers (Integer[] value) {
        numbers.clear();
        numbers.addAll(Arrays.asList(value));
    }

    /**
     * LinkedList.get walks the nodes from the nearer end. An index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public Integer getNumbers (int index) {
        return (Integer) numbers.get(index);
    }

    /**
     * Replaces the element at the index. With [1,2,3] and index 1, value 9 gives [1,9,3]. Throws
     * IndexOutOfBoundsException for an index outside 0 to size-1.
     */
    public void setNumbers (int index, Integer value) {
        numbers.set(index, value);
    }

    /**
     * @return the intArray
     */
    public int[] getIntArray() {
        return intArray;
    }

    /**
     * @param value the intArray to set
     */
    public void setIntArray(int[] value) {
        this.intArray = value;
    }

    public char[] getCharArray () {
        return charArray;
    }

    public void setCharArray (char[] value) {
        this.charArray = value;
    }
    
    public Character[] getCharacterArray() {
        return characterArray;
    }

    public void setCharacterArray(Character[] value) {
        this.characterArray = value;
    }
    
    public boolean[] getBoolArray () {
        return boolArray;
    }

    public void setBoolArray (boolean[] value) {
        this.boolArray = value;
    }
    
    public Boolean[] getBooleanArray() {
        return booleanArray;
    }

    public void setBooleanArray(Boolean[] value) {
        this.booleanArray = value;
    }


    public String[] getStringArray () {
        return stringArray;
    }

    public void setStringArray (String[] value) {
        this.stringArray = value;
    }
    
     public int getIntVal() {
        return intVal;
    }

    public void setCharVal(char charVal) {
        this.charVal = charVal;
    }

    public char getCharVal() {
        return charVal;
    }

    public void setBoolVal(boolean value) {
        this.boolVal = value;
    }

    public boolean getBoolVal() {
        return boolVal;
    }

    public void setIntVal(int intVal) {
        this.intVal = intVal;
    }

    public Integer getIntegerVal() {
        return integerVal;
    }

    public void setIntegerVal(Integer integerVal) {
        this.integerVal = integerVal;
    }

    public Object getObject() {
        return objectVal;
    }

    public void setObject(Object object) {
        this.objectVal = object;
    }

    public Object[] getObjectArray() {
        return objectArray;
    }

    public void setObjectArray(Object[] value) {
        this.objectArray = value;
    }
    
    /**
     * Declared after the methods, but like every field initialiser it runs before the constructor
     * body, so the numbers methods find a list. Both setNumbers methods put only Integer values in
     * it, and the casts in the getters rely on that.
     */
    private List numbers = new LinkedList();

    
    /**
     * Sets the name, numbers [1,2,3,4], strings "one" to "four", intArray {1,2,34}, intVal 55 and
     * integerVal 33. Every other field keeps its default of null, zero or false. setName fires
     * here with no listeners attached, so nothing is notified.
     */
    public static FooContainerBean getTestBean() {
        FooContainerBean testBean = new FooContainerBean();
        testBean.setName("SAMPLE TEST BEAN");
        Integer[] integerArray = new Integer[] {new Integer(1), new Integer(2), new Integer(3), new Integer(4)};
        testBean.setNumbers(integerArray);
        String[] stringArray = new String[] {"one", "two", "three", "four"};
        testBean.setStringArray(stringArray);
        int[] intArray = new int[] {1,2,34};
        testBean.setIntArray(intArray);
        testBean.setIntVal(55);
        testBean.setIntegerVal(new Integer(33));
        return testBean;
    }
}
