/*
 * Pairs a challenge with its detail list; both stay null until assigned.
 */
package com.ixvinix.myBook.data.entity

class ReadingChallengeWithDetails {
    var readingChallenge: ReadingChallenge? = null

    var details: List<ReadingChallengeDetail>? = null
}
