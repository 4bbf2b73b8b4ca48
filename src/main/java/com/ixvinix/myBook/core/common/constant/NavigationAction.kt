/*
 * Closed set of navigation outcomes, so a when over it needs no else branch.
 */
package com.ixvinix.myBook.core.common.constant

import androidx.navigation.NavDirections

sealed class NavigationAction {
    data class NextAction(val action: NavDirections) : NavigationAction()
    object Finish: NavigationAction()
}
