/*
 * Runs the New Command wizard against a sample application that is mounted once for the whole
 * class, then checks the written .command definition and Java source, the data object that joins
 * them, and how its node renames and deletes both files. start opens the wizard on a package
 * folder and selects the first command type offered; name types into the field found by its
 * localised label. Wizard steps run on the event thread through SampleApp.onEdt. All tests share
 * the one application and its solsanix.main package and create differently named commands, so the
 * expected default BasicCommand1 assumes no earlier test made one.
 */
package com.sun.jato.tools.sunone.ui.command;

import static org.junit.Assert.*;

import com.sun.jato.tools.objmodel.command.Command;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.command.CommandCookie;
import com.sun.jato.tools.sunone.command.CommandDefinitionDataObject;
import com.sun.jato.tools.sunone.ui.common.IconViewPanel;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/** The New Command wizard writes Name.command and Name.java into a package of a mounted application. */
public class NewCommandTest {
    /**
     * A single temporary folder for the whole class, under which the sample application is
     * mounted.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by mountApplication; it stays null if mounting threw, which unmount checks.
     */
    static SampleApp app;

    @AfterClass
    public static void unmount() throws Exception {
        // @AfterClass runs inside the class rule, so the application is unmounted before the
        // temporary folder is deleted.
        if (app != null) app.unmount();
    }

    @BeforeClass
    public static void mountApplication() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
    }

    /** Starts the wizard on the package, picks the framework's command type; the panel is current. */
    static TemplateWizard.Iterator start(TemplateWizard wiz, DataFolder pkg) throws Exception {
        TemplateWizard.Iterator it = SampleApp.startWizard("JatoAppFrame/Command.java", wiz, pkg);
        // The panel is shown first so that its component tree exists to be searched.
        Container c = SampleApp.show(it.current(), wiz);
        IconViewPanel chooser = SampleApp.find(c, IconViewPanel.class);
        Node[] kinds = chooser.getExplorerManager().getRootContext().getChildren().getNodes();
        // The first offered type must be BasicCommand. Selecting it in the explorer manager stands
        // in for the user's click on the type chooser.
        assertEquals("the framework's command type is offered", "BasicCommand", kinds[0].getName());
        chooser.getExplorerManager().setSelectedNodes(new Node[] {kinds[0]});
        return it;
    }

    static void name(TemplateWizard.Iterator it, String name) {
        // The field is located by its label text from the bundle, so the lookup follows the
        // localised label.
        SampleApp.field((Container) it.current().getComponent(),
            NbBundle.getMessage(CommandWizardIterator.class, "CreateCommandSelectionPanel.nameLabel.text")).setText(name);
    }

    @Test
    public void newCommandWritesDefinitionAndJava() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        // The wizard's Swing components are built and used on the event dispatch thread.
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = start(wiz, pkg);
            name(it, "Login");
            assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), it.current().isValid());
            it.instantiate(wiz);
            it.uninitialize(wiz);
        });

        File def = app.file("WEB-INF/classes/solsanix/main/Login.command");
        Command cmd;
        try (InputStream in = new FileInputStream(def)) {
            // The definition is parsed with the command object model, so its fields are checked
            // rather than its raw text.
            cmd = Command.createGraph(in);
        }
        assertEquals("Login", cmd.getLogicalName());
        // The type class is the package followed by the typed name.
        assertEquals("solsanix.main.Login", cmd.getTypeInfo().getTypeClass());
        assertEquals("com.meltatra.jato.command.BasicCommandComponentInfo", cmd.getTypeInfo().getComponentInfoClass());
        String java = SampleApp.read(app.file("WEB-INF/classes/solsanix/main/Login.java"));
        assertTrue(java, java.contains("package solsanix.main;"));
        // The superclass may appear imported or fully qualified. (?s) lets .* span lines, and \b
        // stops a longer name such as BasicCommandX from matching.
        assertTrue(java, java.matches("(?s).*public class Login extends (com\\.meltatra\\.jato\\.command\\.)?BasicCommand\\b.*"));

        // The definition and its Java source are one object; its node shows the source as a child.
        DataObject dobj = DataObject.find(pkg.getPrimaryFile().getFileObject("Login", "command"));
        // The .command file is recognised as a CommandDefinitionDataObject; its cookie gives both
        // the parsed command and the Java data object.
        assertTrue(dobj instanceof CommandDefinitionDataObject);
        CommandCookie cookie = (CommandCookie) dobj.getCookie(CommandCookie.class);
        assertEquals("Login", cookie.getCommand().getLogicalName());
        assertEquals("Login", cookie.getJavaDataObject().getPrimaryFile().getName());
        // Exactly one child node, which the test takes to be the Java source.
        assertEquals(1, dobj.getNodeDelegate().getChildren().getNodes().length);
    }

    @Test
    public void panelRefusesBadNamesAndNumbersTheDefaultName() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = start(wiz, pkg);
            WizardDescriptor.Panel p = it.current();
            // Each row pairs a refused name with the exact message expected: a leading digit, a
            // dollar sign, a name already in the package, and the command type's own name.
            String[][] refused = {
                {"9Login", NbBundle.getMessage(CommandWizardIterator.class, "ERR_MSG_ClassNameInvalid", "9Login")},
                {"Log$in", NbBundle.getMessage(CommandWizardIterator.class, "ERR_MSG_ClassNameInvalidDollarSign")},
                {"Home", NbBundle.getMessage(CommandWizardIterator.class, "STS_FileAlreadyExists")},
                {"BasicCommand", NbBundle.getMessage(CommandWizardIterator.class, "MSG_Cant_have_name_same_as_component_name")},
            };
            for (String[] r : refused) {
                name(it, r[0]);
                assertFalse(r[0], p.isValid());
                // Each name replaces the one before it, so every message is checked against its
                // own name alone.
                assertEquals(r[0], r[1], wiz.getProperty("WizardPanel_errorMessage"));
            }
            // Left at the placeholder, the name becomes the type's name with the first free number.
            name(it, NbBundle.getMessage(com.sun.jato.tools.sunone.ui.common.WizardUtil.class, "LBL_DefaultName"));
            assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
            it.instantiate(wiz);
            it.uninitialize(wiz);
        });
        assertTrue(app.file("WEB-INF/classes/solsanix/main/BasicCommand1.command").isFile());
        assertTrue(app.file("WEB-INF/classes/solsanix/main/BasicCommand1.java").isFile());
    }

    /** The command's node renames and deletes the definition with its Java source. */
    @Test
    public void commandNodeRenamesAndDeletesBothFiles() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = start(wiz, pkg);
            name(it, "Logout");
            it.instantiate(wiz);
            it.uninitialize(wiz);
        });
        DataObject dobj = DataObject.find(pkg.getPrimaryFile().getFileObject("Logout", "command"));
        Node node = dobj.getNodeDelegate();
        assertTrue(node.canRename());
        // Renaming goes through the node, as the user would do it; the files are checked only
        // after the save that follows.
        node.setName("SignOut");
        ((SaveCookie) dobj.getCookie(SaveCookie.class)).save();
        // After the save, neither old file name remains.
        assertFalse(app.file("WEB-INF/classes/solsanix/main/Logout.command").exists());
        assertFalse(app.file("WEB-INF/classes/solsanix/main/Logout.java").exists());
        Command cmd;
        try (InputStream in = new FileInputStream(app.file("WEB-INF/classes/solsanix/main/SignOut.command"))) {
            cmd = Command.createGraph(in);
        }
        assertEquals("SignOut", cmd.getLogicalName());
        // The type class follows the new name, not only the file name.
        assertEquals("solsanix.main.SignOut", cmd.getTypeInfo().getTypeClass());
        assertTrue(SampleApp.read(app.file("WEB-INF/classes/solsanix/main/SignOut.java")).contains("public class SignOut extends"));

        assertTrue(node.canDestroy());
        // Destroying the one node removes both files.
        node.destroy();
        assertFalse(app.file("WEB-INF/classes/solsanix/main/SignOut.command").exists());
        assertFalse(app.file("WEB-INF/classes/solsanix/main/SignOut.java").exists());
    }
}
