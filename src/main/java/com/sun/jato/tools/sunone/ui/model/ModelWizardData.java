/*
 * Holds the state that one run of the model wizard collects: model name, package, target file
 * system and folder, wizard mode, component info and the per-mode sub-data objects. In finish, the
 * wizard mode chooses which ModelGenerator builds the model, and that generator reads everything
 * else back from this object. The database-schema and other sub-data are created lazily on first
 * access. The web-service generator and web-service sub-data are loaded by class name. When those
 * classes are unavailable, finish returns without generating and the sub-data getter returns null.
 * cleanUp clears the sub-data and resets name, package and target folder to null.
 */
package com.sun.jato.tools.sunone.ui.model;

import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.JatoAppsNode;
import com.sun.jato.tools.sunone.ui.model.db.DBSchemaWizardData;
import com.sun.jato.tools.sunone.ui.model.db.QueryModelGenerator;
import com.sun.jato.tools.sunone.ui.model.db.StoredProcModelGenerator;
import com.sun.jato.tools.sunone.ui.model.other.OtherModelGenerator;
import com.sun.jato.tools.sunone.ui.model.other.OtherModelWizardData;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;

public class ModelWizardData implements Serializable {

    /**
     * The is...Model checks compare the stored mode against these constants with ==, which
     * compares references. Passing these constants, or the same interned literals, makes the
     * checks match.
     */
    public static final String WEBSERVICE_MODE = "webservice";

    public static final String DATABASE_MODE = "database";

    public static final String STORED_PROC_MODE = "storedproc";

    /**
     * finish has no branch for this mode, so it reaches the default path and generates nothing.
     */
    public static final String JCA_MODE = "jca";

    public static final String OTHER_MODE = "other";

    private JatoWebContextObject jatoAppContext = null;

    private String modelName;

    private String moduleName;

    private String packageName;

    private FileSystem targetFileSystem;

    private DataFolder targetFolder;

    private String dataLoaderClassName;

    private OtherModelWizardData otherModelWizardData;

    private JatoModelWizardIterator wizardIterator;

    private DBSchemaWizardData dbSchemaWizardData;

    private TemplateWizard wiz;

    private ModelWizardDataBase wsWizardData;

    /**
     * Holds the current mode. It stays null until setWizardMode is called, and with null finish
     * generates nothing.
     */
    private String WIZARD_MODE = null;

    private JatoAppsNode appsNode = null;

    /**
     * ModelGenerator.objModelCreate casts this to ModelComponentInfo, so generation needs that
     * type here.
     */
    private ExtensibleComponentInfo extensibleComponentInfo = null;

    public ModelWizardData(JatoModelWizardIterator wizardIterator) {
        setWizardIterator(wizardIterator);
    }

    /**
     * Logs the naming fields and, when present, the file system's display name and the target
     * folder's dotted package path. Null values are logged as such rather than dereferenced.
     */
    public void dump() {
        Debug.verboseWithin(this, "dump");
        Debug.debug(this, "\tModelName=" + getModelName());
        Debug.debug(this, "\tModuleName=" + getModuleName());
        Debug.debug(this, "\tPackageName=" + getPackageName());
        if (null != getTargetFileSystem()) {
            Debug.debug(this, "\tFileSystem Name is=" + getTargetFileSystem().getDisplayName());
        } else {
            Debug.debug(this, "\tFileSystem Name is= null");
        }
        if (null != getTargetFolder()) {
            Debug.debug(this, "\tTarget Folder Name="
                    + getTargetFolder().getPrimaryFile().getPackageNameExt('.', '.'));
        } else {
            Debug.debug(this, "\tTarget Folder= NULL");
        }
    }

    /**
     * Selects the generator for the current mode and returns whatever its generate returns. Every
     * path that runs no generator returns a set holding only null.
     */
    public Set finish() {
        Debug.verboseWithin(this, "finish");
        ModelGenerator generator = null;
        if (isQueryModel()) {
            generator = new QueryModelGenerator(this);
        } else if (isWebServicesModel()) {
            try {
                // The web-service generator is loaded by name. A null class is turned into
                // ClassNotFoundException, so it is reported through the same catch as other load
                // failures.
                Class c = ClassUtil.loadClass("com.sun.jato.tools.sunone.ui.model.webservice.WSModelGenerator");
                if (null == c) {
                    throw new ClassNotFoundException("com.sun.jato.tools.sunone.ui.model.webservice.WSModelGenerator");
                }
                // newInstance uses the no-arg constructor, which leaves the generator's wizard
                // data unset. That is why setModelWizardData is called after the try.
                generator = (ModelGenerator) c.newInstance();
            } catch (Exception e) {
                Debug.errorManager.notify(e);
                return (Collections.singleton(null));
            }
            generator.setModelWizardData(this);
        } else if (isStoredProcModel()) {
            generator = new StoredProcModelGenerator(this);
        } else if (isOtherMode()) {
            generator = new OtherModelGenerator(this);
        } else {
            return (Collections.singleton(null));
        }
        return (generator.generate());
    }

    /**
     * The database and other sub-data getters create their objects on demand, so they are never
     * null here. The web-service part can be null when its class is not loaded.
     */
    public void cleanUp() {
        getDbSchemaWizardData().cleanUp();
        if (null != getWsWizardData()) {
            getWsWizardData().cleanUp();
        }
        getOtherModelWizardData().cleanUp();
        setModelName(null);
        setPackageName(null);
        setTargetFolder(null);
    }

    public boolean isQueryModel() {
        if (WIZARD_MODE == DATABASE_MODE)
            return true;
        return false;
    }

    public boolean isStoredProcModel() {
        if (WIZARD_MODE == STORED_PROC_MODE)
            return true;
        return false;
    }

    public boolean isWebServicesModel() {
        if (WIZARD_MODE == WEBSERVICE_MODE)
            return true;
        return false;
    }

    public boolean isOtherMode() {
        if (WIZARD_MODE == OTHER_MODE)
            return true;
        return false;
    }

    /**
     * Created on the first call and reused after that. getDbSchemaWizardData follows the same lazy
     * pattern.
     */
    public ModelWizardDataBase getOtherModelWizardData() {
        if (null == otherModelWizardData) {
            otherModelWizardData = new OtherModelWizardData(this);
        }
        return (otherModelWizardData);
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return this.modelName;
    }

    protected void setWizardIterator(JatoModelWizardIterator wizardIterator) {
        this.wizardIterator = wizardIterator;
    }

    public JatoModelWizardIterator getWizardIterator() {
        return this.wizardIterator;
    }

    protected void setTemplateWizard(TemplateWizard wiz) {
        this.wiz = wiz;
    }

    public TemplateWizard getTemplateWizard() {
        return this.wiz;
    }

    public JatoAppsNode getAppsNode() {
        return appsNode;
    }

    public void setAppsNode(JatoAppsNode jan) {
        appsNode = jan;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public FileSystem getTargetFileSystem() {
        return targetFileSystem;
    }

    public void setTargetFileSystem(FileSystem targetFileSystem) {
        this.targetFileSystem = targetFileSystem;
    }

    public DataFolder getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(DataFolder targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getDataLoaderClassName() {
        return dataLoaderClassName;
    }

    public void setDataLoaderClassName(String dataLoaderClassName) {
        this.dataLoaderClassName = dataLoaderClassName;
    }

    public ModelWizardDataBase getDbSchemaWizardData() {
        if (null == dbSchemaWizardData) {
            dbSchemaWizardData = new DBSchemaWizardData(this);
        }
        return (dbSchemaWizardData);
    }

    /**
     * When loading or instantiating fails, the field stays null and null is returned, so each
     * later call tries the load again. The failure is reported only when Debug allows it for this
     * class.
     */
    public ModelWizardDataBase getWsWizardData() {
        if (null == wsWizardData) {
            try {
                Class c = ClassUtil.loadClass("com.sun.jato.tools.sunone.ui.model.webservice.WSWizardData");
                if (null == c) {
                    throw new ClassNotFoundException("com.sun.jato.tools.sunone.ui.model.webservice.WSWizardData");
                }
                wsWizardData = (ModelWizardDataBase) c.newInstance();
            } catch (Exception e) {
                if (Debug.isAllowed(ModelWizardData.class))
                    Debug.errorManager.notify(e);
                return null;
            }
            // Reflective creation goes through the no-arg constructor, so the back-reference to
            // this object is attached here.
            wsWizardData.setModelWizardData(this);
        }
        return (wsWizardData);
    }

    /**
     * Accepts any String. Only the four mode constants with a branch in finish lead to generation.
     */
    public void setWizardMode(String mode) {
        WIZARD_MODE = mode;
    }

    public String getWizardMode() {
        return WIZARD_MODE;
    }

    public void setExtensibleComponentInfo(ExtensibleComponentInfo exInfo) {
        this.extensibleComponentInfo = exInfo;
    }

    /**
     * if this is a model something along the lines of executingmodelcomponentinfo 
     * or modelcomponentinfo, set it in 
     */
    public ExtensibleComponentInfo getExtensibleComponentInfo() {
        return this.extensibleComponentInfo;
    }

    public void setApplicationContext(JatoWebContextObject appContext) {
        this.jatoAppContext = appContext;
    }

    public JatoWebContextObject getApplicationContext() {
        return this.jatoAppContext;
    }
}
