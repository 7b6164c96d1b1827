package com.sun.jato.tools.sunone.util;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.common.Version;
import com.sun.jato.tools.sunone.ui.common.palette.Palette;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** The manual-check main methods run and print what they check. */
public class ManualChecksTest {
    interface Main {
        void run() throws Exception;
    }

    /**
     * System.out is swapped for a UTF-8 buffer and put back in finally, even when the main method
     * throws. The same charset decodes the bytes.
     */
    static String out(Main m) throws Exception {
        PrintStream was = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true, "UTF-8"));
        try {
            m.run();
        } finally {
            System.setOut(was);
        }
        return b.toString("UTF-8");
    }

    @Test
    public void mainsRunAndPrintTheirChecks() throws Exception {
        String v = out(() -> Version.Test.main(new String[0]));
        assertTrue(v, v.contains("1.0.0 < 2.0.4 (unequal)"));
        assertTrue(v, v.contains("2.0.4 > 2.0.1.0 (unequal)"));
        assertTrue(v, v.contains("2.0.0.1 < 2.0.1.0 (unequal)"));
        assertTrue(v, v.contains("2.0.1.0 = 2.0.1.0 (equal)"));

        String f = out(() -> FileUtil2.main(new String[] {"[A-Za-z]\\w*\\.viewbean"}));
        // Line endings are normalised so the check also holds where println writes \r\n.
        assertEquals("Matches Foo.viewbean? true\nMatches _Foo.viewbean? false\nMatches _Foo3_32.viewbean? false\n",
            f.replace("\r\n", "\n"));

        // The palette check shows a window, which a headless run cannot; it gets as far as the window.
        try {
            // A display-less run throws HeadlessException when the window is shown, so reaching
            // fail means a window appeared.
            Palette.main(new String[0]);
            fail("a window was shown headless");
        } catch (java.awt.HeadlessException expected) {
        }
        // Its content, built as that check builds it: one section per label.
        Palette p = new Palette();
        // Five sections are added, so getNumSections must report 5.
        for (int i = 1; i <= 5; i++) p.addSection("Test " + i, new Palette.ContentPanel("This is text " + i));
        assertEquals(5, p.getNumSections());
    }
}
