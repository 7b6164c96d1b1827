/*
 * Supplies configurable beans for a web context by adding the lookup of that context's classes
 * root folder.
 */
package com.sun.jato.tools.sunone.component;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ClassesRootDataFolder;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;

public class ConfigurableBeanLookup extends LookupBase {
    
    public ConfigurableBeanLookup(JatoWebContextCookie jatoWebContextCookie) {
        super(jatoWebContextCookie);
    }

    public void handleEnsureInitialized() {
        DataObject classesRootDO = null;
        // If the classes root cannot be resolved, the error is reported and the DataObject stays
        // null, which falls into the else branch below.
        try {
            FileObject classesBase = 
                getJatoWebContextCookie().getClassesBase().getRoot();
            classesRootDO = DataObject.find(classesBase);
        }
        catch (IOException ex) {
            Debug.errorManager.notify(ex);
        }
        // Only a ClassesRootDataFolder provides a lookup to add; any other result adds nothing,
        // and with assertions enabled it raises an AssertionError naming the type found.
        if (classesRootDO instanceof ClassesRootDataFolder) {
            addApplicationLookup(
                ((ClassesRootDataFolder)classesRootDO).getLookup());
        }
        else {
            assert 
                false:
                    "DataObject for /WEB-INF/classes folder was not of " + 
                    "expected type " + ClassesRootDataFolder.class.getName() + 
                    "; was type " + 
                    (classesRootDO!=null? classesRootDO.getClass().getName():
                        "null");
        }
    }
}
