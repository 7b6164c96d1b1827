/*
 * Creates a new command's two files in the package folder held by the wizard data: a ".command"
 * file that holds a serialized command bean, and a ".java" file filled from the extensible
 * component's template. generate() creates both inside one file-system atomic action, then asks
 * the command's code-generation cookie to write guarded sections into the java file. Every value
 * comes from the CommandWizardData given to the constructor, which must already hold the class
 * name, package name, package folder and component info. generate() catches every exception and
 * reports it through the error manager instead of throwing.
 */
package com.sun.jato.tools.sunone.ui.command;

import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.sun.jato.tools.objmodel.base.CommandBaseBean;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.GenerateCodeCookie;
import com.sun.jato.tools.sunone.command.CommandCookie;
import com.sun.jato.tools.sunone.component.ExtensibleComponentUtil;
import com.sun.jato.tools.sunone.component.ObjModelFactory;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.IOException;
import java.io.OutputStream;

import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;

public class CommandGenerator {

    // File extensions
    public static final String COMMAND_EXT = "command";         //NOI18N
    /**
     * These extensions are also used by the wizard iterator when it searches for a name that is
     * free for both files.
     */
    public static final String JAVA_EXT = "java";               //NOI18N
    
    //
    // instance fields
    //
    
    private transient CommandWizardData data;
    
    // The newly created command file
    private transient DataObject newCommandFile = null;
    
    //
    // public constructors
    //
    
    public CommandGenerator(CommandWizardData wizardData) {
        data = wizardData;
    }
    
    //
    // instance methods
    //
    
    public void generate() {
        // Create the command file and its java file in one atomic action
        try {
            // The atomic action runs on the file system that holds the target package folder.
            FileSystem fs = data.getPackageFolder().getPrimaryFile().getFileSystem();
            fs.runAtomicAction (new FileSystem.AtomicAction() {
                public void run() throws
                IOException {
                    FileObject targetFolder =
                    data.getPackageFolder().getPrimaryFile();
                    // create command file
                    targetFolder.createData(data.getClassName(), COMMAND_EXT);                    
                    // This must follow the createData call above, because objModelWrite finds the
                    // ".command" file again by name.
                    objModelWrite(objModelCreateCommand());
                    // The java file is written from the component's template using the command
                    // name, class name and package name.
                    FileObject targetJavaFile = targetFolder.createData(data.getClassName(), JAVA_EXT);
                    ExtensibleComponentInfo exInfo = data.getExtensibleComponentInfo();
                    FileUtil2.writeFileObject(targetJavaFile,
                            ExtensibleComponentUtil.completeTemplate(exInfo,
                            data.getName(), data.getClassName(), data.getPackageName()));
                }
            });
            // This runs after the atomic action, so the command's data object is looked up once
            // both new files exist.
            createCommandJava();
   
        }
        catch (FileStateInvalidException ex){
            // All three handlers report the same localized message, so the user sees one error
            // whatever the cause.
            notifyException(ex, "EXC_CommandGen_CannotGenerateCommand"); //NOI18N            
        }
        catch (java.io.IOException ex) {
            notifyException(ex, "EXC_CommandGen_CannotGenerateCommand"); //NOI18N            
        }
        catch (Exception ex ) {
            notifyException(ex, "EXC_CommandGen_CannotGenerateCommand"); //NOI18N            
       
        }        
               
    }
    
    private CommandBaseBean objModelCreateCommand(){
        String name = data.getClassName();
        // For example, package "app.cmds" and class "Foo" give "app.cmds.Foo".
        String className = data.getPackageName() + "." + data.getClassName();
        // This records the class name of the component info object itself.
        String componentInfoClass = data.getExtensibleComponentInfo().getClass().getName();
        CommandBaseBean command = ObjModelFactory.createCommand(name, 
                         className, componentInfoClass);
        return command;
    }
    
    private void objModelWrite(CommandBaseBean cmd){
        try {
            FileObject targetFolder =
                    data.getPackageFolder().getPrimaryFile();
            FileObject targetFile = targetFolder.getFileObject(data.getClassName(), COMMAND_EXT);
            // A lock is needed to open the output stream and is released in the finally block.
            FileLock lock = targetFile.lock();
            OutputStream os = null;
            try {
                os = targetFile.getOutputStream(lock);
                cmd.write(os);
            } catch(Exception ex) {
                // Write failures are only reported here, so generate() still goes on to create the
                // java file.
                Debug.errorManager.notify(ex);
            } finally {
                if (os != null) {
                    os.close();
                }
                lock.releaseLock();
            }
        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
        }
    }
    
    private void createCommandJava() throws IOException {
        FileObject targetFolder =
                data.getPackageFolder().getPrimaryFile();
        FileObject targetFile = targetFolder.getFileObject(data.getClassName(), COMMAND_EXT);
        DataObject cDO = DataObject.find(targetFile);
        CommandCookie cookie =
                (CommandCookie) cDO.getCookie(CommandCookie.class);
        // The command cookie supplies the java data object that belongs to this command file.
        DataObject targetDO = cookie.getJavaDataObject();
        if (targetDO != null) {
            // corresponding java file has been created successfully
            // Get guarded section data from command bean and write
            // our sections into the java file created.
            EditorCookie editorCookie = (EditorCookie) targetDO.getCookie(EditorCookie.class);
            assert editorCookie != null : "Editor cookie was null";
            GenerateCodeCookie codeGenCookie = (GenerateCodeCookie) cDO.getCookie(GenerateCodeCookie.class);
            if(codeGenCookie != null) {
                // Guarded sections are initialized before generateCode fills them.
                codeGenCookie.initializeGuardedSections();
                codeGenCookie.generateCode("generateAllCode");
            } else {
                Debug.debug(this, "can't find codegen cookie!!!");
            }
        } else {
            Debug.debug(this, "Target data object is null!!!");
        }   
    }
     
    
    /**
     * Adds the localized text for messageId to the exception before it is reported.
     */
    private void notifyException(Throwable ex, String messageId) {
        Debug.errorManager.notify(Debug.errorManager.
        annotate(ex, NbBundle.getMessage(CommandGenerator.class, messageId)));
    }        
    
    
}
