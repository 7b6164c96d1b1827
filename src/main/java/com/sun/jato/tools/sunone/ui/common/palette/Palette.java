package com.sun.jato.tools.sunone.ui.common.palette;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 *
 *  Glorified tree. This is mainly used in the creation of the bean
 *  palette, but is extensible enough for other general purpose things,
 *  like the bindings palette.
 *
 */
public class Palette extends JPanel {

    /**
     * List order is display order. Sections up to and including the expanded one sit in
     * northPanel, and those after it sit in southPanel.
     */
    private List                    sections                                    = new ArrayList();

    private JPanel                  northPanel;

    private JPanel                  southPanel;

    private JPanel                  centerPanel;

    /**
     * Null until the first section is added, and again after removeAllSections.
     */
    private PaletteSection          expandedSection;

    /**
     *
     *  Default constructor.
     *
     */
    public Palette() {
        initialize();
    }

    private void initialize() {

        // the world is an empty layout
        this.setLayout(new BorderLayout());

        // north, normal grid layout
        northPanel = new JPanel();

        // our layout is basically a grid
        northPanel.setLayout(new GridLayout(0, 1));
        // GridLayout(0, 1) starts with zero rows; the add and remove helpers keep the row count
        // equal to the number of headers so they stay in one column.
        this.add(northPanel, BorderLayout.NORTH);

        // south, normal grid layout
        southPanel = new JPanel();

        // our layout is basically a grid
        southPanel.setLayout(new GridLayout(0, 1));
        this.add(southPanel, BorderLayout.SOUTH);

        // center panel
        centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        this.add(centerPanel, BorderLayout.CENTER);
    }

    private void addSectionToPanel(PaletteSection section, JPanel panel) {
        // An index of -1 appends at the end of the panel.
        addSectionToPanel(section, panel, -1);
    }

    private void addSectionToPanel(PaletteSection section, JPanel panel, int index) {
        // A non-negative index inserts among the panel's existing headers. The row count is then
        // raised by one to match.
        if (index >= 0)
            panel.add(section.getHeader(), index);
        else
            panel.add(section.getHeader());

        // one more row
        ((GridLayout) panel.getLayout()).setRows(((GridLayout) panel.getLayout()).getRows() + 1);
    }

    private void removeSectionFromPanel(PaletteSection section, JPanel panel) {
        // The row count is lowered by one so that it still equals the number of headers left.
        panel.remove(section.getHeader());

        // one less row
        ((GridLayout) panel.getLayout()).setRows(((GridLayout) panel.getLayout()).getRows() - 1);
    }

    private void showSectionBody(PaletteSection section) {

        // the big problem here is that if there is no scroll pane, scrolling will flow right
        // out of the pane, and we don't want that. So if the scroll pane is not there, add it.
        centerPanel.removeAll();

        // A body that is already a JScrollPane is shown as is. Any other body is wrapped in a new
        // scroll pane each time it is shown, scrolling 25 pixels per unit step.
        if (!(section.getBody() instanceof JScrollPane)) {
            JScrollPane scrollPane = new JScrollPane(section.getBody());
            scrollPane.setBorder(null);
            scrollPane.getVerticalScrollBar().setUnitIncrement(25);
            scrollPane.getHorizontalScrollBar().setUnitIncrement(25);
            centerPanel.add(scrollPane, BorderLayout.CENTER);
        } else {
            centerPanel.add(section.getBody(), BorderLayout.CENTER);
        }
    }

    /**
     *
     *  Set the enabled value for this palette.
     *
     *  @param  value The enabled value.
     *
     */
    public void setEnabled(boolean value) {

        // now set each of the sections enabled values
        // to match this one
        for (Iterator i = getSectionList().iterator();
                i.hasNext();)
            ((PaletteSection) i.next()).setEnabled(value);

        // now, disable us
        super.setEnabled(value);
    }

    /**
     *
     *  This is the actual list of sections contained in this palette.
     *
     *  @return The list of sections.
     *
     */
    protected List getSectionList() {
        return sections;
    }

    /**
     *
     *  Get the number of sections in the palette.
     *
     *  @return The number of sections in the palette.
     *
     */
    public int getNumSections() {
        return getSectionList().size();
    }

    /**
     *
     *  Convenience method calls addSection(PaletteSection).
     *
     *  @param  label The label for this section.
     *  @param  component The component to use as the section's body.
     *  @throws IllegalArgumentException Thrown by the call to addSection().
     *  @see #addSection(PaletteSection)
     *
     */
    public void addSection(String label, JComponent component) {
        PaletteSection section = new PaletteSection();
        // The header keeps a reference back to the section, which the click listener uses to find
        // it.
        section.setHeader(new SectionHeader(section, label));
        section.setBody(component);
        addSection(section);
    }

    /**
     *
     *  Convenience method calls addSection(PaletteSection).
     *
     *  @param  label The label for this section.
     *  @param  icon The icon for this section.
     *  @param  component The component to use as the section's body.
     *  @throws IllegalArgumentException Thrown by the call to addSection().
     *  @see #addSection(PaletteSection)
     *
     */
    public void addSection(String label, Icon icon, JComponent component) {
        PaletteSection section = new PaletteSection();
        section.setHeader(new SectionHeader(section, label, icon));
        section.setBody(component);
        addSection(section);
    }

    /**
     *
     *  Add the specified section to the palette.
     *
     *  @param  section The section to add.
     *  @throws IllegalArgumentException Thrown when the section is already
     *                                   in the palette.
     *
     */
    public void addSection(PaletteSection section) {
        // -1 appends the header at the end of the south panel.
        addSection(section, -1);
    }


    /**
     *
     *  Add the specified section to the palette.
     *
     *  @param  section The section to add.
     *  @param  index The index location to add the section at.
     *  @throws IllegalArgumentException Thrown when the section is already
     *                                   in the palette.
     *
     */
    public void addSection(PaletteSection section, int index) {

        // make sure we are not processing the same section twice
        if (getSectionList().contains(section))
            throw new IllegalArgumentException("Cannot add same section more than once"); // NOI18N

        // add an action listener to this section
        section.getHeader().addActionListener(new ActionListener() {

            // A click on the expanded header moves the expansion to the next section, or to the
            // previous one if it is last. Example: with 3 sections and index 2 expanded, index 1
            // is expanded. With a single section nothing happens.
            public void actionPerformed(ActionEvent event) {

                PaletteSection section = ((SectionHeader) event.getSource()).getSection();

                // if the section we are expanding is already expanded,
                // we will activate another section
                if (section == getExpandedSection()) {

                    // activate another section, if we can
                    if (getNumSections() > 1) {
                        int index = getSectionList().indexOf(section);

                        if (index >= getNumSections() - 1)
                            expandSection((PaletteSection) getSectionList().get(index - 1));
                        else
                            expandSection((PaletteSection) getSectionList().get(index + 1));
                    }
                } else {
                    expandSection(section);
                }
            }
        });

        //
        // The, we have to add it to our list of sections.
        boolean isFirstComponent = getSectionList().size() == 0;
        // The section is always appended to the list, whatever the index argument is.
        getSectionList().add(section);

        // without any understood sections, we will just add it to the north and
        // display it's contents, which will be empty
        if (isFirstComponent) {

            // okay, so add this to the north
            addSectionToPanel(section, northPanel);
            // The first section goes north and becomes expanded directly; selectNotify is not
            // called for it here.
            showSectionBody(section);

            // since we can, let's expand that section
            this.expandedSection = section;
        }

        // we have at least one section, so add us to the south
        else {
            // The index counts positions among the south panel's headers, not in the whole section
            // list.
            addSectionToPanel(section, southPanel, index);
        }
    }

    /**
     *
     *  Removes the specified section. If the section does not exist in this
     *  window, nothing is done.
     *
     *  @param  section The section to remove.
     *
     */
    public void removeSection(PaletteSection section) {

        int removedIndex = getSectionList().indexOf(section);

        // try to remove it, if we can
        if (!getSectionList().remove(section))
            return;

        // if we are removing the currently expanded section, we have a lot
        // of work
        if (section == getExpandedSection()) {

            // remove us from the north
            removeSectionFromPanel(section, northPanel);
            int index = removedIndex;

            if (index == 0) {
                // the next section now sits at index 0, at the top of the south panel
                if (getNumSections() > 0)
                    expandSection(getSection(index));
                else
                    removeAllSections();
            }

            else {
                // the previous section is already the last header in the north panel
                PaletteSection previous = getSection(index - 1);
                section.selectNotify(false);
                this.expandedSection = previous;
                previous.selectNotify(true);
                showSectionBody(previous);
                revalidate();
            }

        } else {

            // get the index of the expanded section because we will be removing some stuff
            // from the display as we work on this
            int expandedIndex = getExpandedSectionIndex();

            // now see if we should look to the north or south
            int sectionIndex = removedIndex;

            // if it is after the expanded index, we will remove it from the south
            if (expandedIndex < sectionIndex)
                removeSectionFromPanel(section, southPanel);

            // otherwise it must be in the north
            else
                removeSectionFromPanel(section, northPanel);
        }
    }

    /**
     *
     *  Remove all sections, if possible.
     *
     */
    public void removeAllSections() {
        // Rows are reset to 0 and expandedSection is cleared, so the next addSection treats its
        // section as the first one.
        centerPanel.removeAll();
        northPanel.removeAll();
        ((GridLayout) northPanel.getLayout()).setRows(0);
        southPanel.removeAll();
        ((GridLayout) southPanel.getLayout()).setRows(0);
        getSectionList().clear();
        this.expandedSection = null;
        revalidate();
        repaint();
    }

    /**
     *
     *  Get the specified section in the palette.
     *
     *  @param  value The index into the section list. This must be inside
     *                the range of the list.
     *  @return The section at the specified index.
     *
     */
    public PaletteSection getSection(int value) {
        // List.get throws IndexOutOfBoundsException for an index outside 0 to getNumSections() -
        // 1.
        return (PaletteSection) getSectionList().get(value);
    }

    /**
     *
     *  Get the index of the expanded section.
     *
     *  @return The index into the section list for the expanded section.
     *
     */
    public int getExpandedSectionIndex() {
        // Returns -1 when no section is expanded.
        return getSectionList().indexOf(getExpandedSection());
    }

    /**
     *
     *  Get the expanded section.
     *
     *  @return The expanded section.
     *
     */
    public PaletteSection getExpandedSection() {
        return expandedSection;
    }

    /**
     *
     *  Expand the specified section. This essentially means that the
     *  section and the sections before it are put into the north panel
     *  and the sections after it are placed in the south panel.
     *
     *  @param  section The section to expand.
     *
     */
    public void expandSection(PaletteSection section) {

        // if the section is already expanded, then we just
        // we just will not process it
        if (section == getExpandedSection())
            return;

        // get the current and new index
        int currentIndex = getExpandedSectionIndex();
        // The section must already be in the palette and a section must already be expanded,
        // because the old one is dereferenced below.
        int newIndex = getSectionList().indexOf(section);

        // if the new index is less than the old, we have to remove stuff from
        // the north panel to the south
        if (newIndex < currentIndex) {

            // remove using a workable index, and then add using index
            // zero, to keep the order correct
            for (int i = currentIndex; i > newIndex; i--) {
                // Each header moved south goes to position 0, which keeps the list order. Example:
                // moving from index 3 to 1 moves 3, then 2, so the south panel begins 2, 3.
                PaletteSection aSection = getSection(i);
                removeSectionFromPanel(aSection, northPanel);
                addSectionToPanel(aSection, southPanel, 0);
            }

        // otherwise, we have to remove stuff from the south panel
        // and push up to the north
        } else {

            // remove stuff from the south panel
            for (int i = currentIndex + 1; i <= newIndex; i++) {
                // Headers are appended to the north panel in increasing index. Example: moving
                // from 0 to 2 moves 1, then 2.
                PaletteSection aSection = getSection(i);
                this.removeSectionFromPanel(aSection, southPanel);
                addSectionToPanel(aSection, northPanel);
            }
        }

        // tell this old one to forget itself
        expandedSection.selectNotify(false);
        // set it, set it good
        this.expandedSection = section;

            // tell it to remember itself
        expandedSection.selectNotify(true);

        // show the section's body
        showSectionBody(section);

        // re-validate
        revalidate();
    }

    /**
     *
     *  Test.
     *
     *  @param  args Command line arguments.
     *
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setSize(new Dimension(250, 500));
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        Palette palette = new Palette();
        palette.addSection("Test 1", new ContentPanel("This is text 1")); // NOI18N
        palette.addSection("Test 2", new ContentPanel("This is text 2")); // NOI18N
        palette.addSection("Test 3", new ContentPanel("This is text 3")); // NOI18N
        palette.addSection("Test 4", new ContentPanel("This is text 4")); // NOI18N
        palette.addSection("Test 5", new ContentPanel("This is text 5")); // NOI18N
        frame.getContentPane().add(palette);

        frame.setVisible(true);
    }

    /**
     *
     *  Simple text area ... used for testing purposes.
     *
     */
    public static class ContentPanel extends JTextArea {

        /**
         *
         *  Initializes this new object.
         *
         *  @param  value The text to display.
         *
         */
        public ContentPanel(String value) {
            this.setText(value);
        }
    }

}
