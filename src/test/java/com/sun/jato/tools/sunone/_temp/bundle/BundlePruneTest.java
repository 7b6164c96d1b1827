/*
 * Builds a small source tree in a temporary folder and runs the bundle prune tool over it twice:
 * first in report mode through its command line, which must leave every bundle unchanged and write
 * a summary into the scanned folder, then through its constructor in modifying mode, after which
 * each bundle keeps only the keys that its own package's Java files mention.
 */
package com.sun.jato.tools.sunone._temp.bundle;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The bundle key report and prune tool. */
public class BundlePruneTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates any missing parent folders first, so a nested path such as a/b/B.java can be written
     * in one call.
     */
    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static Properties load(File f) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void reportsAndPrunesUnusedKeysInEachPackage() throws Exception {
        File root = tmp.getRoot();
        write(new File(root, "a/Bundle.properties"), "LBL_Used=Used label\nLBL_Unused=Never read anywhere\n");
        write(new File(root, "a/A.java"), "class A { String s = bundle.getString(\"LBL_Used\"); }\n");
        write(new File(root, "a/b/Bundle.properties"), "MSG_Kept=kept\nMSG_Gone=gone\n");
        // B.java names MSG_Kept only inside a comment, yet that key is kept below, so a plain
        // mention in the text counts as a use.
        write(new File(root, "a/b/B.java"), "class B {\n  // MSG_Kept\n}\n");
        write(new File(root, "c/Bundle.properties"), "ORPHAN=no java here\n");

        // Report only: nothing changes, the report file is written in the target folder.
        BundlePrune.main(new String[] {"-p" + new File(root, "a").getPath(), "-r"});
        assertEquals(2, load(new File(root, "a/Bundle.properties")).size());
        String report = new String(Files.readAllBytes(new File(root, "a/BundlePruneReport.txt").toPath()), StandardCharsets.UTF_8);
        // Scanning a also reaches a/b: the used keys are LBL_Used and MSG_Kept, the unused ones
        // are LBL_Unused and MSG_Gone, and the two Java files are A.java and B.java.
        assertTrue(report, report.contains("Total # of used keys: 2"));
        assertTrue(report, report.contains("Total # of unused keys: 2"));
        assertTrue(report, report.contains("Total # of Java Files scanned: 2"));

        // Modify: only the keys the package's Java files name stay; a bundle beside no Java file is left alone.
        new BundlePrune(root.getPath(), true, true, false, false);
        Properties a = load(new File(root, "a/Bundle.properties"));
        assertEquals("Used label", a.getProperty("LBL_Used"));
        assertNull(a.getProperty("LBL_Unused"));
        Properties b = load(new File(root, "a/b/Bundle.properties"));
        assertEquals("kept", b.getProperty("MSG_Kept"));
        assertNull(b.getProperty("MSG_Gone"));
        assertEquals("no java here", load(new File(root, "c/Bundle.properties")).getProperty("ORPHAN"));
    }
}
