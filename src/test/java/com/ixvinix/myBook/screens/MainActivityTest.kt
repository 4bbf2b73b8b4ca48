package com.ixvinix.myBook.screens

import android.content.Intent
import android.widget.EditText
import com.ixvinix.myBook.MainActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.PropertiesModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The older drawer shell as RedirectUtils starts it for a redeem link, for a reader who has seen it
 * before: MainActivity shows its redeem page (ExchangeBookFragment) with the link's code filled in.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun redeemLinkOpensRedeemPageWithTheCode() {
        signIn(startServer())
        PropertiesModel.setPropertiesValue("isNotFirstShowMainActivity", true)
        val main = open<MainActivity>(Intent().putExtra(MainActivity.KEY_START_FRAGMENT, R.id.menu_redeem)
            .putExtra(MainActivity.KEY_REDEEM_CODE, "BOOK-LANTERN"))
        assertTrue(settle({ main.findViewById<EditText>(R.id.et_serial_code)?.text?.toString() == "BOOK-LANTERN" }))
    }
}
