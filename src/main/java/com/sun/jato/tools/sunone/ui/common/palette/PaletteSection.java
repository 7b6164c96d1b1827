package com.sun.jato.tools.sunone.ui.common.palette;

import java.awt.Font;

import javax.swing.JComponent;

/**
 *
 *  Represents one of many different sections in a palette. This is just
 *  a relationship encapsulation between the header and the section body.
 *
 */
public class PaletteSection {

    /**
     * Must be set before the section is added to a palette, because addSection and the panel
     * helpers use it directly.
     */
    private SectionHeader           header;

    private JComponent              body;

    /**
     * Only recorded here; the header itself is not enabled or disabled.
     */
    private boolean                 enabled                                     = true;

    /**
     *
     *  Get the header for this section.
     *
     *  @return The this section's header.
     *
     */
    public SectionHeader getHeader() {
        return header;
    }

    /**
     *
     *  Set the section's header.
     *
     *  @param  value The new header for this section.
     *
     */
    public void setHeader(SectionHeader value) {
        this.header = value;
    }

    /**
     *
     *  The section body. This is the thing that will be shown directly
     *  under this section's header if it is the currently active section.
     *
     *  @return The section's body. This can be null.
     *
     */
    public JComponent getBody() {
        // A null body is shown as an empty scroll pane.
        return body;
    }

    /**
     *
     *  Set the section's body.
     *
     *  @param  value The new body for this section.
     *
     */
    public void setBody(JComponent value) {
        this.body = value;
    }

    /**
     *
     *  Decides whether or not this section is enabled.
     *
     *  @return True, if this section is enabled, false otherwise.
     *
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     *
     *  Sets the enabled value for this section, which will also set the
     *  enabled value for this section's body.
     *
     *  @param  value The new enabled value for this section.
     *
     */
    public void setEnabled(boolean value) {
        // The body follows this flag only when present; the header keeps its own state.
        this.enabled = value;

        // also set the section body, if possible!
        if (getBody() != null)
            getBody().setEnabled(value);
    }

    /**
     *
     *  This call is made to keep the header in sync when it is selected
     *  or de-selected.
     *
     *  @param  selected If true, this query was generated because this
     *                   section was just selected. Else it is being
     *                   de-selected.
     *
     */
    public void selectNotify(boolean selected) {

        // if we are selected, we are in bold, otherwise, we are plain text
        if (selected)
            this.getHeader().setFont(this.getHeader().getFont().deriveFont(Font.BOLD));
        else
            this.getHeader().setFont(this.getHeader().getFont().deriveFont(Font.PLAIN));
    }
}
