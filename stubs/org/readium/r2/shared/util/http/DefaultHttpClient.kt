// Stand-in for Readium's DefaultHttpClient (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util.http

/** The HTTP client handed to the asset retriever and parser; this stand-in opens local files only. */
class DefaultHttpClient
