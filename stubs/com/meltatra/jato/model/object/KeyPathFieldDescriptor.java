/* Stand-in for the framework's com.meltatra.jato.model.object.KeyPathFieldDescriptor: only the members the tools call. */
package com.meltatra.jato.model.object;

import com.meltatra.jato.model.ModelFieldDescriptor;

/** An object-adapter model field read through a key path. */
public class KeyPathFieldDescriptor extends ModelFieldDescriptor {
    private String keyPath;

    public KeyPathFieldDescriptor() {
    }

    public String getKeyPath() { return keyPath; }
    public void setKeyPath(String value) { keyPath = value; }
}
