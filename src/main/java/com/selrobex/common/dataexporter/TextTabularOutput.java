/*
 * Collects rows of values and prints them as plain-text columns, each padded to the width of its
 * widest cell, the title included. The constructor stores the titles as the first row, addRow
 * appends rows, and output() measures every row and then prints all of them, header first, to the
 * given stream. output() does not clear the rows, so calling it again prints the whole table
 * again.
 */
package com.selrobex.common.dataexporter;

import com.brsanthu.dataexporter.model.AlignType;
import com.brsanthu.dataexporter.model.Column;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text table, each column as wide as its widest value.
 */
public class TextTabularOutput {

    private final PrintStream mOut;
    private final Column[] mColumns;
    // The header first, then the rows added.
    private final List<Object[]> mRows = new ArrayList<>();

    public TextTabularOutput(PrintStream theOut, Column[] theColumns) {
        mOut = theOut;
        mColumns = theColumns;
        mRows.add(Arrays.stream(theColumns).map(Column::getTitle).toArray());
    }

    public TextTabularOutput(PrintStream theOut, String[] theTitles) {
        this(theOut, Arrays.stream(theTitles).map(Columns::string).toArray(Column[]::new));
    }

    public void addRow(Object[] theRow) {
        mRows.add(theRow);
    }

    public void output() {
        int[] widths = new int[mColumns.length];
        for (Object[] row : mRows) {
            for (int i = 0; i < widths.length; i++) {
                // String.valueOf makes a null cell count as four characters. A row shorter than
                // the columns throws ArrayIndexOutOfBoundsException, and extra cells are ignored.
                widths[i] = Math.max(widths[i], String.valueOf(row[i]).length());
            }
        }
        StringBuilder format = new StringBuilder();
        for (int i = 0; i < widths.length; i++) {
            // TOP_RIGHT gives a right-aligned "%4s" and any other alignment a left-aligned "%-4s".
            // Two spaces follow each column, e.g. widths 4, 8, 4 give "%-4s  %-8s  %-4s  ".
            format.append("%").append(mColumns[i].getAlign() == AlignType.TOP_RIGHT ? "" : "-").append(widths[i]).append("s  ");
        }
        // stripTrailing drops the padding after the last column, so "Name  Hostname  Port  "
        // prints as "Name  Hostname  Port".
        mRows.forEach(row -> mOut.println(String.format(format.toString(), row).stripTrailing()));
    }
}
