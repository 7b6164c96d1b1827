/*
 * Produces a model definition file, with extension "wsmodel", from a local WSDL file. generate()
 * finds the WSDL named in the wizard data and has a JaxRpcBridge write a client descriptor and
 * generate JAX-RPC stubs. buildJaxStubs stores the generated package, service, stub and port
 * names, plus a Configuration read from the stub, in instance fields. The overrides
 * getConfigProperties and getModelOperations turn that stored state into config properties and
 * model operations, so they depend on buildJaxStubs having run first. If the WSDL is not found,
 * the configuration stays null and both return empty arrays.
 */
package com.sun.jato.tools.sunone.ui.model.webservice;

import com.meltatra.jato.model.object.KeyMappings;
import com.meltatra.jato.model.object.KeyTypeMappings;
import com.meltatra.jato.model.object.Operation;
import com.meltatra.jato.model.object.Operations;
import com.meltatra.jato.model.ws.JaxRpcStubFactory;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.ModelGenerator;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.ui.model.webservice.jaxrpc.JaxRpcBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.src.MethodElement;

/** 
 * Generates a web service model based on the Jato Part model.
 */
public class WSModelGenerator extends ModelGenerator {

    public WSModelGenerator() {
    }

    /**
     * Constructor - construct this object with the WizardData object
     * @see com.sun.jato.tools.sunone.ui.model.ModelWizardData
     */
    public WSModelGenerator(ModelWizardData modelWizardData) {
        super(modelWizardData);

        Debug.verboseWithin(this, "constructor");
    }

    /**
     * Fixed extension for the definition file this generator writes.
     */
    protected String getDefintionFileExtenion() {
        return "wsmodel";
    }

    /**
     * generate the jato model file, and all associated files
     */
    public Set generate() {
        ModelWizardData data = getModelWizardData();
        // The cast assumes the wizard data carries a WSWizardData; any other type throws
        // ClassCastException here.
        WSWizardData wsdata = (WSWizardData) data.getWsWizardData();

        String wsdlName = wsdata.getLocalWSDLFileName();
        String wsdlExt = wsdata.getLocalWSDLFileExt();
        String wsdlPackageName = wsdata.getLocalWSDLFilePackage();

        // find the local WSDL file and build the stubs from it
        FileObject fo = Repository.getDefault().find(wsdlPackageName, wsdlName, wsdlExt);
        if (fo != null) {
            // Fills the JAX-RPC name fields and the Configuration; any failure surfaces as a
            // RuntimeException and stops generate before the superclass step.
            buildJaxStubs(fo);
        }

        // do the normal genaration steps overriding the abstract class methods
        return super.generate();
    }


    /**
     * Gets the model configuration properties.
     * @return the configuration properties
     */
    protected ConfigProperty[] getConfigProperties() {
        // Without a configuration from buildJaxStubs there is nothing to describe, so an empty
        // array is returned rather than null.
        if (getConfiguration() == null) {
            return new ConfigProperty[0];
        }
        // The result holds four single-entry ConfigProperty objects in a fixed order: object type
        // name, key type mappings, key mappings, object factory.
        List configProperties = new ArrayList();

        // a Jato Object Type
        ConfigProperty configProperty = new ConfigProperty();
        // A failing put is only reported; the property is still added to the list, possibly
        // without its value.
        try {
            configProperty.put("objectTypeName", getConfiguration().fullClassName);
        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
        }
        configProperties.add(configProperty);

        // key type mappings
        configProperty = new ConfigProperty();
        try {
            configProperty.put("keyTypeMappings", getConfiguration().keyTypeMappings);
        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
        }
        configProperties.add(configProperty);

        // key mappings
        configProperty = new ConfigProperty();
        try {
            configProperty.put("keyMappings", getConfiguration().keyMappings);
        } catch (Exception ex) {
            Debug.debugNotify(ex);
        }
        configProperties.add(configProperty);

        // JaxRpcStubFactory/ObjectFactory ....
        String id = getConfiguration().fullClassName;
        Debug.verboseDebug(this, this, "getConfigProperties", id, "stub ["+id+"]");
        String stubTypeName = getJaxRpcStubName();
        Debug.verboseDebug(this, this, "getConfigProperties", id, "stubTypeName ["+stubTypeName+"]");
        String stubTypePackageName = getJaxRpcPackageName();
        Debug.verboseDebug(this, this, "getConfigProperties", id, "stubTypePackageName ["+stubTypePackageName+"]");
        // The service class is qualified with the stub package, e.g. package a.b.c and service
        // Foo_Impl give a.b.c.Foo_Impl.
        String serviceImplClassName = (getJaxRpcPackageName()+'.'+getJaxRpcServiceName());
        Debug.verboseDebug(this, this, "getConfigProperties", id, "serviceImplClassName ["+serviceImplClassName+"]");
        String portFactoryMethodName = getJaxRpcPortName();
        Debug.verboseDebug(this, this, "getConfigProperties", id, "portFactoryMethodName ["+portFactoryMethodName+"]");
        configProperty = new ConfigProperty();
        // The factory records the service implementation class and the port method name, both
        // found from the service interface in buildJaxStubs.
        JaxRpcStubFactory factory = new JaxRpcStubFactory();
        factory.setServiceImplClassName(serviceImplClassName);
        factory.setPortFactoryMethodName(portFactoryMethodName);
        try {
            configProperty.put("objectFactory", factory);
        } catch (Exception ex) {
            Debug.debugNotify(ex);
        }
        configProperties.add(configProperty);

        // return the properties
        return (ConfigProperty[]) configProperties.toArray(
                new ConfigProperty [configProperties.size()]);
    }

    /**
     * Gets the SunONE Part operations from the stub configuration.
     * @return the array of SunONE Part operations
     */
    protected ModelOperation[] getModelOperations() {
        // A missing configuration and missing operations both yield an empty array.
        if ((getConfiguration() == null) || (getConfiguration().operations == null)) {
            return new ModelOperation[0];
        }

        Operation[] operations = getConfiguration().operations.getOperations();
        List modelOperations = new ArrayList();

        for (int count = 0; count < operations.length; count++) {
            ModelOperation operation = new ModelOperation();
            // The operation name becomes the model operation id; names are not checked, so
            // duplicate names give duplicate ids.
            operation.setModelOperationId(operations[count].getName());
            StoredObject storedObject = new StoredObject();
            try {
                // If storing fails, the operation is still added, but without a stored object.
                storedObject.value(operations[count]);
                operation.setStoredObject(storedObject);
            } catch (Exception ex) {
                Debug.debugNotify(ex);
            }
            modelOperations.add(operation);
        }

        return (ModelOperation[]) modelOperations.toArray(
                new ModelOperation [modelOperations.size()]);
    }

    ////////////////////////////////////////////////////////////////////////////
    // JaxRPC methods !!!

    /**
     * Generates the JAX-RPC stubs for the given WSDL file and reads the
     * model configuration from the generated stub.
     */
    protected void buildJaxStubs(final FileObject theWsdlDataObject) {
        try {

            // A new bridge is made on each call. The order createWSCFile, generateFiles,
            // findService is required because each step reads what the previous one wrote.
            bridge = new JaxRpcBridge((WSWizardData) getModelWizardData().getWsWizardData(), theWsdlDataObject);
            bridge.createWSCFile();
            bridge.generateFiles();

            // The service is the generated *_Impl class, and the first method of its interface is
            // the port getter. The stub is the file named by that method's return type, in the
            // same folder as the service.
            FileObject serviceFO = bridge.findService();
            MethodElement serviceMethod = bridge.getServiceMethod(serviceFO);
            FileObject stubFO = bridge.getStub(serviceFO, serviceMethod);
            // The package comes from the stub's folder, e.g. a stub in folder a/b/c gives a.b.c.
            setJaxRpcPackageName(stubFO.getParent().getPackageName('.'));
            setJaxRpcServiceName(serviceFO.getName());
            setJaxRpcStubName(stubFO.getName());
            // getName() returns an Identifier; its own getName() gives the plain method name.
            setJaxRpcPortName(serviceMethod.getName().getName());
            setConfiguration(bridge.readStubFile(stubFO));
        } catch (Exception ex) {
            // Checked failures are wrapped so generate() need not declare them.
            throw new RuntimeException(ex);
        }
    }

    protected void setJaxRpcPackageName(String packageName) {
        _packageName = packageName;
    }
    protected String getJaxRpcPackageName() {
        return _packageName;
    }

    protected void setJaxRpcServiceName(String serviceName) {
        _serviceName = serviceName;
    }
    protected String getJaxRpcServiceName() {
        return _serviceName;
    }

    protected void setJaxRpcStubName(String stubName) {
        _stubName = stubName;
    }
    protected String getJaxRpcStubName() {
        return _stubName;
    }

    protected void setJaxRpcPortName(String portName) {
        _portName = portName;
    }
    protected String getJaxRpcPortName() {
        return _portName;
    }

    protected void setConfiguration(Configuration config) {
        _config = config;
    }
    protected Configuration getConfiguration() {
        return _config;
    }

    /**
     * Returns a name, based on existingName, that no file with existingExt in the folder already
     * uses.
     */
    private String getFreeWsdlFileName(final DataFolder targetDataFolder, final String existingName, final String existingExt) {
        return FileUtil.findFreeFileName(targetDataFolder.getPrimaryFile(), existingName, existingExt);
    }


    ///////////////////////////////////////////////////////////////////////////////////
    ///////////////////// static Inner Classes ///////////////////////////////////////
    static public class Configuration {
        /**
         * Set by the stub reader; used as the objectTypeName property and as the id in debug
         * output.
         */
        public String fullClassName;
        /**
         * The collections start empty rather than null, so getConfigProperties has a value to
         * store for each key.
         */
        public KeyTypeMappings keyTypeMappings = new KeyTypeMappings();
        public KeyMappings keyMappings = new KeyMappings();
        public Operations operations = new Operations();
    }
    ///////////////////// static Inner Classes ///////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////////////
    //////////////////////// member variables /////////////////////////////////////////
    private String _packageName = null;
    /**
     * The four names stay null until buildJaxStubs succeeds. The configuration is set after them,
     * so a non-null configuration means these are set too.
     */
    private String _serviceName = null;
    private String _stubName = null;
    private String _portName = null;
    private Configuration _config = null;
    private FileObject primaryFile = null;
    /**
     * Bridge from the most recent buildJaxStubs call.
     */
    private JaxRpcBridge bridge = null;
    //////////////////////// member variables /////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////

}
