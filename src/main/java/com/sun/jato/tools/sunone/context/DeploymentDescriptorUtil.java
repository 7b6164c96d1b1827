/*
 * Static lookups over a parsed web.xml model for context params, servlets, servlet mappings,
 * filters and filter mappings. Each single-result finder scans the model array in order and
 * returns the first entry whose compared field equals the argument, or null if none does. Entries
 * whose compared field is null are skipped, so a null argument never matches. Array-returning
 * methods keep model order and return an empty array when nothing matches.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Filter;
import org.netbeans.modules.web.dd.model.FilterMapping;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.ServletMapping;
import org.netbeans.modules.web.dd.model.WebApp;

public class DeploymentDescriptorUtil {
    
    private DeploymentDescriptorUtil() {
    }
    
    public static ContextParam findContextParam(WebApp webApp, String paramName) {
        ContextParam[] contextParams = webApp.getContextParam();
        for(int i = 0; i < contextParams.length; i++) {
            if(contextParams[i].getParamName() != null) {
                if(contextParams[i].getParamName().equals(paramName)) {
                    return contextParams[i];
                }
            }
        }
        return null;
    }
    
    
    /**
     * Only the first servlet with the name is returned, so duplicate declarations after it are
     * never seen.
     */
    public static Servlet findServletByName(WebApp webApp, String servletName) {
        Servlet[] servlets = webApp.getServlet();
        for(int i = 0; i < servlets.length; i++) {
            if(servlets[i].getServletName() != null) {
                if(servlets[i].getServletName().equals(servletName)) {
                    return servlets[i];
                }
            }
        }
        return null;
    }
    
    public static Servlet findServletByClass(WebApp webApp, String servletClass) {
        Servlet[] servlets = webApp.getServlet();
        for(int i = 0; i < servlets.length; i++) {
            if(servlets[i].getServletClass() != null) {
                if(servlets[i].getServletClass().equals(servletClass)) {
                    return servlets[i];
                }
            }
        }
        return null;
    }
    
    
    /**
     * A servlet may have several mappings, but only the first mapping for the name is returned;
     * compare by URL pattern to reach a specific one.
     */
    public static ServletMapping findServletMappingByName(WebApp webApp, String servletName) {
        ServletMapping[] mapppings = webApp.getServletMapping();
        for(int i = 0; i < mapppings.length; i++) {
            if(mapppings[i].getServletName() != null) {
                if(mapppings[i].getServletName().equals(servletName)) {
                    return mapppings[i];
                }
            }
        }
        return null;
    }
    
    
    public static ServletMapping findServletMappingByUrl(WebApp webApp, String urlPattern) {
        ServletMapping[] mapppings = webApp.getServletMapping();
        for(int i = 0; i < mapppings.length; i++) {
            if(mapppings[i].getUrlPattern() != null) {
                if(mapppings[i].getUrlPattern().equals(urlPattern)) {
                    return mapppings[i];
                }
            }
        }
        return null;
    }
    
    
    /**
     * Module servlets are found through context params shaped like "jato:<module>.*:moduleURL".
     * For "jato:shop.admin.*:moduleURL" the text between the markers is "shop.admin", which is
     * turned into a servlet alias name and looked up by servlet name. Each alias with no servlet
     * declaration is reported and left out, so the result can be shorter than the number of
     * matching params.
     */
    public static Servlet[] getModuleServlets(WebApp webApp) {
        ContextParam[] contextParams = webApp.getContextParam();
        List servlets = new LinkedList();
        for(int i = 0; i < contextParams.length; i++) {
            String name = contextParams[i].getParamName();
            // Unlike the finders above, the param name is used without a null check here.
            if(name.startsWith("jato:") && name.endsWith(".*:moduleURL")) {
                String servletName = JatoWebContextCookieSupport.getServletAliasName(
                    name.substring(
                        name.indexOf("jato:")+"jato:".length(),
                        name.indexOf(".*:moduleURL")
                    )
                );
                Servlet servlet = findServletByName(webApp, servletName);
                if(servlet != null) {
                    servlets.add(servlet);
                } else {
                    Debug.debugNotify(new Exception("Servlet declaration for module servlet \"" +
                        servletName + "\" not found in web.xml"));
                }
            }
        }
        return (Servlet[])servlets.toArray(new Servlet[servlets.size()]);
    }
    
    
    public static Filter findFilterByName(WebApp webApp, String filterName) {
        Filter[] filters = webApp.getFilter();
        for(int i = 0; i < filters.length; i++) {
            if(filters[i].getFilterName() != null) {
                if(filters[i].getFilterName().equals(filterName)) {
                    return filters[i];
                }
            }
        }
        return null;
    }
    
    
    public static Filter findFilterByClass(WebApp webApp, String filterClass) {
        Filter[] filters = webApp.getFilter();
        for(int i = 0; i < filters.length; i++) {
            if(filters[i].getFilterClass() != null) {
                if(filters[i].getFilterClass().equals(filterClass)) {
                    return filters[i];
                }
            }
        }
        return null;
    }
    
    
    /**
     * Both the filter name and the servlet name must match in the same mapping; mappings tied to a
     * URL pattern carry no servlet name and are skipped. The first such mapping is returned.
     */
    public static FilterMapping findFilterMapping(WebApp webApp, String filterName, String servletName) {
        FilterMapping[] mappings = webApp.getFilterMapping();
        List filterMappings = new ArrayList();
        for(int i = 0; i < mappings.length; i++) {
            if(mappings[i].getFilterName() != null) {
                if(mappings[i].getFilterName().equals(filterName)) {
                    if(mappings[i].getServletName() != null) {
                        if(mappings[i].getServletName().equals(servletName)) {
                            return mappings[i];
                        }
                    }
                }
            }
        }
        return null;
    }
    
    
    /**
     * Collects every mapping for the filter, whether it targets a servlet name or a URL pattern.
     */
    public static FilterMapping[] findFilterMappingsByName(WebApp webApp, String filterName) {
        FilterMapping[] mappings = webApp.getFilterMapping();
        List result = new ArrayList();
        for(int i = 0; i < mappings.length; i++) {
            if(mappings[i].getFilterName() != null) {
                if(mappings[i].getFilterName().equals(filterName)) {
                    result.add(mappings[i]);
                }
            }
        }
        return (FilterMapping[])result.toArray(new FilterMapping[result.size()]);
    }
    
    
    /**
     * Mappings without a servlet name, such as URL-pattern ones, are never included.
     */
    public static FilterMapping[] findFilterMappingsByServletName(WebApp webApp, String servletName) {
        FilterMapping[] mappings = webApp.getFilterMapping();
        List result = new ArrayList();
        for(int i = 0; i < mappings.length; i++) {
            if(mappings[i].getServletName() != null) {
                if(mappings[i].getServletName().equals(servletName)) {
                    result.add(mappings[i]);
                }
            }
        }
        return (FilterMapping[])result.toArray(new FilterMapping[result.size()]);
    }
    
    
}
