package com.sun.jato.tools.sunone.ui.model.other;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.ui.model.ModelWizardDataBase;

/**
 * The <code>ModelWizardData</code> for other models.
 */
public class OtherModelWizardData extends ModelWizardDataBase {

    /**
     * Constructor with a <code>ModelWizardData</code>.
     */
    public OtherModelWizardData(ModelWizardData modelWizardData) {

        // Holds no state of its own beyond what the base class keeps.
        super(modelWizardData);
    }

    /**
     * Nothing for now.  See base class.
     */
    public void validate() throws IllegalStateException {
    }

    /**
     * Has no resources of its own to release.
     */
    public void cleanUp() {
    }

    /**
     * Only logs the call for now.  See base class.
     */
    public void dump() {

        Debug.verboseWithin(this, "dump");
    }
}
