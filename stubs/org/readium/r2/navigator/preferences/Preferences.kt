// Stand-in for Readium's navigator preference values (not served by any registry): only the members this app calls.
package org.readium.r2.navigator.preferences

enum class ReadingProgression { LTR, RTL }

enum class ColumnCount { AUTO, ONE, TWO }

enum class Spread { NEVER, ALWAYS }

enum class Theme { LIGHT, DARK, SEPIA }
