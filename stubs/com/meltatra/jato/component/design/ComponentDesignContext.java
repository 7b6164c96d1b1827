/* Stand-in for the framework's com.meltatra.jato.component.design.ComponentDesignContext: only the members the tools call. */
package com.meltatra.jato.component.design;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ConfigPropertyContext;
import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;

/** What the tools hand a design action or field chooser about the component being designed. */
public interface ComponentDesignContext {
    String getEnvironmentInfo();
    ComponentInfo getComponentInfo();
    String getComponentLogicalName();
    File getPrimaryComponentFile();
    File getWebInfDirectory();
    ConfigPropertyContext getConfigPropertyContext();
    Object getPrimaryObjectModel();
    Object getObjectModel();
    Frame getMainWindow();
    Object getAttribute(String name);
    PrintWriter getLogWriter();
    PrintWriter getDebugLogWriter();
    ClassLoader getApplicationClassLoader();
}
