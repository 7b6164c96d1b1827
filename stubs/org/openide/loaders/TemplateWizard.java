/* Stand-in for the IDE's org.openide.loaders.TemplateWizard: only the members this module calls.
   Runs the wizard of a template: the iterator named by the template file's "templateWizardIterator"
   attribute gives the panels, and on Finish it makes the new objects. */
package org.openide.loaders;

import java.awt.Dialog;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import javax.swing.event.ChangeListener;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;

public class TemplateWizard extends WizardDescriptor {
    static final String ITERATOR_ATTR = "templateWizardIterator";

    public interface Iterator extends WizardDescriptor.Iterator {
        Set instantiate(TemplateWizard wiz) throws IOException;
        void initialize(TemplateWizard wiz);
        void uninitialize(TemplateWizard wiz);
    }

    private DataObject template;
    private DataFolder targetFolder;

    public TemplateWizard() {
        super(NO_PANELS);
    }

    private static final WizardDescriptor.Iterator NO_PANELS = new WizardDescriptor.Iterator() {
        public WizardDescriptor.Panel current() { throw new java.util.NoSuchElementException(); }
        public String name() { return ""; }
        public boolean hasNext() { return false; }
        public boolean hasPrevious() { return false; }
        public void nextPanel() { throw new java.util.NoSuchElementException(); }
        public void previousPanel() { throw new java.util.NoSuchElementException(); }
        public void addChangeListener(ChangeListener l) {}
        public void removeChangeListener(ChangeListener l) {}
    };

    public DataObject getTemplate() { return template; }

    /** The folder chosen for the new objects; null while none has been chosen (a wizard started with no target). */
    public DataFolder getTargetFolder() throws IOException {
        return targetFolder;
    }

    public void setTargetFolder(DataFolder f) { targetFolder = f; }

    public Set instantiate(DataObject template) throws IOException {
        return instantiate(template, null);
    }

    /** Shows the template's wizard; the objects made on Finish, or null when it was cancelled. */
    public Set instantiate(DataObject template, DataFolder targetFolder) throws IOException {
        this.template = template;
        if (targetFolder != null) this.targetFolder = targetFolder;
        Object it = template.getPrimaryFile().getAttribute(ITERATOR_ATTR);
        // With no iterator this stub shows no dialog and needs a target folder already set, while
        // the IDE's TemplateWizard shows its own target panel.
        if (!(it instanceof Iterator)) {
            if (getTargetFolder() == null) throw new IOException("No target folder has been chosen");
            DataObject made = template.createFromTemplate(getTargetFolder());
            return Collections.singleton(made);
        }
        Iterator iterator = (Iterator) it;
        iterator.initialize(this);
        try {
            setPanelsAndSettings(iterator, this);
            Dialog d = DialogDisplayer.getDefault().createDialog(this);
            d.setVisible(true);
            d.dispose();
            if (getValue() != FINISH_OPTION) return null;
            return iterator.instantiate(this);
        } finally {
            iterator.uninitialize(this);
        }
    }
}
