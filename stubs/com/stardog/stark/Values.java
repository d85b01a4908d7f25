// Stand-in for the maker's value factory, making only IRIs.
package com.stardog.stark;

import com.google.common.base.Preconditions;

import java.net.URI;

public final class Values {

    // Accepts only an absolute IRI, one with a scheme.
    public static IRI iri(String theText) {
        try {
            Preconditions.checkArgument(URI.create(theText).isAbsolute());
        } catch (IllegalArgumentException theE) {
            throw new IllegalArgumentException("Not an absolute IRI: " + theText, theE);
        }
        return new IRI() {
            @Override
            public String toString() {
                return theText;
            }
        };
    }
}
