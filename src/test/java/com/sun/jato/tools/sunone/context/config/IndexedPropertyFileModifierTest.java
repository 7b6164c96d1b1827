/*
 * Writes a small properties file into a temporary folder, runs the modifier on it, reads the lines
 * back and compares them. The modifier is called either through main, with the path, an operation
 * letter and a value, or through the constructor and updatePropertyFile. The first test checks
 * where an added entry goes, that adding the same value twice changes nothing, and that removing
 * renumbers the list. The second checks appending when no list exists yet, and that bad arguments
 * leave the file as it was.
 */
package com.sun.jato.tools.sunone.context.config;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line tool that adds or removes a value of an indexed property list (AMAgent.properties). */
public class IndexedPropertyFileModifierTest {
    static final String P = "com.sun.am.policy.amFilter.login.formList";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    File file(String... lines) throws Exception {
        // TemporaryFolder.newFile refuses a name that already exists, so file() can be called only
        // once per test.
        File f = tmp.newFile("AMAgent.properties");
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return f;
    }

    static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void addsOnceAndRemovesRenumberingTheList() throws Exception {
        File f = file("# Login forms", "# Example:", "#   " + P + "[0] = /app/login.jsp", "",
            P + "[0] = /shop/login.jsp", "other.prop = x");
        // The list holds P[0] = /shop/login.jsp, so /crm/login.jsp becomes P[1] on the line right
        // after it, ahead of the blank line. The commented example line is left untouched.
        IndexedPropertyFileModifier.main(new String[] {f.getPath(), "a", "/crm/login.jsp"});
        List<String> l = lines(f);
        assertEquals(Arrays.asList("# Login forms", "# Example:", "#   " + P + "[0] = /app/login.jsp",
            P + "[0] = /shop/login.jsp", P + "[1] = /crm/login.jsp", "", "other.prop = x"), l);

        IndexedPropertyFileModifier.main(new String[] {f.getPath(), "a", "/crm/login.jsp"});
        assertEquals("added once only", l, lines(f));

        // Removing /shop/login.jsp leaves /crm/login.jsp as the only entry, renumbered from [1] to
        // [0].
        IndexedPropertyFileModifier.main(new String[] {f.getPath(), "r", "/shop/login.jsp"});
        l = lines(f);
        assertTrue(l.toString(), l.contains(P + "[0] = /crm/login.jsp"));
        assertFalse(l.toString(), String.join("\n", l).contains("/shop/login.jsp"));
        assertTrue("the rest is kept", l.contains("other.prop = x") && l.contains("# Example:"));
        assertFalse("no temporary file left", new File(f.getPath() + ".tmp").exists());
    }

    @Test
    public void withoutAnExampleTheListGoesAtTheEndAndBadArgumentsChangeNothing() throws Exception {
        File f = file("a = 1", "b = 2");
        // With neither an entry nor a commented example of P in the file, the new P[0] is appended
        // after the last line.
        new IndexedPropertyFileModifier(f.getPath(), P, "/x/login.jsp", IndexedPropertyFileModifier.OPERATION_ADD).updatePropertyFile();
        assertEquals(Arrays.asList("a = 1", "b = 2", P + "[0] = /x/login.jsp"), lines(f));

        // A value of only blanks is ignored, as are the usage-only call and the unknown operation
        // letter below, so the file keeps its three lines.
        new IndexedPropertyFileModifier(f.getPath(), P, "  ", IndexedPropertyFileModifier.OPERATION_ADD).updatePropertyFile();
        IndexedPropertyFileModifier.main(new String[] {f.getPath(), "a"}); // usage only
        IndexedPropertyFileModifier.main(new String[] {f.getPath(), "x", "/y"}); // unknown operation
        assertEquals(Arrays.asList("a = 1", "b = 2", P + "[0] = /x/login.jsp"), lines(f));
    }
}
