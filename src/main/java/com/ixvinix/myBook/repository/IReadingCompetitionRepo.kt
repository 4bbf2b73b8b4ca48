/*
 * Declares reading-competition access: an observable list of challenges, a refresh from the API,
 * and a listener-based fetch that splits results into this month and next month.
 */
package com.ixvinix.myBook.repository

import androidx.lifecycle.LiveData
import com.ixvinix.myBook.data.entity.ReadingChallengeWithDetails

interface IReadingCompetitionRepo {
    /**
     * Not suspending: it hands back LiveData at once for observation.
     */
    fun getAllActivities(): LiveData<List<ReadingChallengeWithDetails>>
    suspend fun getReadingCompetitionFromApi()
    /**
     * Returns nothing, so every outcome reaches the listener.
     */
    suspend fun getReadingCompetitionResult(callback: OnGetReadingCompetitionListener)
    /**
     * Has three outcomes: a completion method, a separate FromDB completion with the same
     * this-month and next-month lists, and a failure method carrying a message.
     */
    interface OnGetReadingCompetitionListener {
        fun onGetReadingCompetitionComplete(
            thisMonth: List<ReadingChallengeWithDetails>,
            nextMonth: List<ReadingChallengeWithDetails>
        )

        fun onGetReadingCompetitionCompleteFromDB(
            thisMonth: List<ReadingChallengeWithDetails>,
            nextMonth: List<ReadingChallengeWithDetails>
        )
        fun onGetReadingCompetitionInComplete(errorMessage: String)
    }
}
