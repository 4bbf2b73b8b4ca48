/*
 * Screen asking the user to log in to MOMO, with text, button colour and back-button visibility
 * chosen by a status integer from the launching intent. The main button opens the MOMO login web
 * page, or closes the screen once the status is LOGIN_MOMO_COMPLETE. onActivityResult moves the
 * status to complete after a login, passes the success code on to the caller, and then either
 * redraws or finishes.
 */
package com.ixvinix.myBook.core.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.databinding.ActivityBindToMomoAccountBinding
import com.ixvinix.myBook.core.util.MomoWebPageUtil

class BindToMomoAccountActivity : BaseActivity() {

    private lateinit var vb: ActivityBindToMomoAccountBinding
    /**
     * Holds one of the companion constants; it is 0 when the extra is missing, and then setupUI
     * changes nothing and the layout defaults stay.
     */
    private var mStatus = 0
    private var twmUid : String? = null

    companion object {
        // 已經綁 MOMO => 顯示：登入MOMO
        const val IS_BOUND_TO_MOMO = 1

        // 未綁 MOMO =>  顯示：登入 MOMO 完成綁定
        const val IS_NOT_BOUND_TO_MOMO = 2

        // 已經綁 MOMO + 登入MOMO = 登入 MOMO 完成綁定 => 登入完顯示：完成登入
        const val LOGIN_MOMO_COMPLETE = 3

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityBindToMomoAccountBinding.inflate(layoutInflater)
        setContentView(vb.root)
        // The intent must be read before initView, because setupUI and the click listener both
        // branch on mStatus.
        handleIntent()
        initView()
    }

    private fun handleIntent() {
        mStatus = intent.getIntExtra("BINDING_MOMO_STATUS", 0)
        twmUid = intent.getStringExtra("UID")
    }

    private fun initView() {
        setupToolbar()
        setupUI()
        setupClickListener()
    }

    // setup back button
    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.btnBack.setOnClickListener {
            hideKeyboard(this)
            finish()
        }
    }

    private fun setupUI() {
        // 已經綁 MOMO
        if (mStatus == IS_BOUND_TO_MOMO) {
            vb.textView.text = getString(R.string.is_bound_to_momo)
            vb.btnLoginMomo.text = getString(R.string.is_bound_to_momo_btn)
            vb.btnLoginMomo.setBackgroundColor(getColor(R.color.login_page_momo_button))
            // Back is hidden but keeps its space, so leaving goes through the main button or
            // system back.
            vb.btnBack.visibility = View.INVISIBLE
        }

        // 未綁 MOMO
        else if (mStatus == IS_NOT_BOUND_TO_MOMO) {
            vb.textView.text =
                if (AccountDataManager.getLoginTypeCode() == LoginType.TWMSSO.code) {
                    getString(R.string.not_bound_to_momo_twm)
                }
                else {
                    getString(R.string.not_bound_to_momo_openid)
                }

            vb.btnLoginMomo.text = getString(R.string.not_bound_to_momo_btn)
            vb.btnLoginMomo.setBackgroundColor(getColor(R.color.login_page_twm_button))
            vb.btnBack.visibility = View.VISIBLE
        }

        // 已經綁 MOMO + 登入MOMO = 登入 MOMO 完成綁定 => 登入完顯示：完成登入
        else if (mStatus == LOGIN_MOMO_COMPLETE) {
            vb.textView.text = getString(R.string.is_bound_to_momo)
            vb.btnLoginMomo.text = getString(R.string.is_bound_to_momo_and_login_complete_btn)
            vb.btnLoginMomo.setBackgroundColor(getColor(R.color.login_page_twm_button))
            vb.btnBack.visibility = View.INVISIBLE
        }
    }

    // setup go Momo page button click listener
    private fun setupClickListener() {
        vb.btnLoginMomo.setOnClickListener {
            // 進行 MOMO 登入或登入完成關閉
            if (mStatus == LOGIN_MOMO_COMPLETE) {
                finish()
            }
            else {
                MomoWebPageUtil.launchMomoLoginWebPage(this)
            }
        }
    }

    // hide keyboard
    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // With nothing focused, a new View stands in so the call still has a view to take a window
        // token from.
        val view = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // MOMO 登入完成後回傳結果
        if (requestCode == LoginPageActivity.REQ_LOGIN_MOMO && resultCode == LoginPageActivity.LOGIN_MOMO_RESULT_CODE) {
            // Set before either finish or redraw, so the caller gets the login result code in
            // every successful case.
            setResult(LoginPageActivity.LOGIN_MOMO_RESULT_CODE)
            if (mStatus == IS_BOUND_TO_MOMO) {
                mStatus = LOGIN_MOMO_COMPLETE
                finish()
            }
            else if (mStatus == IS_NOT_BOUND_TO_MOMO) {
                mStatus = LOGIN_MOMO_COMPLETE
                // Example: status 2 with a TWMSSO login becomes 3, setupUI shows the completion
                // button and the screen stays open; with any other login type the screen closes at
                // once.
                if (AccountDataManager.getLoginTypeCode() == LoginType.TWMSSO.code) {
                    setupUI()
                }
                else {
                    finish()
                }
            }
        }
        else {
            finish()
        }
    }

}
