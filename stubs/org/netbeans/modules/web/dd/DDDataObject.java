/* Stand-in for the IDE web module's org.netbeans.modules.web.dd.DDDataObject: the data object of WEB-INF/web.xml with its DOM model (WebApp),
   node, editor, dirty state and save; only the members this module calls. */
package org.netbeans.modules.web.dd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.netbeans.modules.web.dd.model.FormLoginConfig;
import org.netbeans.modules.web.dd.model.LoginConfig;
import org.netbeans.modules.web.dd.model.WebApp;
import org.netbeans.modules.web.xmlutils.SAXParseError;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class DDDataObject extends DD2beansDataObject {
    private WebApp webApp;

    public DDDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        setPrefixMark("<web-app");
    }

    /** The descriptor's model (the same object for the life of this data object); null while the file has never parsed. The file is
        refreshed first, so a change on disk is read in when nothing is unsaved (XMLJ2eeDataObject), as the IDE does. */
    public WebApp getWebApp() {
        getPrimaryFile().refresh();
        if (webApp == null) parsingDocument();
        return webApp;
    }

    protected SAXParseError updateNode(InputSource is) throws IOException {
        try {
            WebApp parsed = WebApp.createGraph(is);
            if (webApp == null) webApp = parsed; else webApp.merge(parsed);
            return null;
        } catch (SAXParseException e) {
            return new SAXParseError(e);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            return new SAXParseError(new SAXParseException(e.toString(), null));
        }
    }

    protected String generateDocument() {
        if (webApp == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            webApp.write(out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            ErrorManager.getDefault().notify(e);
            return null;
        }
    }

    /** True when the descriptor is at least servlet 2.3 (filters, listeners); a 2.2 one is not changed. */
    public boolean canEdit23Elements(boolean notify, int element) {
        WebApp w = getWebApp();
        return w != null && w.getVersion().compareTo("2.3") >= 0;
    }

    protected String getIconBaseForValidDocument() { return null; }

    protected String getIconBaseForInvalidDocument() { return null; }

    protected Node createNodeDelegate() {
        return new DataNode(this, Children.LEAF) {
            protected Sheet createSheet() {
                Sheet s = super.createSheet();
                Sheet.Set set = new Sheet.Set();
                set.setName("security");
                set.setDisplayName("Security");
                set.put(new Login("authorization_method", "Authorization Method", 0));
                set.put(new Login("form_login_page", "Form Login Page", 1));
                set.put(new Login("form_error_page", "Form Error Page", 2));
                s.put(set);
                return s;
            }
        };
    }

    /** A login-config value of the descriptor, edited in place. */
    private class Login extends PropertySupport.ReadWrite {
        private final int which;

        Login(String name, String displayName, int which) {
            super(name, String.class, displayName, displayName);
            this.which = which;
        }

        public Object getValue() {
            WebApp w = getWebApp();
            LoginConfig lc = w == null ? null : w.getLoginConfig();
            if (lc == null) return null;
            if (which == 0) return lc.getAuthMethod();
            FormLoginConfig f = lc.getFormLoginConfig();
            return f == null ? null : which == 1 ? f.getFormLoginPage() : f.getFormErrorPage();
        }

        public void setValue(Object value) {
            WebApp w = getWebApp();
            if (w == null) return;
            String v = value == null || value.toString().length() == 0 ? null : value.toString();
            LoginConfig lc = w.getLoginConfig();
            if (lc == null) {
                if (v == null) return;
                lc = new LoginConfig();
                w.setLoginConfig(lc);
                lc = w.getLoginConfig();
            }
            if (which == 0) {
                lc.setAuthMethod(v);
            } else {
                FormLoginConfig f = lc.getFormLoginConfig();
                if (f == null) {
                    lc.setFormLoginConfig(new FormLoginConfig());
                    f = lc.getFormLoginConfig();
                }
                if (which == 1) f.setFormLoginPage(v); else f.setFormErrorPage(v);
            }
            setNodeDirty(true);
        }
    }
}
