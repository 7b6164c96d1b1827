package com.sun.jato.tools.sunone.welcome;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.component.palette.ComponentPalette;
import com.sun.jato.tools.sunone.welcome.action.ShowWelcomeAction;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

/** The welcome page, loaded from the module, whose links run actions. */
public class WelcomeTest {
    @BeforeClass
    public static void boot() throws Exception {
        launcher.Main.boot(null, new File[0]);
    }

    static void flush() throws Exception {
        // Each empty task waits for everything queued before it. Three rounds also run events that
        // earlier events posted.
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    /**
     * Delivers an activation on the event thread as a real click would, then flushes the follow-up
     * events.
     */
    static void click(final WelcomeComponent w, final String href) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    w.hyperlinkUpdate(new HyperlinkEvent(w.getBrowser(), HyperlinkEvent.EventType.ACTIVATED, new URL(href)));
                } catch (java.net.MalformedURLException e) {
                    // Runnable.run cannot throw checked exceptions, so the bad URL is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
        flush();
    }

    @Test
    public void welcomePageLoadsAndItsLinksRunActions() throws Exception {
        SystemAction.get(ShowWelcomeAction.class).actionPerformed(null);
        // The action is asynchronous: it runs on a request processor, which then opens the window on the event thread.
        WelcomeComponent w = WelcomeComponent.getInstance();
        // Polls up to 100 × 50 ms = 5 s, flushing the event queue each round.
        for (int i = 0; i < 100 && !w.isOpened(null); i++) {
            Thread.sleep(50);
            flush();
        }
        assertTrue("welcome window opened", w.isOpened(null));

        // The page comes from the module's resources (loaded in the background by the HTML kit).
        List<String> links = new ArrayList<String>();
        // Retries until the document is HTML and has at least one link. Each href is kept only
        // once.
        for (int i = 0; i < 100 && links.isEmpty(); i++) {
            Thread.sleep(50);
            if (!(w.getBrowser().getDocument() instanceof HTMLDocument)) continue;
            ElementIterator it = new ElementIterator(w.getBrowser().getDocument());
            for (javax.swing.text.Element e = it.first(); e != null; e = it.next()) {
                AttributeSet a = (AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
                if (a != null && a.getAttribute(HTML.Attribute.HREF) != null) {
                    String href = a.getAttribute(HTML.Attribute.HREF).toString();
                    if (!links.contains(href)) links.add(href);
                }
            }
        }
        assertFalse("the page has links", links.isEmpty());
        // Every link is a "button" that names an action the module has.
        for (String href : links) {
            URL u = new URL(href);
            assertEquals(href, "button", u.getHost());
            // Class.forName throws if the named class does not exist, which fails the test.
            assertTrue(href, CallableSystemAction.class.isAssignableFrom(Class.forName(u.getRef())));
        }

        // A click on the palette link opens the palette.
        String paletteLink = "http://button/#com.sun.jato.tools.sunone.context.action.ShowComponentPaletteAction";
        assertTrue(links.contains(paletteLink));
        // Closed first, so the assertion proves that the click is what opened it.
        ComponentPalette.getInstance().close();
        assertFalse(ComponentPalette.getInstance().isOpened(null));
        click(w, paletteLink);
        assertTrue("palette opened by the link", ComponentPalette.getInstance().isOpened(null));

        // Other links and unknown actions do nothing (a beep, a logged note).
        click(w, "http://localhost/elsewhere.html");
        click(w, "http://button/#no.such.Action");
    }
}
