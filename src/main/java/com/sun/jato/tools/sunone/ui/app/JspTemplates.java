package com.sun.jato.tools.sunone.ui.app;

import java.io.File;

/**
 * Constants only. JSP_TEMPLATE_PACKAGE rewrites the folder path in dotted form, so
 * WEB-INF/jato/templates/jsp becomes WEB-INF.jato.templates.jsp.
 */
public abstract class JspTemplates {
    /** those are used by JatoWebAppGenerator */
    public static final String FOLDER_JSP_TEMPLATE_PATH  =  File.separator
            + "jato" // NOI18N
            + File.separator + "templates" // NOI18N
            + File.separator + "jsp"; // NOI18N
    
    public static final String TEMPLATE_FILE_VB_JSP_DEFAULT = "DefaultPage"; // NOI18N
    public static final String TEMPLATE_FILE_VB_JSP_DEFAULT_INVALID = "DefaultPage_invalid"; // NOI18N
    public static final String TEMPLATE_FILE_VB_JSP_DEFAULT_EXT = "DefaultPage.jsp"; // NOI18N
    
    public static final String TEMPLATE_FILE_BLANK_JSP_EXAMPLE = "Blank"; // NOI18N
    
    public static final String TEMPLATE_FILE_CV_JSP_DEFAULT = "DefaultPagelet"; // NOI18N
    public static final String TEMPLATE_FILE_CV_JSP_DEFAULT_INVALID = "DefaultPagelet_invalid"; // NOI18N
    public static final String TEMPLATE_FILE_CV_JSP_DEFAULT_EXT = "DefaultPagelet.jsp"; // NOI18N
    
    /** package name of JSP Template in root context */
    public static final String JSP_TEMPLATE_PACKAGE = ("WEB-INF" // NOI18N
            + FOLDER_JSP_TEMPLATE_PATH).replace(File.separator.charAt(0), '.');
    
}
