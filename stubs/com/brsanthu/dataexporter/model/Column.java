// Stand-in for the data exporter's column.
package com.brsanthu.dataexporter.model;

public class Column {

    private final String mTitle;
    private final AlignType mAlign;

    public Column(String theTitle, AlignType theAlign) {
        mTitle = theTitle;
        mAlign = theAlign;
    }

    public String getTitle() {
        return mTitle;
    }

    public AlignType getAlign() {
        return mAlign;
    }
}
