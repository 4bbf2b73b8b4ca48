package com.ixvinix.myBook.bookcase

import android.content.Intent
import com.ixvinix.myBook.activity.MonthlyServiceGroupActivity
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A monthly service's books fetched as MonthlyServiceView fetches them, then one content group opened
 * with the extras OnBookUIClickListener sends: the group page lists that group's books (Novels: 6).
 */
@RunWith(RobolectricTestRunner::class)
class MonthlyServiceGroupActivityTest {

    @Test
    fun groupPageListsTheGroupsBooks() {
        val app = RuntimeEnvironment.getApplication()
        com.ixvinix.myBook.start.TestServer.server.let { server ->
            server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
            AccountDataManager.setSubid("S1000001")
            AccountDataManager.setIsLogin("TRUE")
            val repo = MonthlyServiceRepo(app)
            var done = false
            Thread { runBlocking {
                repo.getMonthlyServices()
                repo.getMonthlyServiceBooks("SVC01", null, 0, object : IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi {
                    override fun finishDownloadMonthlyServiceBook(monthlyService: MonthlyService) { done = true }
                    override fun finishGetMonthlyServiceComplete() { done = true }
                }, false)
            } }.start()
            settle { done }
            val intent = Intent(app, MonthlyServiceGroupActivity::class.java)
                .putExtra("contentGroupId", "G0101").putExtra("SERVICE_NAME", "Reading Plan")
                .putExtra("SERVICE_CODE", "SVC01").putExtra("IS_SUBSCRIBED", "1")
                .putExtra("IS_EXPIRED", false).putExtra("IS_IAP_EXP", false).putExtra("bookTitle", "Novels")
            // as Picasso's own provider would (its library manifest is not merged)
            runCatching { com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(app).build()) }
            val activity = Robolectric.buildActivity(MonthlyServiceGroupActivity::class.java, intent).setup().get()
            val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvinix.myBook.R.id.rvBooks)
            settle { list.childCount == 6 }
            assertEquals(6, list.childCount)
        }
    }
}
