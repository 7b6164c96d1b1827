package com.sun.jato.tools.sunone.ui.common.palette;

import com.sun.jato.tools.sunone.ui.common.ThinBevelBorder;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;

/**
 *
 *  Button used as the clickable header of a palette section.
 *
 */
public class SectionHeader extends JButton {

    /**
     * The palette's click listener reads this to find which section was clicked.
     */
    private PaletteSection          section;

    /**
     *
     *  Initialize this new object.
     *
     *  @param  section The palette section for this header.
     *  @param  title The header's text.
     *
     */
    public SectionHeader(PaletteSection section, String title) {
        super(title);
        this.section = section;
        // Called after section is assigned in both constructors.
        initialize();
    }

    /**
     *
     *  Initialize this new object.
     *
     *  @param  section The palette section for this header.
     *  @param  title The header's text.
     *  @param  icon The header's icon.
     *
     */
    public SectionHeader(PaletteSection section, String title, Icon icon) {
        super(title, icon);
        this.section = section;
        initialize();
    }

    /**
     *
     *  Set up all the correct stuff.
     *
     */
    private void initialize() {

        // just setting some default property values
        this.setHorizontalAlignment(LEFT);
        this.setBorder(new ThinBevelBorder(BevelBorder.RAISED));
        // Only the 25-pixel height matters. The grid takes row heights from it and stretches the
        // width to the panel.
        this.setPreferredSize(new Dimension(Integer.MAX_VALUE, 25));
        this.setFocusPainted(false);
        // Without a filled content area, the thin bevel border alone outlines the header.
        this.setContentAreaFilled(false);
    }

    /**
     *
     *  The palette section that is using this header.
     *
     *  @return The section that is using this header.
     *
     */
    public PaletteSection getSection() {
        return section;
    }
}
