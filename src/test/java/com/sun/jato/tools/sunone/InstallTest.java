package com.sun.jato.tools.sunone;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.common.PropertyEditorRegistry;
import com.sun.jato.tools.sunone.context.ClassesRootDataFolder;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.jsp.JatoJspDataObject;
import com.sun.jato.tools.sunone.ui.license.InstallSerialNumberPanel;
import com.sun.jato.tools.sunone.view.ViewBeanDefinitionDataObject;
import java.beans.Introspector;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;

/** Jobs 1 (start) and 29 (licence). */
public class InstallTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        // This boots the platform once for the class, with no extra roots.
        launcher.Main.boot(null, new File[0]);
        // The dialog stays off for the whole class, so mounting the sample shows nothing. The
        // method after the class sets it back to TRUE.
        JatoSettings.getDefault().setShowMountNotificationDialog(Boolean.FALSE);
    }

    @org.junit.AfterClass
    public static void restoreNotice() {
        JatoSettings.getDefault().setShowMountNotificationDialog(Boolean.TRUE);
    }

    /** The start as the launcher does it: Install has set the module up and the manifest's loaders
        recognise an application's files; the package-rename handler Install adds to the pool is live. */
    @Test
    public void startSetsUpTheModuleAndItsLoaders() throws Exception {
        File marker = new File(System.getProperty("netbeans.user"), "modules/com.sun.jato.tools.sunone-1.installed");
        assertTrue("installed() ran for the new user folder", marker.isFile());
        assertNotNull("Debug set up", Debug.errorManager);
        assertTrue("bean infos of the framework found", Arrays.asList(Introspector.getBeanInfoSearchPath())
            .contains(PropertyEditorRegistry.BEANINFO_PATH_BASE));

        SampleApp app = SampleApp.mount(tmp.getRoot());
        try {
            // The framework's loader is asked before the web module's own web-context loader.
            assertTrue(DataObject.find(FileUtil.fromFile(app.root)[0]) instanceof JatoWebContextObject);
            // The application's root and its classes base must both be recognised by the
            // framework's loaders, not by generic folder loaders.
            assertTrue(DataObject.find(app.context.getClassesBase().getRoot()) instanceof ClassesRootDataFolder);
            DataFolder pkg = app.packageFolder("solsanix.main");
            assertTrue(DataObject.find(pkg.getPrimaryFile().getFileObject("Home", "viewbean")) instanceof ViewBeanDefinitionDataObject);
            assertTrue(DataObject.find(FileUtil.fromFile(app.file("solsanix/main/Home.jsp"))[0]) instanceof JatoJspDataObject);

            // DataObjectOperationHandler: renaming a package rewrites the descriptors that name it.
            pkg.rename("shop");
            // pkg names solsanix.main, so renaming it to shop rewrites the module servlet's class
            // in the in-memory descriptor before anything is saved.
            assertEquals("solsanix.shop.MainServlet", app.context.getJatoWebContextCookie().getDeploymentDescriptor()
                .getServlet()[0].getServletClass());
            org.openide.cookies.SaveCookie save = (org.openide.cookies.SaveCookie) DataObject.find(
                pkg.getPrimaryFile().getFileObject("Home", "viewbean")).getCookie(org.openide.cookies.SaveCookie.class);
            // The page definition is left modified by the rename, which is why it offers a
            // SaveCookie.
            assertNotNull("page definition repackaged", save);
            save.save();
            assertTrue(SampleApp.read(app.file("WEB-INF/classes/solsanix/shop/Home.viewbean")).contains("solsanix.shop.Home"));
        } finally {
            // Unmounting in finally keeps a failed assertion from leaving the application mounted
            // for later tests.
            app.unmount();
        }
    }

    /** The code's own setting skips licence detection: the module counts as licensed and asks for no serial
        number; the licence client (which refuses every number) is still asked when a number is entered. */
    @Test
    public void licenceDetectionIsSkippedAndEveryNumberRefused() throws Exception {
        // The module counts as licensed even though every serial number is refused below.
        assertTrue(Install.isLicensed());
        assertFalse("no serial-number dialog", Install.promptForSerialNumber());
        assertFalse(Install.isValidSerialNumber("SAE020-123456789", true));
        assertFalse(Install.isValidSerialNumber("SAE020-123456789", false));
        // Installing a refused number writes no licence file; the result is that of the (skipped) detection.
        assertTrue(Install.installLicense("SAE020-123456789"));
        assertFalse(new File(System.getProperty("netbeans.user"), "SunONE/appframework/.license").exists());
        try {
            // Asking the licence client for a trial number throws a RuntimeException.
            Install.getTrialSerialNumber();
            fail("the licence client makes no trial number");
        } catch (RuntimeException expected) {
        }
    }

    /** The serial-number panel: trial offered or not, and every typed number reported invalid. */
    @Test
    public void serialNumberPanelReportsValidity() throws Exception {
        InstallSerialNumberPanel trial = new InstallSerialNumberPanel(true);
        final List valid = new ArrayList();
        trial.addPropertyChangeListener("valid", e -> valid.add(e.getNewValue()));
        // The panel is given a parent and addNotify is called. At least one "valid" event must
        // have fired by then, and the last one is checked.
        new javax.swing.JPanel().add(trial);
        trial.addNotify();
        assertEquals(Boolean.FALSE, valid.get(valid.size() - 1));
        assertEquals(NbBundle.getMessage(InstallSerialNumberPanel.class, "LBL_InstallSerialNumberPanel_TrialMessageLabel"),
            SampleApp.find(trial, JLabel.class).getText());
        JButton eval = SampleApp.find(trial, JButton.class);
        assertTrue(eval.isEnabled());
        // The list is cleared so that only the events fired by typing the number are seen.
        valid.clear();
        SampleApp.find(trial, JTextField.class).setText("SAE020-123456789");
        assertEquals(Boolean.FALSE, valid.get(valid.size() - 1));
        assertEquals("SAE020-123456789", trial.getSerialNumber());

        InstallSerialNumberPanel noTrial = new InstallSerialNumberPanel(false);
        new javax.swing.JPanel().add(noTrial);
        noTrial.addNotify();
        // Without a trial offer the panel's button is disabled.
        assertFalse(SampleApp.find(noTrial, JButton.class).isEnabled());
        assertEquals(NbBundle.getMessage(InstallSerialNumberPanel.class, "LBL_InstallSerialNumberPanel_NoTrialMessageLabel"),
            SampleApp.find(noTrial, JLabel.class).getText());
    }
}
