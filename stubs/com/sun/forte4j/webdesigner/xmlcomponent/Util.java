/* Stand-in for the IDE web-service designer's com.sun.forte4j.webdesigner.xmlcomponent.Util: only the members this module calls. */
package com.sun.forte4j.webdesigner.xmlcomponent;

import org.openide.loaders.DataFolder;

public class Util {
    /** Whether the folder holds a file NAME.EXT. */
    public static boolean existsInFolder(DataFolder folder, String name, String ext) {
        return folder != null && folder.getPrimaryFile().getFileObject(name, ext) != null;
    }
}
