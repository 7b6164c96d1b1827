package com.sun.jato.tools.sunone.ui.common;

import java.io.IOException;
import java.io.OutputStream;

import org.openide.loaders.DataObject;
import org.openide.text.DataEditorSupport;
import org.openide.util.NbBundle;

/**
 * Editor environment for {@link ReadOnlyDataEditorSupport}: the document is
 * read from the data object's primary file, and any attempt to write it back
 * is refused.
 *
 */
public class ReadOnlyDataEditorEnv extends DataEditorSupport.Env {

    /**
     * @param obj the DataObject whose primary file is shown
     */
    public ReadOnlyDataEditorEnv(DataObject obj) {
        super(obj);
    }

    /**
     * @throws IOException always, since the file is shown read-only
     */
    public OutputStream outputStream() throws IOException {
        // Every save through this environment ends here, before any byte is written, with a
        // localized message naming the file so the user sees which document was refused.
        throw new IOException(NbBundle.getMessage(ReadOnlyDataEditorEnv.class,
            "ERR_ReadOnlyDataEditorEnv_ReadOnly", getFile().getNameExt())); //NOI18N
    }
}
