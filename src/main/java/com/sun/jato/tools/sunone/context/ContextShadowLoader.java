package com.sun.jato.tools.sunone.context;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/** A loader for jato web context shadow objects.
 */
public class ContextShadowLoader extends DataLoader {

    /**
     * A fixed value keeps serialized loader state compatible across rebuilds.
     */
    private static final long serialVersionUID = 100000000000L;

    /** Standard name of shadow files.
     */
    public static final String SHADOW_FILE = "JatoWebApp"; // NOI18N

    /** Standard extension of shadow files.
     */
    public static final String SHADOW_EXT = "jatoWarImage"; // NOI18N

    /** Constructor. 
     */
    public ContextShadowLoader() {
        // The representation class name tells the loader system which data object type this loader
        // produces.
        super( ContextShadow.class.getName() );
    }

    /** Find a recognized object. Recognizes files with the extension <code>SHADOW_EXT</code>.
     */
    public DataObject handleFindDataObject(FileObject fileObject, DataLoader.RecognizedFiles recognizedFiles) throws
    IOException {
        DataObject result = null;
        // Only valid files with the shadow extension are considered; everything else is left to
        // other loaders.
        if( fileObject.hasExt(SHADOW_EXT)  && fileObject.isValid() ) {
            try {
                DataObject origDataObject =
                        ContextShadow.deserialize0( fileObject ); // protected access in superclass
                // When deserialization returns null, the file is still marked recognized below, so
                // no other loader claims it, and no object is created.
                if( origDataObject != null ) {
                    result = new ContextShadow(fileObject, origDataObject, this);
                }
                // Skipped on FileNotFoundException, so a shadow of a missing file stays unclaimed.
                recognizedFiles.markRecognized(fileObject);
            }
            catch( FileNotFoundException fnfe ) {
                // just a shadow for non-existing file - safe to ignore
                result = null;
            }
        }
        return result;
    }

    // Bean stuff:
    protected String defaultDisplayName() {
        // The display name comes from the package resource bundle under this key.
        return NbBundle.getBundle(ContextShadowLoader.class).getString("LBL_ContextShadowLoader_Name");
    }
    protected SystemAction[] defaultActions() {
        // An empty array: the loader offers no actions.
        return new SystemAction[] {
        };
    }
}
