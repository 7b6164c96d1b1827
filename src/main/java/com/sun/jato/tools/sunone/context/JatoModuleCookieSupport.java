/*
 * Implements JatoModuleCookie for a ClassesDataFolder that stands for a module, finding the
 * module's entries in its web context's deployment descriptor. Each lookup resolves the owning
 * context cookie through ContextRegistry, derives a name from the folder's package, and searches
 * the WebApp through DeploymentDescriptorUtil; lookup failures are logged and give null.
 * getModuleServletDataObject builds on getServletEntry to find the servlet's source file.
 * revertFromModule clears the folder's module flag and removes the folder from its context, and
 * compileModule runs the folder's compile cookie and waits for it.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.ServletMapping;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.actions.AbstractCompileAction;
import org.openide.compiler.CompilerJob;
import org.openide.compiler.CompilerTask;
import org.openide.cookies.CompilerCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;

public class JatoModuleCookieSupport implements JatoModuleCookie {
    
    private ClassesDataFolder dataObject;
    
    public JatoModuleCookieSupport(ClassesDataFolder dataObject) {
        this.dataObject = dataObject;
    }    
        
    public ClassesDataFolder getClassesDataFolder() {
        return dataObject;
    }
    
    public ServletMapping getServletMapping() {
        ServletMapping result = null;
        
        try{
            
            // A NullPointerException, such as one from a missing cookie or descriptor, is caught
            // like the lookup failures, so the method returns null rather than throwing.
            JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(getClassesDataFolder());
            // The alias comes from the folder's dot-separated package name, the same derivation
            // getServletEntry uses, so the mapping and the servlet are matched by one alias.
            String servletAlias = 
                JatoWebContextCookieSupport.getServletAliasName(getClassesDataFolder().getPrimaryFile().getPackageName('.'));
            
            WebApp webapp = cookie.getDeploymentDescriptor();
            result = DeploymentDescriptorUtil.findServletMappingByName(webapp, servletAlias);

        } catch(ContextObjectNotFoundException e){
            Debug.logDebugException("Ignored Exception", e, true);
        } catch(FileStateInvalidException e){
            Debug.logDebugException("Ignored Exception", e, true);
        } catch(java.lang.NullPointerException e){
            Debug.logDebugException("Ignored Exception", e, true);
        }
        
        return result;
    }
    
    public ContextParam getModuleURLContextParam() {
        ContextParam result = null;
        
        try {
            JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(getClassesDataFolder());
            String basePackage = FileUtil2.getBasePackage(getClassesDataFolder().getPrimaryFile());
            // The parameter name combines the base package with the folder's own simple name,
            // unlike the servlet alias, which uses the full package name.
            String contextParamName = 
                JatoWebContextCookieSupport.getModuleURLContextParamName(basePackage, 
                    getClassesDataFolder().getPrimaryFile().getName());
            WebApp webapp = cookie.getDeploymentDescriptor();
            result = DeploymentDescriptorUtil.findContextParam(webapp, contextParamName);
        } catch(ContextObjectNotFoundException e){
            Debug.logDebugException("Ignored Exception", e, true);
        } catch(FileStateInvalidException e){
            Debug.logDebugException("Ignored Exception", e, true);
        } catch(java.lang.NullPointerException e){
            Debug.logDebugException("Ignored Exception", e, true);
        }
        
        return result;
    }
    
    public Servlet getServletEntry() {
        Servlet result = null;
        
        try{
            
            JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(getClassesDataFolder());
            String moduleName = 
                JatoWebContextCookieSupport.getServletAliasName(getClassesDataFolder().getPrimaryFile().getPackageName('.'));
            result = DeploymentDescriptorUtil.findServletByName(cookie.getDeploymentDescriptor(), moduleName);
        
        } catch(ContextObjectNotFoundException e){
            Debug.logDebugException("Ignored Exception", e, true);
        } catch(FileStateInvalidException e){
            Debug.logDebugException("Ignored Exception", e, true);
        }catch(java.lang.NullPointerException e){
            Debug.logDebugException("Ignored Exception", e, true);
        }
        
        return result;
    }
    
    public DataObject getModuleServletDataObject() {
        
        JatoWebContextCookie cookie = null;
        
        try {

            cookie = ContextRegistry.getJatoWebContextCookie(getClassesDataFolder());
            
            // Null is returned at each missing step: no context cookie, no servlet entry, or no
            // source file under the classes base.
            if(cookie == null)
                return null;
            
            Servlet servletBean = getServletEntry();
            
            if(servletBean == null)
                return null;
            
            String servletClassName = servletBean.getServletClass();
            // Turns the dotted class name into a path ending in .java; for example
            // "app.main.MainServlet" becomes "app/main/MainServlet.java", resolved from the root
            // of the classes filesystem.
            servletClassName = StringTokenizer2.replace(servletClassName, ".", "/") + ".java";
            FileObject servletFileObject = cookie.getClassesBase().findResource(servletClassName);
            
            if(servletFileObject == null)
                return null;
            
            return DataObject.find(servletFileObject);
            
        } catch(Exception e) {
            // Any other failure is sent only to debug output, and the method falls through to
            // return null.
            Debug.debugNotify(e);
        }
        
        return null;
    }
    
    public void revertFromModule() {
    
        try {
            
            ClassesDataFolder folder = getClassesDataFolder();
            FileObject fileObject = folder.getPrimaryFile();
                   
            // The flag is cleared before the context lookup, so if that lookup fails the folder
            // stays marked as a non-module while the exception is reported.
            folder.setModule(false);            
            JatoWebContextObject context = ContextRegistry.getJatoWebContextObject(fileObject);            
            JatoWebContextCookie contextCookie = (JatoWebContextCookie)context.getCookie(JatoWebContextCookie.class);
            contextCookie.removeModule(folder);
        
        } catch(FileStateInvalidException e) {
            Debug.errorManager.notify(e);
        } catch(ContextObjectNotFoundException e) {
            Debug.errorManager.notify(e);
        } catch(IOException e) {
            Debug.errorManager.notify(e);
        }
    }

    public boolean compileModule(){
        boolean result = false;
        
        // If the folder offers no compile cookie, nothing runs and the method returns false.
        CompilerCookie cookie = (CompilerCookie) getClassesDataFolder().getCookie(CompilerCookie.Compile.class);
            if (cookie != null) {
                result = executeCompiler(Collections.singletonList(cookie));
            }
        return result;
    }
    
    private boolean executeCompiler(Collection compilerCookies) {
        CompilerJob job = AbstractCompileAction.createJob(
            Collections.enumeration(compilerCookies), org.openide.compiler.Compiler.DEPTH_INFINITE);
        job.setDisplayName(NbBundle.getMessage(JatoModuleCookieSupport.class, "MSG_JatoModuleCookie_CompileModule"));
        // A job that is already up to date counts as success without starting a compile.
        boolean result = true;
        if (!job.isUpToDate()) {
            CompilerTask task = job.start();
            // Blocks the calling thread until compilation ends, so the result reflects the
            // finished task.
            task.waitFinished();
            result = task.isSuccessful();
        }
        return result;
    }
    
}
