// Stand-in for the maker's IRI value: its toString() is the IRI's text.
package com.stardog.stark;

public interface IRI {
}
