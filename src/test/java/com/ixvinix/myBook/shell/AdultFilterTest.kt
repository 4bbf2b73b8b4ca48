package com.ixvinix.myBook.shell

import com.ixvinix.myBook.bean.CheckVersionState
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.shell.ShellHost.app
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.util.FileUtils
import com.ixvinix.myBook.shell.ShellHost.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The adult filter the store, search, category and bookcase requests carry (AdultUtils). */
@RunWith(RobolectricTestRunner::class)
class AdultFilterTest {

    private fun shown() = await { AdultUtils.isShowAdultContent(app) }

    @Test
    fun adultContentOnlyForLoggedInChoiceOutsideReview() {
        AccountDataManager.setIsLogin("FALSE")
        await { FileUtils.saveObject(app, "checkVersionState", CheckVersionState.NoUpdate(false)) }
        PropertiesModel.setPropertiesValue("IS_SHOW_ADULT_CONTENT", "Y")
        assertEquals(false, shown()) // logged out: hidden whatever was chosen

        AccountDataManager.setIsLogin("TRUE")
        assertEquals(true, shown())
        PropertiesModel.setPropertiesValue("IS_SHOW_ADULT_CONTENT", "N")
        assertEquals(false, shown())
        // never chosen: the default (hide) is taken and stored
        PropertiesModel.setPropertiesValue("IS_SHOW_ADULT_CONTENT", null)
        assertEquals(false, shown())
        assertEquals("N", PropertiesModel.getPropertiesValue("IS_SHOW_ADULT_CONTENT"))

        // while the store reviews this version, hidden
        PropertiesModel.setPropertiesValue("IS_SHOW_ADULT_CONTENT", "Y")
        await { FileUtils.saveObject(app, "checkVersionState", CheckVersionState.NoUpdate(true)) }
        assertEquals(false, shown())

        // monthly services: adult ones only while adult content is shown and the service can be read
        await { FileUtils.saveObject(app, "checkVersionState", CheckVersionState.NoUpdate(false)) }
        assertEquals(true, await { AdultUtils.showMonthlyService(app, "0", false) })
        assertEquals(false, await { AdultUtils.showMonthlyService(app, "0", true) })
        assertEquals(true, await { AdultUtils.showMonthlyService(app, "1", true) })
    }
}
