/*
 * Wizard data for a web service model. On top of the base model data, it holds the package, base
 * name and extension of the local WSDL file. It exposes the model name as the client name and the
 * destination folder as the package folder, and can log all of these. validate and cleanUp do
 * nothing.
 */
package com.sun.jato.tools.sunone.ui.model.webservice;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.ui.model.ModelWizardDataBase;

import java.io.IOException;

import org.openide.loaders.DataFolder;

public class WSWizardData extends ModelWizardDataBase{
    public WSWizardData() {
        super();
    }

    public WSWizardData(ModelWizardData modelWizardData) {
        super(modelWizardData);
    }

    public void validate() throws IllegalStateException {
    }

    public void cleanUp() {}

    public void dump() {
        // Every failure while logging, such as an IOException from getPackageFolder, goes to the
        // error manager instead of being thrown.
        try {
            Debug.verboseWithin(this, "dump");
            Debug.debug(this, "ClientName="+getClientName());

            // getPackageFolder is called twice here, once for the null check and once for the
            // name.
            if (null != getPackageFolder())
                Debug.debug(this, "PackageFolder Name="+getPackageFolder().getPrimaryFile().getPackageNameExt('.','.'));
            else
                Debug.debug(this, "PackageFolder Name=  NULL");

            Debug.debug(this, "localWSDLFilePackage="+localWSDLFilePackage);
            Debug.debug(this, "localWSDLFileName="+localWSDLFileName);
            Debug.debug(this, "localWSDLFileExt="+localWSDLFileExt);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }

    /** Returns the user entered webservice client name. */
    public String getClientName() {
        return getModelName();
    }

    public DataFolder getPackageFolder() throws IOException {
        return getDestinationPackageFolder();
    }

    public String getLocalWSDLFileName() {
        return localWSDLFileName;
    }

    public void setLocalWSDLFileName(String wsdlFileName) {
        this.localWSDLFileName = wsdlFileName;
    }

    public String getLocalWSDLFileExt() {
        return localWSDLFileExt;
    }

    public void setLocalWSDLFileExt(String wsdlFileExt) {
        this.localWSDLFileExt = wsdlFileExt;
    }

    public String getLocalWSDLFilePackage() {
        return localWSDLFilePackage;
    }

    public void setLocalWSDLFilePackage(String wsdlFilePackage) {
        this.localWSDLFilePackage = wsdlFilePackage;
    }


    /**
     * The three parts of the local WSDL file's location, in the form WSModelGenerator passes to
     * Repository.find: package, base name and extension. All are null until set.
     */
    private String localWSDLFilePackage;
    private String localWSDLFileName;
    private String localWSDLFileExt;
}
