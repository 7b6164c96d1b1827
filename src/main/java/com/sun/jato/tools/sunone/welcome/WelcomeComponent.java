package com.sun.jato.tools.sunone.welcome;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ActionUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/**
 * This class handles displaying a web browser panel
 * within the NetBeans IDE.
 */
public class WelcomeComponent extends TopComponent implements HyperlinkListener {

    /** 
     * The serial version UID of this serializable instance.  Change this
     * value when serialization of this object is not compatible with
     * a previous version of this object.
     */
    private static final long serialVersionUID = 100000000001L;

    /**
     * The WelcomeComponent singleton; only one instance
     * of WelcomeComponent is active at any time.
     */
    private static WelcomeComponent DEFAULT_INSTANCE = null;

    private JEditorPane browser;

    /**
     * Welcome component constructor.
     */
    public WelcomeComponent() {
        // The first instance built becomes the singleton; later instances still work but are not
        // returned by getInstance.
        if (WelcomeComponent.DEFAULT_INSTANCE == null) {
            WelcomeComponent.DEFAULT_INSTANCE = this;
        }

        this.initialize();
    }

    /**
     * Initializes this class.
     */
    protected void initialize() {
        // Only restored after restart if it was open at shutdown.
        putClientProperty("PersistenceType", "OnlyOpened"); // NOI18N

        this.setName(NbBundle.getMessage(WelcomeComponent.class, "LBL_WelcomeComponent")); // NOI18N
        this.setPreferredSize(new Dimension(400, 300));

        this.setLayout(new BorderLayout());

        this.browser = new JEditorPane();
        this.browser.setEditable(false);
        this.browser.setEditorKit(new HTMLEditorKit());
        this.browser.addHyperlinkListener(this);

        // add accessibility
        this.browser.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(WelcomeComponent.class, "MNC_Welcome_Screen_DESC"));
        this.browser.getAccessibleContext().setAccessibleName(NbBundle.getMessage(WelcomeComponent.class, "MNC_Welcome_Screen_NAME"));

        JScrollPane pane = new JScrollPane(this.browser);
        this.add(pane, BorderLayout.CENTER);

        this.loadPage();
    }

    /**
     * Gets a WelcomeComponent's web browser.
     */
    public JEditorPane getBrowser() {
        return this.browser;
    }

    /**
     * Load the JATO home page.
     */
    public void loadPage() {
        URL url = null;
        try {
            String urlString = NbBundle.getMessage(WelcomeComponent.class, "URL_WelcomeHomePage"); // NOI18N
            // A null bundle value falls back to the bundled index page.
            if (urlString == null) {
                urlString = "nbresloc:/com/sun/jato/tools/sunone/welcome/resources/index.html"; // NOI18N
            }
            url = new URL(urlString);
        } catch (Exception e) {
            Debug.debugNotify(e);
        }

        // If the URL could not be built, url stays null and setPage fails; that error is reported
        // here as well.
        try {
            this.getBrowser().setPage(url);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }

    public void gotoPage(String page) {
        try {
            URL url = new URL("nbresloc:/com/sun/jato/tools/sunone/welcome/resources/" + page); // NOI18N
            this.getBrowser().setPage(url);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }

    /**
     * Opens Welcome Screen component on specified workspace.
     */
    public void open(Workspace workspace) {
        Workspace w = (workspace == null) ? WindowManager.getDefault().getCurrentWorkspace() : workspace;
        // Docks into the editor mode only when the component has no mode yet and that workspace
        // has an editor mode.
        if (w.findMode(this) == null && w.findMode("editor") != null) {
            w.findMode("editor").dockInto(this);
        }
        // The original argument is passed on, which may be null even though a workspace was chosen
        // above.
        super.open(workspace);
    }

    /**
     * Called whenever an event occurs in an HTML editor pane.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            URL url = e.getURL();
            // A link whose host is "button" runs an action whose class name is the URL fragment;
            // any other activated link only beeps, and the page never navigates.
            if ((url.getHost() != null) && (url.getHost().equals("button"))) { // NOI18N
                try {
                    // A missing fragment or unknown class throws here, and the exception is
                    // reported quietly through debugNotify.
                    ActionUtil.perform(Class.forName(url.getRef()));
                } catch (Exception ex) {
                    Debug.debugNotify(ex);
                }
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    /**
     * Only the first instance to be restored reads its stored state; later ones skip the stream,
     * and readResolve swaps them for the singleton.
     */
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        if (WelcomeComponent.DEFAULT_INSTANCE == null) {
            super.readExternal(input);
            WelcomeComponent.DEFAULT_INSTANCE = this;
        }
    }

    public void writeExternal(ObjectOutput output) throws IOException {
        super.writeExternal(output);
    }

    public Object readResolve() throws ObjectStreamException {
        if (WelcomeComponent.DEFAULT_INSTANCE == null) {
            WelcomeComponent.DEFAULT_INSTANCE = this;
        }
        // Deserialization always yields the single shared instance, even when this object was not
        // the one registered.
        return WelcomeComponent.getInstance();
    }

    /**
     * Returns the singleton instance for this class.
     *
     * @return the singleton WelcomeComponent.
     */
    public static synchronized WelcomeComponent getInstance() {
        if (WelcomeComponent.DEFAULT_INSTANCE == null) {
            WelcomeComponent.DEFAULT_INSTANCE = new WelcomeComponent();
        }
        return WelcomeComponent.DEFAULT_INSTANCE;
    }

}
