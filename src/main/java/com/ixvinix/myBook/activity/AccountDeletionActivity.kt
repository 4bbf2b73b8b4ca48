/*
 * Shows the account-deletion screen: a toolbar with an up arrow, an HTML description in a web
 * view, and a submit button that starts a contact-us email. Remote config values are used first,
 * and string resources are the fallback whenever remote config returns null. This applies to the
 * description, the mail subject and the mail body.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.databinding.ActivityAccountDeletionBinding
import com.ixvinix.myBook.service.ContactUsService
import com.ixvinix.myBook.service.IContactUsService

/**
 * 刪除會員
 */

class AccountDeletionActivity : AppCompatActivity(){

    private lateinit var vb: ActivityAccountDeletionBinding
    private var mIContactUsService: IContactUsService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityAccountDeletionBinding.inflate(layoutInflater)
        setContentView(vb.root)

        initToolbar()

        // The description is loaded as HTML with a null base URL, so it loads with no site origin.
        RemoteConfigUtil.getAccountDeletingDescription()?.let {
            vb.accountDeletionDesc.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
        }?:run {
            vb.accountDeletionDesc.loadDataWithBaseURL(null, getString(R.string.account_deletion_desc), "text/html", "UTF-8", null)
        }

        setClickListener()
    }

    private fun initToolbar(){
        vb.toolbar.title = getString(R.string.setting_delete_account)
        setSupportActionBar(vb.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setClickListener() {
        // The subject and body are read only once, when the screen is created, so later remote
        // config changes do not reach the button.
        val emailSubject = RemoteConfigUtil.getAccountDeletingMailSubject() ?: getString(R.string.account_deletion_email_subject)
        val emailContent = RemoteConfigUtil.getAccountDeletingMailContent() ?: getString(R.string.account_deletion_email_content)

        vb.btnSubmit.setOnClickListener {
            // A new service is created on every tap, and two newlines are added after the body
            // text.
            mIContactUsService = ContactUsService(this, emailSubject, "$emailContent\n\n")
            mIContactUsService?.execute()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves like the back button and consumes the event.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
