// Stand-in for Readium's ReadingProgression of a publication (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication

/** The direction declared by the publication (OPF spine page-progression-direction). */
enum class ReadingProgression { LTR, RTL }
