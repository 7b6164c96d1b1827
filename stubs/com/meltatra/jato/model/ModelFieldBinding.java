/* Stand-in for the framework's com.meltatra.jato.model.ModelFieldBinding: only the members the tools call. */
package com.meltatra.jato.model;

/** Names the model fields a view reads its value from and writes it to. */
public class ModelFieldBinding {
    private String readFieldName;
    private String writeFieldName;

    public ModelFieldBinding() {
    }

    public ModelFieldBinding(String fieldName) {
        this(fieldName, fieldName);
    }

    public ModelFieldBinding(String readFieldName, String writeFieldName) {
        this.readFieldName = readFieldName;
        this.writeFieldName = writeFieldName;
    }

    public String getReadFieldName() { return readFieldName; }
    public void setReadFieldName(String value) { readFieldName = value; }
    public String getWriteFieldName() { return writeFieldName; }
    public void setWriteFieldName(String value) { writeFieldName = value; }
}
