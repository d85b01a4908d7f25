/*
 * Builds the columns for a TextTabularOutput: the one-argument form aligns top-left, which the
 * table prints left-aligned, and the other takes any alignment.
 */
package com.selrobex.common.dataexporter;

import com.brsanthu.dataexporter.model.AlignType;
import com.brsanthu.dataexporter.model.Column;

/**
 * Makes the columns of a {@link TextTabularOutput}.
 */
public final class Columns {

    public static Column string(String theTitle) {
        return string(theTitle, AlignType.TOP_LEFT);
    }

    public static Column string(String theTitle, AlignType theAlign) {
        return new Column(theTitle, theAlign);
    }
}
