/*
 * Supplies the custom editor for a Choice, with two ObjectProxyEditorPanels stacked in a
 * GridBagLayout: one for the label (key) and one for the value. The constructor builds the layout
 * and then attaches listeners. addNotify copies the owning ChoiceEditor's value into a new
 * SimpleChoice and loads it into both subpanels. Each text or type edit is pushed into that
 * subpanel's ObjectProxy, and the proxy's validity is recorded in a flag. updateValidity reports
 * the two flags to the editor's PropertyEnv. getPropertyValue saves the subpanels into a fresh
 * SimpleChoice, or null when the key panel has null selected.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.meltatra.jato.view.Choice;
import com.meltatra.jato.view.SimpleChoice;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

public class ChoiceEditorPanel extends JPanel implements EnhancedCustomPropertyEditor
{
    private ChoiceEditor editor;
    private ObjectProxyEditorPanel opKeyPanel;
    private ObjectProxyEditorPanel opValuePanel;
    private Choice choice;
    /**
     * Both flags start true, so the panel counts as valid until an edit makes a proxy invalid.
     */
    private boolean keyIsValid = true;
    private boolean valueIsValid = true;

    public ChoiceEditorPanel(ChoiceEditor editor)
    {
        this.editor = editor;
        // The GridBagLayout must be set before the subpanels are added with GridBag constraints.
        // Listeners come last because they attach to the subpanels' widgets.
        initComponents();
        addObjectProxyEditorPanels();
        addListeners();
    }

    public void addNotify()
    {
        super.addNotify();
        // With no current value, the subpanels keep the default proxies built in
        // addObjectProxyEditorPanels.
        if(getEditor().getValue() != null)
        {
            // A copy is held, so the editor's own Choice object is not the one the panel works
            // with.
            setChoice(new SimpleChoice(((Choice)getEditor().getValue()).getLabel(),
            ((Choice)getEditor().getValue()).getValue()));
            read();
        }
        opKeyPanel.checkForNull();        
    }

    public ChoiceEditor getEditor()
    {
        return editor;
    }

    public Object getPropertyValue() throws IllegalStateException
    {
        // Saving first makes the returned Choice reflect the subpanels as they are now, including
        // null when null is selected for the key.
        save();
        return getChoice();
    }

    public Choice getChoice()
    {
        return choice;
    }

    public void setChoice(Choice value)
    {
        choice = value;
    }

    private void read()
    {
        // This assumes choice is non-null; addNotify sets it just before calling read.
        Choice choice = getChoice();
        Object label = choice.getLabel();
        Object value = choice.getValue();
        opKeyPanel.setObjectProxy(new ObjectProxy(label));
        opKeyPanel.readSettings();
        opValuePanel.setObjectProxy(new ObjectProxy(value));
        opValuePanel.readSettings();
    }

    private void save()
    {
        // A null key discards the whole pair, and the value panel's content is ignored.
        if (opKeyPanel.isNullSelected())
            setChoice(null);
        else
            setChoice(new SimpleChoice(
                opKeyPanel.getObjectProxy().getObject(),
                opValuePanel.getObjectProxy().getObject()
                )
            );
    }

    private void addObjectProxyEditorPanels()
    {
        /*
         * First add the key
         */
        ObjectProxy op;
        // When called from the constructor, choice is still null, so both proxies start as the
        // String class name with a null object.
        if (getChoice() != null)
            op = new ObjectProxy(getChoice().getLabel());
        else
            op = new ObjectProxy(java.lang.String.class.getName(), null);

        opKeyPanel = new ObjectProxyEditorPanel(op, false, true);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // REMAINDER gives each subpanel a full row, so the value panel lands under the key panel.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);

        add(opKeyPanel, gridBagConstraints);

        opKeyPanel.getTitledBorderPanel().setBorder(
            new TitledBorder(
                NbBundle.getMessage(ChoiceEditorPanel.class, "CTL_ChoiceEditorPanel_TitledBorderLabel_Label")
            )
        );

        opKeyPanel.setVisible(true);

        /*
         * Then add the value
         */
        if (getChoice() != null)
            op = new ObjectProxy(getChoice().getValue());
        else
            op = new ObjectProxy(java.lang.String.class.getName(), null);

        opValuePanel = new ObjectProxyEditorPanel(op, false, false);
        
        // The value panel's gridx and gridy keep their RELATIVE defaults, which places it after
        // the key panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);

        add(opValuePanel, gridBagConstraints);

        opValuePanel.getTitledBorderPanel().setBorder(
            new TitledBorder(
                NbBundle.getMessage(ChoiceEditorPanel.class, "CTL_ChoiceEditorPanel_TitledBorderLabel_Value")
            )
        );
        opValuePanel.setVisible(true);
    }

    private void addListeners()
    {
        opKeyPanel.getObjectValueText().getDocument().addDocumentListener(keyValueTextDocumentListener);
        opKeyPanel.getObjectTypeCombo().addActionListener(keyTypeComboActionListener);
        opValuePanel.getObjectValueText().getDocument().addDocumentListener(valueValueTextDocumentListener);
        opValuePanel.getObjectTypeCombo().addActionListener(valueTypeComboActionListener);
    }

    private void removeListeners()
    {
        opKeyPanel.getObjectValueText().getDocument().removeDocumentListener(keyValueTextDocumentListener);
        opKeyPanel.getObjectTypeCombo().removeActionListener(keyTypeComboActionListener);
        opValuePanel.getObjectValueText().getDocument().removeDocumentListener(valueValueTextDocumentListener);
        opValuePanel.getObjectTypeCombo().removeActionListener(valueTypeComboActionListener);
    }

    private void keyValueUpdate(DocumentEvent evt)
    {
        // This is mostly for trace purposes...
        Boolean wasValid = new Boolean(opKeyPanel.getObjectProxy().isValid()); // force evaluation.
        // On every document change the whole current text is copied into the proxy, and its
        // validity is then re-read.
        opKeyPanel.getObjectProxy().setObjectValue( opKeyPanel.getObjectValueText().getText());
        keyIsValid = opKeyPanel.getObjectProxy().isValid();
        updateValidity();
    }

    private void keyTypeComboActionPerformed(ActionEvent evt)
    {
        // This is mostly for trace purposes...
        Boolean wasValid = new Boolean(opKeyPanel.getObjectProxy().isValid()); // force evaluation.
        // TAG_MAP_MIRROR turns the item shown in the combo back into a type name for the proxy.
        String type = (String)ObjectProxyEditorPanel.TAG_MAP_MIRROR.get(opKeyPanel.getObjectTypeCombo().getSelectedItem());
        opKeyPanel.getObjectProxy().setObjectType(type);
        opKeyPanel.checkForNull();
        // The value panel is disabled while the key is null, because save ignores the value in
        // that case.
        opValuePanel.setEnabled(!opKeyPanel.isNullSelected());
        keyIsValid = opKeyPanel.getObjectProxy().isValid();
        updateValidity();
    }

    private void valueValueUpdate(DocumentEvent evt)
    {
        // This is mostly for trace purposes...
        Boolean wasValid = new Boolean(opValuePanel.getObjectProxy().isValid()); // force evaluation.
        opValuePanel.getObjectProxy().setObjectValue( opValuePanel.getObjectValueText().getText());
        valueIsValid = opValuePanel.getObjectProxy().isValid();
        updateValidity();
    }

    private void valueTypeComboActionPerformed(ActionEvent evt)
    {
        // This is mostly for trace purposes...
        Boolean wasValid = new Boolean(opValuePanel.getObjectProxy().isValid()); // force evaluation.
        String type = (String)ObjectProxyEditorPanel.TAG_MAP_MIRROR.get(opValuePanel.getObjectTypeCombo().getSelectedItem());
        opValuePanel.getObjectProxy().setObjectType(type);
        valueIsValid = opValuePanel.getObjectProxy().isValid();
        updateValidity();
    }

    public boolean isValid()
    {
        // This overrides Component.isValid, which AWT layout also consults, so layout checks get
        // the superclass answer instead of the edit state.
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        return keyIsValid && valueIsValid;
    }

    /**
     * This needs a PropertyEnv attached to the editor; a null env would throw NullPointerException
     * here.
     */
    public void updateValidity()
    {
        if(isValid()) {
            getEditor().getPropertyEnv().setState(PropertyEnv.STATE_VALID);
        } else {
            getEditor().getPropertyEnv().setState(PropertyEnv.STATE_INVALID);
        }
    }

    private void initComponents()
    {
        setLayout(new GridBagLayout());
    }

    /**
     * Insert, remove and attribute-change events all route to one handler that re-reads the full
     * text.
     */
    private DocumentListener keyValueTextDocumentListener = new DocumentListener()
    {
        public void insertUpdate(DocumentEvent evt) { keyValueUpdate(evt); }
        public void removeUpdate(DocumentEvent evt) { keyValueUpdate(evt); }
        public void changedUpdate(DocumentEvent evt) { keyValueUpdate(evt); }
    };

    private ActionListener keyTypeComboActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            keyTypeComboActionPerformed(evt);
        }
    };

    private DocumentListener valueValueTextDocumentListener = new DocumentListener()
    {
        public void insertUpdate(DocumentEvent evt) { valueValueUpdate(evt); }
        public void removeUpdate(DocumentEvent evt) { valueValueUpdate(evt); }
        public void changedUpdate(DocumentEvent evt) { valueValueUpdate(evt); }
    };

    private ActionListener valueTypeComboActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            valueTypeComboActionPerformed(evt);
        }
    };
}
