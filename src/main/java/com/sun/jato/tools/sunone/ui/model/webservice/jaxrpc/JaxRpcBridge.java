/*
 * Drives JAX-RPC client generation for one WSDL file inside the IDE filesystems. The constructor
 * makes sure a target folder "stubs" plus the wizard package exists under the classes filesystem.
 * createWSCFile builds a web service client descriptor, copies the WSDL next to it as .wsdx and
 * writes the descriptor as a .wsc file. generateFiles asks the client node to generate the proxy.
 * findService, getServiceMethod, getStub and readStubFile then locate the generated service, its
 * port method and stub, and read a configuration from the stub. These calls share the target
 * folder and descriptor fields and must run in that order.
 */
package com.sun.jato.tools.sunone.ui.model.webservice.jaxrpc;

import com.sun.forte4j.webdesigner.client.Util;
import com.sun.forte4j.webdesigner.client.WebServiceClientDataNode;
import com.sun.forte4j.webdesigner.client.WebServiceClientDataObject;
import com.sun.forte4j.webdesigner.client.dd.client.LocalWsdl;
import com.sun.forte4j.webdesigner.client.dd.client.PresentationType;
import com.sun.forte4j.webdesigner.client.dd.client.RuntimeType;
import com.sun.forte4j.webdesigner.client.dd.client.Source;
import com.sun.forte4j.webdesigner.client.dd.client.WebServiceClient;
import com.sun.forte4j.webdesigner.jaxrpc.JAXRPCUtil;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.webservice.WSModelGenerator;
import com.sun.jato.tools.sunone.ui.model.webservice.WSWizardData;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.src.ClassElement;
import org.openide.src.MethodElement;

/**

* This is the Bridge to the NetBeans JAXRPC Wizard.
* The entry point to this class after the ctor is {@link #createWSCFile()}.
*  Each method builds on the ending state of its predecessor. 
*  All resources are looked up when needed.
*/
public class JaxRpcBridge {

////////////////////////////////////////////////////////////////////////////////
////////////////////////////// ctors////////////////////////////////////////////
    /**
     * Ctor - contsruct this JAXRPC stub operator, with the user
     * supplied configuration (from the WS Wizard)
     *
     * @param wizHelper this provides required information for generation
     * and {@link org.openide.loaders.DataFolder} to create stub(s)
     */
    public JaxRpcBridge(WSWizardData wizHelper, FileObject theWsdlDataObject) throws IOException {
        _wizHelper = wizHelper;
        _wsdlFileObject = theWsdlDataObject;

        // The classes filesystem of the application's web context becomes the root for the stub
        // package.
        FileSystem classesFS = wizHelper.getModelWizardData().getApplicationContext().getJatoWebContextCookie().getClassesBase();
        //TODO should we set the Context FS instead???

        FileObject pkg = wizHelper.getPackageFolder().getPrimaryFile();
        // Sets _targetPackageDir, which createWSCFile, generateFiles and the finders all read.
        setupFileSystem(classesFS, pkg);

    }
////////////////////////////////////////////////////////////////////////////////
////////////////////////////// ctors////////////////////////////////////////////

    public String getJatoAppDestDirPath() {
        // Returns "" if an exception occurs before dirPath is first assigned.
        String dirPath = "";
        try {
            // grab the resources from our helper
            FileObject targetFolderFO = _wizHelper.getPackageFolder().getPrimaryFile();

            // Builds display name, separator and package path, e.g. display "X : /WEB-INF/classes"
            // and package a/b give "X : /WEB-INF/classes/a/b" on a slash-separated system.
            dirPath = targetFolderFO.getFileSystem().getDisplayName()
            + File.separator
            + targetFolderFO.getPackageName(File.separatorChar);
            
            // The index found in dirPath also applies to the display name, because dirPath begins
            // with it. When the marker is present, the part before it is kept and "\WEB-INF\lib"
            // is appended with backslashes on every platform, e.g. "C:\app : /WEB-INF/classes"
            // gives "C:\app\WEB-INF\lib".
            int i = dirPath.indexOf(" : /WEB-INF/classes");
            if (i == -1){
                return dirPath;
            } 
            String displayName = targetFolderFO.getFileSystem().getDisplayName();
            displayName = displayName.substring(0, i);
            targetFolderFO.getPackageNameExt(File.separatorChar,'.');
            dirPath = displayName + 
                      "\\WEB-INF\\lib"; 
            
        } catch(Exception ex) {
            Debug.debugNotify(ex);
        }
        return dirPath;
        
    }
    
    /**
     * Returns the first segment of fo's package path, e.g. a/b/c gives a; a single-segment path is
     * returned whole.
     */
    public String getRootParent(FileObject fo) {
        String s = fo.getPackageName(File.separatorChar);
        int i = s.indexOf(File.separatorChar);
        if (i != -1) {
            s = s.substring(0, i);
        }
        return s;
    }
    
    /**
     * Walks the dot-separated parts of pkgName below root, creating each missing folder, and
     * returns the deepest folder, e.g. "stubs.com.acme" gives root/stubs/com/acme. Null arguments
     * return root unchanged. If createFolder fails, the error is reported and the walk continues
     * from the last folder reached, so the result may be shallower.
     */
    protected FileObject ensurePackageDir(FileObject root, String pkgName) {
    
        if (root == null || pkgName == null) {
            return root;
        }
        StringTokenizer tok = new StringTokenizer (pkgName, ".");
        FileObject currDir = root;
        String dirName = null;
        while (tok.hasMoreTokens()) {
            dirName = tok.nextToken();
            if (currDir.getFileObject(dirName) == null) {
                try {
                    currDir = currDir.createFolder(dirName);
                }
                catch (IOException ex) {
                    Debug.debugNotify(ex);
                }
            }
            else {
                currDir = currDir.getFileObject(dirName);
            }
        }
        return currDir;
    }
    
    public void setupFileSystem(FileSystem fs, FileObject pkg) {
        // The target is "stubs" followed by the wizard package below the filesystem root, e.g.
        // package com.acme gives stubs/com/acme.
        _targetPackageDir = ensurePackageDir
            (fs.getRoot(), STUB_DIRECTORY + "." + pkg.getPackageName('.'));
    }    
    
    
    /**
     * Capitalises the first character only, e.g. "client" gives "Client"; null or empty input
     * gives "".
     */
    private String convertToUpperCase(String theTargetName) {
        if (theTargetName == null || theTargetName.length() < 1) {
            return (""); // empty string for capitilization
        }
        return (Character.toUpperCase(theTargetName.charAt(0)) + theTargetName.substring(1));
    }

    ////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// populate WSClient /////////////////////////////////
    public void createWSCFile() throws IOException {

        // Relies on the constructor having set _targetPackageDir; the descriptor and the .wsdx
        // copy both go there.
        final FileObject folder = _targetPackageDir;
        String name = _wizHelper.getClientName();

        // create the WebServiceClient
        WebServiceClient wsc = WebServiceClientDataNode.newWebServiceClientBean(
                name, folder.getPackageName('.'));
        setWebServiceClient(wsc);

        //populate the _webServiceClient object
        wsc.setSimpleName(name);
        wsc.setVersion("1.2");
        wsc.setPackageName(folder.getPackageName('.'));
        wsc.setGeneratePresentation(false);
        //create string for Welcome Page
        String wsStr = "/" + name + "_JAXRPC.html";
        wsc.setWelcomePage(wsStr);
        // Create string for Exception page
        String wsStr2 = "/" + name + "_Error.jsp";
        wsc.setExceptionPage(wsStr2);
        //Create the RuntimeType element
        RuntimeType runtimeType = new RuntimeType();
        // Only the JAX-RPC runtime flag is on; every other runtime is switched off.
        runtimeType.setApacheSoap(false);
        runtimeType.setAxis(false);
        runtimeType.setKsoap(false);
        runtimeType.setJaxrpc(true);
        // set RuntimeType in the wsc
        wsc.setRuntimeType(runtimeType);

        //Create the Presentation element
        PresentationType presentationType = new PresentationType();
        presentationType.setJsp(true);
        // set PresentationType in the wsc
        wsc.setPresentationType(presentationType);

        // create the Source element & set the wsc with it
        Source source = new Source();
        wsc.addSource(source);

        // create the LocalWsdl element & set it into the source
        LocalWsdl localWsdlFile = new LocalWsdl();
        // The local WSDL is identified by the wizard's name and package; its extension is not
        // recorded.
        localWsdlFile.setSimpleName(_wizHelper.getLocalWSDLFileName());
        localWsdlFile.setPackageName(_wizHelper.getLocalWSDLFilePackage());
        source.setLocalWsdl(localWsdlFile);

        // create a WSDX file and copy to TargetFolder
        if (_wsdlFileObject != null) {
            try {
                // The copy is named after the client with extension wsdx. A failure is only
                // reported, and the descriptor still names the wsdx file.
                _wsdlFileObject.copy(folder, name, "wsdx");
            } catch (IOException ex) {
                Debug.debugNotify(ex);
            }
        }

        source.setWsdxFile(name);

        FileSystem classesFS = _targetPackageDir.getFileSystem();
        // Creating and writing the .wsc inside an atomic action makes them one filesystem change.
        // createData throws if a .wsc with this name already exists; that is reported and
        // _wscFileObject is left unset.
        classesFS.runAtomicAction(new FileSystem.AtomicAction(){
            public void run(){
        // write the client descriptor to a new .wsc file
        try {
            FileObject primaryFile;
            primaryFile =
                    folder.createData(_wizHelper.getClientName(), "wsc");
            Util.writeClient(getWebServiceClient(), primaryFile);
            // Stored only after a successful write; generateFiles and the finders look the
            // descriptor up through it.
            setWebServiceClientFileObject(primaryFile);
        } catch (Exception ex) {
            Debug.debugNotify(ex);
        }
            }
        });
    }
    //////////////////////////// populate WSClient /////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////



    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// generate Stubs from WSClient /////////////////////////
    public void generateFiles() throws IOException{


        // Assumes the .wsc file resolves to a WebServiceClientDataObject whose node delegate is a
        // WebServiceClientDataNode.
        WebServiceClientDataObject wsClientDataObject = null;
            try {
                wsClientDataObject = (WebServiceClientDataObject)
                    DataObject.find(getWebServiceClientFileObject());
            } catch (DataObjectNotFoundException ex) {
                Debug.debugNotify(ex);
            }
        final WebServiceClientDataObject fiWsClientDataObject = wsClientDataObject;
        final WebServiceClientDataNode wsClientDataNode = (WebServiceClientDataNode)fiWsClientDataObject.getNodeDelegate();

        FileSystem classesFS = _targetPackageDir.getFileSystem();
        classesFS.runAtomicAction(new FileSystem.AtomicAction(){
            public void run(){

                // now build the stubs
                wsClientDataNode.genClientProxy();
            }
        });
    }
    ///////////////////////// generate Stubs from WSClient /////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    
    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// find service /////////////////////////////////////////
    public FileObject findService() throws FileNotFoundException{
        // locate the generated stub directory, falling back to the
        // GenClient folder below the target package
        FileObject stubDir = null;

        // Asks the JAX-RPC utility for the descriptor's package folder. Only when the descriptor's
        // data object can't be found does it fall back to client name plus "GenClient" under the
        // target folder, e.g. client Foo gives FooGenClient.
        try {
            DataObject wsClientDataObject = 
                    DataObject.find(getWebServiceClientFileObject());
            
            stubDir = JAXRPCUtil.getPackageDir(wsClientDataObject,false);
        } catch (DataObjectNotFoundException e) {
            Debug.debugNotify(e);
            stubDir = _targetPackageDir.getFileObject(
                                    _wizHelper.getClientName()+GEN_CLIENT_SUFFIX);
        }

        // The service is recognised by the _Impl.java suffix. With several matches, the first in
        // the order findFileBySuffix returns is used; with none, FileNotFoundException is thrown.
        FileObject[] serviceFiles =
            FileUtil2.findFileBySuffix(stubDir, "_Impl.java");
        if (serviceFiles.length > 1) {
            // only 1 service is used
            Debug.debug(this, "JaxRpcBridge.findService(): Found multiple services!! Using only 1.");
        }
        else if (serviceFiles.length < 1) {
            // this class just was compiled, should be there
            throw new FileNotFoundException("Service class not found in directory: "
                + stubDir.getPackageName('/'));
        }

        return serviceFiles[0];
    }
    
    public FileObject[] findStubs() throws FileNotFoundException{
        // locate the generated stub directory, falling back to the
        // GenClient folder below the target package
        FileObject stubDir = null;

        try {
            DataObject wsClientDataObject =
                     DataObject.find(getWebServiceClientFileObject());
            // Same folder lookup and fallback as findService.
            stubDir = JAXRPCUtil.getPackageDir(wsClientDataObject,false);
        } catch (DataObjectNotFoundException e) {
            Debug.debugNotify(e);
            stubDir = _targetPackageDir.getFileObject(
                                 _wizHelper.getClientName()+GEN_CLIENT_SUFFIX);
        }

        // Unlike findService, this returns every matching _Stub.java file; if none match, it
        // throws FileNotFoundException.
        FileObject[] stubFiles =
            FileUtil2.findFileBySuffix(stubDir, "_Stub.java");
        if (stubFiles.length < 1) {
            // this class just was compiled, should be there
            throw new FileNotFoundException("Stub class not found in directory: "
                + _targetPackageDir.getPackageName('/'));
        }

        return stubFiles;
    }
    ///////////////////////// find service /////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    public MethodElement getServiceMethod(FileObject service) {
        try {
            // The port getter is the first method of the first interface the service class
            // implements. With several methods the first is used; with none, a
            // FileNotFoundException is thrown and, like every failure here, wrapped in a
            // RuntimeException.
            ClassElement elt = ClassUtil.getPrimaryClass(DataObject.find(service));
            ClassElement serviceInterface = ClassElement.forName(elt.getInterfaces()[0].getFullName());
            MethodElement[] methods = serviceInterface.getMethods();
            if (methods.length > 1) {
                Debug.debug(this, "JaxRpcBridge.getStub(...): Found multiple get port methods!! Using 1st.");
            }
            else if (methods.length < 1) {
                // this class just was compiled, should be there
                throw new FileNotFoundException();
            }
            return (methods[0]);
            
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }    
    }


    public FileObject getStub(FileObject service, MethodElement method) {
        try {
            // The stub is the .java file named after the port method's return type in the
            // service's folder, e.g. a return type Foo_PortType gives Foo_PortType.java. A missing
            // file gives null rather than an exception.
            String stubInterfaceName = method.getReturn().getClassName().getName();
            return (service.getParent().getFileObject(stubInterfaceName, "java"));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }    
    }
    
    public WSModelGenerator.Configuration readStubFile(FileObject fo) {
        try {
            DataObject dataObj = DataObject.find(fo);
            ClassElement elt = ClassUtil.getPrimaryClass(dataObj);
            
            // The stub's package, with '.' separators, and its primary class are handed to
            // StubReader, which builds the Configuration.
            return (StubReader.getConfiguration(fo.getPackageName('.'), elt));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }    
    }


    ////////////////////////////////////////////////////////////////////////////////
    /////////////////////////// member methods /////////////////////////////////////

    /**
     * Sets the web service client descriptor.
     */
    protected void setWebServiceClient(WebServiceClient wsc){
        _wsc = wsc;
    }

    /**
     * Gets the web service client descriptor; null until {@link #createWSCFile()} has run.
     */
    public WebServiceClient getWebServiceClient() {
        return _wsc;
    }

    protected void setWebServiceClientFileObject(FileObject wsc) {
        _wscFileObject = wsc;
    }

    protected FileObject getWebServiceClientFileObject() {
        return _wscFileObject;
    }

    /**
     * Unmount the filesystem
     */
    public void unmountFileSystem(FileSystem fs) {
        // A null filesystem is ignored; removal errors are logged and swallowed.
        if (fs == null) {
            return;
        }
        try {
            Repository.getDefault().removeFileSystem(fs);
        }
        catch (Exception ex) {
            Debug.logDebugException("Ignored Exception", ex, true);
        }
    }

    /////////////////////////// member methods /////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// member variables //////////////////////////////////
    private WSWizardData _wizHelper = null;
    /**
     * Set by setupFileSystem in the constructor; every later step reads it.
     */
    private FileObject _targetPackageDir = null;
    private FileObject _wsdlFileObject = null;

    //////////////////////////// webServiceClient vars /////////////////////////////
    private WebServiceClient _wsc = null;
    /**
     * Set by createWSCFile once the .wsc is written; null before that.
     */
    private FileObject _wscFileObject = null;

    
    //////////////////////////// member variables //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    public static final String STUB_DIRECTORY = "stubs"; // NOI18N
    /**
     * Appended to the client name to form the fallback stub folder name.
     */
    public static final String GEN_CLIENT_SUFFIX = "GenClient"; // NOI18N

}
