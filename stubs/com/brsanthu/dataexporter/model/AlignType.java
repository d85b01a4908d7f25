// Stand-in for the data exporter's column alignments.
package com.brsanthu.dataexporter.model;

public enum AlignType {
    TOP_LEFT,
    TOP_RIGHT
}
