/*
 * Collects the data source settings entered in the wizard (name, design user and password,
 * schema-file flag, URL, optional schema name) together with the application context that the
 * iterator looks up. DataSourceIterator.instantiate calls validate and then finish on this object.
 * validate rejects a missing or keyword-like name and a missing context by throwing
 * IllegalStateException. finish packs the values into a JDBCDatasourceInfo under the name "jdbc/"
 * plus the entered name and stores it through the context's JatoWebContextCookie. The name helpers
 * check candidates against that same cookie, using the same "jdbc/" prefix.
 */
package com.sun.jato.tools.sunone.ui.model.datasource;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JDBCDatasourceInfo;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

public class DataSourceWizardData 
    implements Serializable
{	
    // set on wizard init
    private JatoWebContextObject jatoAppContext = null;
	
    // user defined data
    private DataSourceIterator wizardIterator ;	
    /**
     * These user values start null or false and are filled in by setters; finish reads them
     * through the getters, so any field left unset is passed on as null or false.
     */
    private TemplateWizard wiz;
    private String dns;
    private String userID;
    private String pwd;
    private boolean usesSchemaFile;
    private String objectUrl;
    private DataFolder targetFolder;
	private String schemaName;
    
    public DataSourceWizardData() 
    {			
        setWizardIterator(null);			 
    }
	
    /**
     * The iterator passes itself here in initialize, so the data keeps a back-reference to the
     * wizard that owns it.
     */
    public DataSourceWizardData(DataSourceIterator wizardIterator) 
    {		
        setWizardIterator(wizardIterator);
    }

    /**
     * Logs the collected values at debug level, printing the password only as "****" when one is
     * set.
     */
    public void dump() 
    {
        Debug.verboseWithin(this, "dump");
        Debug.debug(this, "DNS=" + getDataSourceName());
        Debug.debug(this, "userID=" + getUserId());
        Debug.debug(this, "pwd=" + (getPwd() != null ? "****" : null));
        Debug.debug(this, "usesSchemaFile=" + getUsesSchemaFile());
        Debug.debug(this, "ObjectUrl=" + getObjectUrl());

        Debug.debug(this, "Jato App Name is =" + getApplicationContext().getName());
		Debug.debug(this, "SchemaObject Name is =" + getSchemaName());
    }
		
    public void setApplicationContext(JatoWebContextObject appContext) { 
        this.jatoAppContext = appContext;
    }
	
    public JatoWebContextObject getApplicationContext() { 
        return this.jatoAppContext;
    }


    public void setDataSourceName(String dns) 
    {
        this.dns = dns;
    }
 
    public String getDataSourceName() 
    {
        return dns;
    }

    public void setSchemaName(String schemaName) 
    {
        this.schemaName = schemaName;
    }
 
    public String getSchemaName() 
    {
        return schemaName;
    }
         
    protected void setWizardIterator(DataSourceIterator iter) 
    {
        this.wizardIterator = iter;		
    }

    public DataSourceIterator getWizardIterator() 
    {
        return this.wizardIterator;		
    }

    protected void setTemplateWizard(TemplateWizard wiz) 
    {
        this.wiz = wiz;
    }

    public TemplateWizard getTemplateWizard() 
    {
        return wiz;
    }
	
    public void setUserId(String userID) 
    {
        this.userID = userID;  
    }

    public String getUserId() 
    {
        return userID;
    }

    public void setPwd(String pwd) 
    {
        this.pwd = pwd;  
    }
    
    public String getPwd() 
    {
        return pwd;
    }      

    public void setUsesSchemaFile(boolean usesSchemaFile)
    {
        this.usesSchemaFile = usesSchemaFile;
    }

    public boolean getUsesSchemaFile() 
    {
        return usesSchemaFile;
    }      

    public void setObjectUrl(String objectUrl)
    {
	this.objectUrl = objectUrl;
    }

    public String getObjectUrl()
    {
	return this.objectUrl;
    }

    /**
     * Returns null when no application context is set or the context yields no cookie; callers
     * branch on that null to pick their fallback.
     */
    public JatoWebContextCookie getJatoWebContextCookie() {

        JatoWebContextObject app = getApplicationContext();
        JatoWebContextCookie jwc = null;

        if (app != null)
            jwc = (JatoWebContextCookie) app.getCookie(JatoWebContextCookie.class);
        return jwc;
    }

    // store by invoking on context object.
    public boolean storeDataSource(JDBCDatasourceInfo info) 
    {
        // Any exception thrown while storing is passed to the error manager and turned into a
        // false result, which finish uses to show a failure message.
        try {
            getJatoWebContextCookie().storeJDBCDatasource(info);
        } catch (Exception ex) {
            // notify handler
            Debug.errorManager.notify(ex);
            return false;
        }
        return true;
    }

    /**
     * A name counts as unique when no cookie is available or the cookie has no data source under
     * "jdbc/" plus the name.
     */
    public boolean checkForUniqueName(String dnsName) {

        boolean result = false;
        JatoWebContextCookie cookie = getJatoWebContextCookie();

        // if we can't get the cookie, assume the name is valid 8^) 
        if (cookie == null || cookie.getJDBCDatasource("jdbc/" + dnsName) == null) {
            result = true;            
        }

        return result;
    }

    /**
     * Appends 1, 2, 3 and so on to the base name and returns the first unique candidate. For
     * example, base "ds" with "jdbc/ds1" already taken tries "ds1" and then returns "ds2". Without
     * a cookie, the first candidate "ds1" is always returned.
     */
    public String generateUniqueName(String baseDNSName) {

        int index = 1;

        while (true) {
            String destName = baseDNSName + index;

            if (checkForUniqueName(destName)) {
                return destName;
            }
            ++index;
        }
    }

    /**
     * Returns the array of DataSource names for this application.
     * If there are no data sources yet, return an empty array
     */

    public String[] getDataSourceNames() 
    {
        String result[];

        // Without a cookie this returns an empty array, not null, so callers can iterate over the
        // result directly.
        JatoWebContextCookie cookie = getJatoWebContextCookie();

        if (cookie != null) {
            result = getJatoWebContextCookie().getJDBCDatasourceNames();
        } else {
            result = new String[0]; // empty list of data source names
        }

        return result;
    }

    /**
     * The name check runs before the context check, so an invalid name is reported even when the
     * context is also missing.
     */
    public void validate() throws IllegalStateException
    {        
    	String datasourceName = getDataSourceName();

	if (!isDataSourceIdentifier(datasourceName)) {
            // The class literal for the message bundle is resolved once through classForName and
            // cached in the static field; later lookups reuse it.
            throw new IllegalStateException(NbBundle.getMessage(
                dataSourceWizardDataClass == null ? (dataSourceWizardDataClass = classForName("com.sun.jato.tools.sunone.ui.model.datasource.DataSourceWizardData")) : dataSourceWizardDataClass,
                "ERR_MSG_DatasourceNameInvalid", datasourceName));
        }

	if (this.getApplicationContext() == null) {
	    throw new IllegalStateException(NbBundle.getMessage(dataSourceWizardDataClass == null ? (dataSourceWizardDataClass = classForName("com.sun.jato.tools.sunone.ui.model.datasource.DataSourceWizardData")) : dataSourceWizardDataClass, "ERR_MSG_NoApplication"));
	}
    }


    /**
     * Errors from storing do not propagate out of this method; they are shown to the user as a
     * message dialog, and the method then returns normally.
     */
    public void finish() 
    {
        // build JDBCDatasourceInfo object using the data's internal strings
        JDBCDatasourceInfo info = new JDBCDatasourceInfo();

        // Now we store the datasource in the WebContextObject as "jdbc/" + name.
        info.setDatasourceName("jdbc/" + getDataSourceName());
        info.setDesignUserName(getUserId());
        info.setDesignPassword(getPwd());
        info.setUsesSchemaFile(getUsesSchemaFile());
	info.setURL(getObjectUrl());
	// The schema name is copied only when one was chosen, which happens on the schema-selection
	// branch; otherwise the info keeps its own default for it.
	if(schemaName != null) 
		info.setSchemaName(this.getSchemaName());
		
        Debug.debug(this, "info=" + info.toString());

        // invoke the data object on the context
        boolean ret = storeDataSource(info);

        // The message names the full "jdbc/" form of the data source, the same string used when
        // storing it.
        NotifyDescriptor d = null;
	
        // if store failed, notify user. 
        if (! ret) {

            d = new NotifyDescriptor.Message(
		NbBundle.getMessage(dataSourceWizardDataClass == null ? (dataSourceWizardDataClass = classForName("com.sun.jato.tools.sunone.ui.model.datasource.DataSourceWizardData")) : dataSourceWizardDataClass, 
		    "MSG_DNS_FAILURE", new Object[] { "jdbc/" + getDataSourceName() }), 
                    NotifyDescriptor.INFORMATION_MESSAGE);

            DialogDisplayer.getDefault().notify(d);	    
        }
		
        // for now, debug the state of the data
        dump();
    }


    // utility to test if string is a java keyword or not
    private static Reference keywords;
	
    /**
     * Keeps the keyword table behind a SoftReference, so the garbage collector may clear it under
     * memory pressure. The method is synchronized so that concurrent callers do not interleave the
     * check and the rebuild.
     */
    private static synchronized HashMap keywords()
    {
    	HashMap map = null;
	// A cleared or never-set reference leaves map null, which drops through to rebuilding the
	// table below.
	if (null != keywords)
	    map = (HashMap)keywords.get();
	if (null != map)
	    return (map);

	// Keys and values are the same word; only containsKey is used, so the values serve no purpose
	// beyond filling the map. The table includes the literals null, true and false along with the
	// keywords.
	map = new HashMap(71);
        map.put("abstract","abstract");
        map.put("default","default");
        map.put("if","if");
        map.put("private","private");
        map.put("throw","throw");
        map.put("boolean","boolean");
        map.put("do","do");
        map.put("implements","implements");
        map.put("protected","protected");
        map.put("throws","throws");
        map.put("break","break");
        map.put("double","double");
        map.put("import","import");
        map.put("public","public");
        map.put("transient","transient");
        map.put("byte","byte");
        map.put("else","else");
        map.put("instanceof","instanceof");
        map.put("return","return");
        map.put("try","try");
        map.put("case","case");
        map.put("extends","extends");
        map.put("int","int");
        map.put("short","short");
        map.put("void","void");
        map.put("catch","catch");
        map.put("final","final");
        map.put("interface","interface");
        map.put("static","static");
        map.put("volatile","volatile");
        map.put("char","char");
        map.put("finally","finally");
        map.put("long","long");
        map.put("class","class");
        map.put("while","while");
        map.put("super","super");
        map.put("float","float");
        map.put("native","native");
        map.put("switch","switch");
        map.put("const","const");
        map.put("for","for");
        map.put("new","new");
        map.put("synchronized","synchronized");
        map.put("continue","continue");
        map.put("continue","continue");
        map.put("goto","goto");
        map.put("package","package");
        map.put("this","this");
        map.put("null","null");
        map.put("true","true");
        map.put("false","false");
        map.put("assert","assert");
	// The fresh map is cached for later calls and also returned directly, so this call never
	// depends on the reference surviving.
	DataSourceWizardData.keywords = new SoftReference(map);
	return (map);
    }

    /**
     * Rejects null, the empty string, a string whose first character cannot start a Java
     * identifier, and an exact keyword. For example, "1db" fails on its first character and
     * "class" fails the keyword lookup.
     */
    public boolean isDataSourceIdentifier(String value)
    {	
	if (null == value)
	    return (false);

	if (value.equals(""))
	    return (false);

	// Only the first character is tested here; the characters after it are not checked by this
	// method.
	if (!Character.isJavaIdentifierStart(value.charAt(0)))
	    return (false);

	if (keywords().containsKey(value))
	    return (false);

	return (true);
    }

    /**
     * Holds the cached class literal used for message lookups in validate and finish; it is filled
     * in on first use.
     */
    static Class dataSourceWizardDataClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the original as its cause, so
     * callers need no checked-exception handling.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException x) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
	}
    }

}
