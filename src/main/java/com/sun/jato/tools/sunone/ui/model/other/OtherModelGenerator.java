package com.sun.jato.tools.sunone.ui.model.other;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.ModelGenerator;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;

/**
 * This generator pertains to other model types.
 */
public class OtherModelGenerator extends ModelGenerator {

    /**
     * Default constructor.
     */
    public OtherModelGenerator() {
    }

    /**
     * Constructor with a <code>ModelWizardData</code>.
     * We pass it up to the base class.
     * @param modelWizardData The <code>ModelWizardData</code>.
     */
    public OtherModelGenerator(ModelWizardData modelWizardData) {

        // Adds no generation behaviour of its own. Everything comes from ModelGenerator.
        super(modelWizardData);

        Debug.verboseWithin(this, "constructor");
    }
}
