/*
 * Boots the IDE once for the class, then changes settings of JatoSettings and checks the code that
 * reads them: the jar copy for new applications and the external JSP editor launch. It also checks
 * the serialized map written to the user folder. The finally block puts each changed setting back
 * to its default and removes the filesystem mounted for the temporary folder, since the booted IDE
 * is shared beyond this test.
 */
package com.sun.jato.tools.sunone;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.jsp.action.ExternalEditAction;
import com.sun.jato.tools.sunone.ui.app.JatoWebAppGenerator;
import com.sun.jato.tools.sunone.util.FileUtil2;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/** The module's settings, what reads them, and that they are kept in the user folder. */
public class JatoSettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        launcher.Main.boot(null, new File[0]);
    }

    static Map stored() throws Exception {
        // The settings are read back as a Java-serialized Map keyed by the PROP_ constants, so
        // this checks what was written to disk, not what the object holds.
        File f = new File(System.getProperty("netbeans.user"), "system/Services/" + JatoSettings.class.getName() + ".settings");
        assertTrue(f.isFile());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (Map) in.readObject();
        }
    }

    @Test
    public void settingsAreUsedAndKeptInTheUserFolder() throws Exception {
        JatoSettings s = JatoSettings.getDefault();
        File lib = tmp.newFolder("lib");
        File jar = tmp.newFile("framework-custom.jar");
        // Three known bytes let the copy be recognised as this jar and not the framework's own.
        Files.write(jar.toPath(), new byte[] {1, 2, 3});
        File script = tmp.newFile("editor.sh");
        File opened = new File(tmp.getRoot(), "opened.txt");
        // The script writes its first argument to opened.txt, so the test can see which path the
        // editor command received.
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened.getPath() + "\n").getBytes("UTF-8"));
        script.setExecutable(true);
        try {
            // Jar path: the new-application wizard copies the jar it names; blank means the framework's own jar.
            s.setJatoJarPath(jar.getPath());
            assertEquals(jar.getPath(), s.getJatoJarPath());
            // copyJatoJarFile copies the configured jar into lib and returns the copy, whose bytes
            // must be 1, 2, 3.
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(JatoWebAppGenerator.copyJatoJarFile(lib).toPath()));
            // A whitespace-only path reads back as DEFAULT_JAR_PATH, and the copy then takes the
            // name of the jar FileUtil2 finds.
            s.setJatoJarPath("  ");
            assertEquals(JatoSettings.DEFAULT_JAR_PATH, s.getJatoJarPath());
            assertEquals(FileUtil2.findJatoJarFile().getName(), JatoWebAppGenerator.copyJatoJarFile(lib).getName());

            // External editor: the command runs with the JSP's path.
            File jsp = tmp.newFile("Page.jsp");
            // Booting again with the temporary folder mounts it, so DataObject.find can locate the
            // JSP.
            launcher.Main.boot(null, new File[] {tmp.getRoot()});
            s.setExternalJSPEditorCommandLine(script.getPath());
            ExternalEditAction.doPerformAction(DataObject.find(FileUtil.fromFile(jsp)[0]));
            // The command runs as a separate process, so the test polls up to 50 times 100 ms,
            // about 5 seconds, for its output file.
            for (int i = 0; i < 50 && !opened.isFile(); i++) Thread.sleep(100);
            // Both paths are made canonical because the temporary folder may be reached through a
            // link, and trim drops the newline echo adds.
            assertEquals(jsp.getCanonicalPath(), new File(new String(Files.readAllBytes(opened.toPath()), "UTF-8").trim()).getCanonicalPath());

            // Delays and suffixes: each kept under its own name; a blank suffix falls back to the default.
            s.setCodeGenerationDelay(new Integer(700));
            s.setJspSynchronizationDelay(new Integer(900));
            assertEquals(new Integer(700), s.getCodeGenerationDelay());
            assertEquals(new Integer(900), s.getJspSynchronizationDelay());
            // A null suffix reads back as the default suffix.
            s.setAppServletSuffix(null);
            assertEquals(JatoSettings.DEFAULT_APP_SERVLET_SUFFIX, s.getAppServletSuffix());
            s.setComponentDownloadURL("http://localhost/components/");

            // Each change is written to the user folder at once.
            Map m = stored();
            assertEquals(script.getPath(), m.get(JatoSettings.PROP_EXTERNAL_JSP_EDITOR));
            assertEquals("http://localhost/components/", m.get(JatoSettings.PROP_COMPONENT_DOWNLOAD_URL));
            assertEquals(new Integer(700), m.get(JatoSettings.PROP_CODEGEN_DELAY));
            assertEquals(new Integer(900), m.get(JatoSettings.PROP_JSP_SYNC_DELAY));
            // Compared as booleans, so a null in memory or on disk counts as false; this setting
            // was not changed by the test.
            assertEquals(Boolean.TRUE.equals(s.getShowAdvancedApplicationView()), Boolean.TRUE.equals(m.get(JatoSettings.PROP_SHOW_ADVANCED_APP_VIEW)));
        } finally {
            s.setJatoJarPath(null);
            s.setExternalJSPEditorCommandLine(JatoSettings.DEFAULT_EXTERNAL_JSP_EDITOR);
            s.setComponentDownloadURL(JatoSettings.DEFAULT_COMPONENT_DOWNLOAD_URL);
            s.setCodeGenerationDelay(new Integer(JatoSettings.DEFAULT_CODEGEN_DELAY));
            s.setJspSynchronizationDelay(new Integer(JatoSettings.DEFAULT_JSP_SYNC_DELAY));
            // Only the filesystem rooted at the temporary folder is removed; those mounted by the
            // first boot stay.
            org.openide.filesystems.FileSystem[] all = org.openide.filesystems.Repository.getDefault().toArray();
            for (org.openide.filesystems.FileSystem fs : all) {
                if (tmp.getRoot().equals(FileUtil.toFile(fs.getRoot()))) org.openide.filesystems.Repository.getDefault().removeFileSystem(fs);
            }
        }
    }
}
