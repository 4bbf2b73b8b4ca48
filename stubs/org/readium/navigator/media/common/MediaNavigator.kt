// Stand-in for Readium's MediaNavigator (not served by any registry): only the members this app calls.
package org.readium.navigator.media.common

/** A navigator that plays a publication (here: read aloud by TtsNavigator). */
interface MediaNavigator {

    /** The playback state of a media navigator. */
    interface State {
        /** Playing, or ready to play. */
        interface Ready : State

        /** The end of the publication was reached. */
        interface Ended : State
    }
}
