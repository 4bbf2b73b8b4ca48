/*
 * Holds one shared composable lambda that draws nothing; when the change check passes and the
 * composer is skipping, it jumps to its group end, otherwise it just returns.
 */
package com.ixvinix.myBook.compose.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsTabBarKt {
  // Empty composable content used by the tab bar
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      995621922, false, { composer: Composer, changed: Int ->
        if (changed and 0xb == 2 && composer.skipping) {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>
}
