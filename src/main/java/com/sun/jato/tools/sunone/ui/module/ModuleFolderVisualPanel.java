/*
 * Swing view for the wizard step that picks the module's target folder. The constructor builds a
 * folder chooser rooted at the module wizard's root node, and the owning step reads the chosen
 * folder through it when validating and saving.
 */
package com.sun.jato.tools.sunone.ui.module;

import com.sun.jato.tools.sunone.ui.common.DataObjectChooserPanel;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class ModuleFolderVisualPanel extends JPanel
{
	private final ModuleFolderPanel panel;
	private DataObjectChooserPanel dataObjectChooserPanel;

	public ModuleFolderVisualPanel(ModuleFolderPanel panel)
	{
		this.panel = panel;
		initComponents();
		setName(NbBundle.getMessage(ModuleFolderVisualPanel.class, "PANEL_NAME_ModuleFolder"));		
	}

	/**
	 * Never null once the constructor returns, because initComponents runs there.
	 */
	public DataObjectChooserPanel getDataObjectChooserPanel() {
		return dataObjectChooserPanel;
	}
	
	/**
	 * Sets layout, border and sizes and adds the package folder chooser over the wizard's root
	 * node, filling the panel.
	 */
	private void initComponents() {
		setLayout(new java.awt.GridBagLayout());
		setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 8, 0, 8)));			
		setMinimumSize(new java.awt.Dimension(100, 100));
		setPreferredSize(new java.awt.Dimension(500, 300));
		dataObjectChooserPanel = DataObjectChooserPanel.createFolderChooserPanel(ModuleWizardIterator.rootNode);
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		// Fill on both axes with weights of 1.0 lets the chooser grow with the panel.
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(dataObjectChooserPanel, gridBagConstraints);
	} //end initComponents
	
}
