/*
 * Keeps the signed-in account's state in the account SharedPreferences and clears it again on
 * logout. Most getters and setters are thin wrappers over the private preference helpers near the
 * end of the object, and the live login flag and account id are LiveData views of the same keys.
 * Logout runs in two steps. First, logout() asks the matching authenticator, or MomoLogout, to end
 * the server session and reports through a Boolean callback. Then the caller runs clearAccountData
 * or clearAccountDataSuspended, which reset the stored fields, the other preference groups,
 * database records and web cookies.
 */
package com.ixvinix.myBook.core.accountmanager

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.CookieManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.authenticator.GoogleAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.TWMAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.callback.IUserAccountCallback
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.SyncTimeUtils
import com.ixvinix.myBook.core.download.DownloadBookCounter
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.core.service.BookCaseService
import com.ixvinix.myBook.core.service.ClearAccountDataService
import com.ixvinix.myBook.core.service.IClearAccountDataService
import com.ixvinix.myBook.core.service.VideoService
import com.ixvinix.myBook.foundation.livedata.LiveStringSharedPref
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.mybook.api.bean.JsonVerifyMomoToken
import com.ixvinix.mybook.api.getSuccess
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AccountDataManager{
  internal val tagName = "AccountDataManager"

  //region account properties
  private const val ISLOGIN = "isLogin"
  private const val USER_ACCOUNT_ID = "userAccountId"
  private const val CM_USER_ACCOUNT_ID = "CM_USER_ACCOUNT_ID"
  //endregion

  //region LiveData
  @get:JvmName("liveIsLoginValue")
  val liveIsLogin: LiveData<Boolean> = getLiveStringValue(ISLOGIN).map { isLogin: String ->
    "TRUE" == isLogin
  }
  /**
   * Emits "" while the key is missing, matching getPropertiesValue's default.
   */
  private val liveUserAccountId = getLiveStringValue(USER_ACCOUNT_ID)
  //endregion

  //region LoginType
  fun getLoginTypeCode(): Int {
    // Passes the raw stored text, which may be empty; unlike getLoginType it does not fall back to
    // ANDROID_IAP first.
    return LoginType.queryCode(
      getPropertiesValue("loginType")
    )
  }
  //endregion

  fun getIapToken(): String {
    return getPropertiesValue("iapToken")
  }

  fun setIapToken(iapToken: String?) {
    setPropertiesValue("iapToken", iapToken)
  }

  fun isLogin(): Boolean {
    return "TRUE" == getPropertiesValue(ISLOGIN)
  }

  fun getLiveIsLogin(): LiveData<Boolean> {
    return liveIsLogin
  }

  fun getCmUserAccountId(): String {
    return try {
      // The id is stored encrypted. Any decrypt failure, including on a value never set, is logged
      // and turns into "".
      AESUtil.decryptWithKey2(getPropertiesValue(CM_USER_ACCOUNT_ID))
    } catch (e: Exception) {
      LogUtils.e(tagName, e.message, e)
      ""
    }
  }

  fun setCmUserAccountId(accountId: String) {
    try {
      // If encryption throws, nothing is written, so the old stored value stays in place.
      setPropertiesValue(
        CM_USER_ACCOUNT_ID,
        AESUtil.encryptWithKey2(accountId)
      )
    } catch (e: Exception) {
      LogUtils.e(tagName, e.message, e)
    }
  }

  fun getUserAccountId(): String {
    return getPropertiesValue(USER_ACCOUNT_ID)
  }

  fun setUserAccountId(accountId: String?) {
    setPropertiesValue(USER_ACCOUNT_ID, accountId)
  }

  fun getLiveUserAccountId(): LiveData<String> = liveUserAccountId

  fun getDeviceNum(): Int {
    // Returns 0 when no count was ever saved; clearManageDevicesPref stores -1 after a reset.
    return getPropertiesValue("deviceNum", 0)
  }

  fun setDeviceNum(deviceNum: Int) {
    setPropertiesValue("deviceNum", deviceNum)
  }

  fun getDeviceId(context: Context): String {
    return try {
      // 取得 device ID
      BeldaRexRegisterProcess.getID(context).orEmpty()
    } catch (e: Exception) {
      ""
    }
  }

  /**
   * If the type is empty, return [LoginType.ANDROID_IAP]
   */
  @JvmStatic
  fun getLoginType(): String {
    val type = getPropertiesValue("loginType")
    return if (TextUtils.isEmpty(type)) LoginType.ANDROID_IAP.text else type
  }

  fun logout(context: Context, callback: (Boolean) -> Unit) {
    // Picks the logout path from the stored type, which falls back to ANDROID_IAP when empty. That
    // type and any unlisted one go to the else branch and report false at once, with no server
    // call.
    when (val loginType = getLoginType()) {
      LoginType.TWMSSO.text -> {
        TWMAuthenticator(context).requestLogout(getToken(),
          object : OnLogoutCompleteListener {
            override fun onLogoutSuccess(loginType: Int) {
              callback(true)
            }

            override fun onError(loginType: Int, errorMessage: String?) {
              callback(false)
            }

          })
      }
      LoginType.GOOGLE.text -> {
        GoogleAuthenticator(context).requestLogout(getToken(),
          object : OnLogoutCompleteListener {
            override fun onLogoutSuccess(loginType: Int) {
              callback(true)
            }

            override fun onError(loginType: Int, errorMessage: String?) {
              callback(false)
            }

          })
      }
      // The MOMO path sends the same token that getToken returns, which is the ssoToken entry for
      // any non-IAP type.
      LoginType.MOMO.text -> {

        MomoLogout(context, getToken(),
          object : OnLogoutCompleteListener {
            override fun onLogoutSuccess(loginType: Int) {
              callback(true)
            }

            override fun onError(loginType: Int, errorMessage: String?) {
              callback(false)
            }
          })
      }
      else -> {
        callback(false)
      }
    }

  }

  fun setLoginTypeByCode(code: Int) {
    setPropertiesValue("loginType", LoginType.queryText(code))
  }

  @JvmStatic
  fun getUid(): String {
    // IAP logins read their own iapUid key. setUid always writes "uId", so after setUid an IAP
    // account still reports iapUid.
    return if (LoginType.ANDROID_IAP.text == getLoginType()) {
      getIapUid()
    } else {
      getPropertiesValue("uId")
    }
  }

  fun setUid(uid: String) {
    setPropertiesValue("uId", uid)
  }

  @JvmStatic
  fun getSubid(): String {
    return getPropertiesValue("subId")
  }

  fun setSubid(subid: String) {
    setPropertiesValue("subId", subid)
  }

  fun getIapUid(): String {
    return getPropertiesValue("iapUid")
  }

  fun setIapUid(iapUid: String) {
    setPropertiesValue("iapUid", iapUid)
  }

  fun getToken(): String {
    // The read key depends on the current login type, but setToken always writes ssoToken. Setting
    // a token during an IAP session is therefore invisible until the type changes.
    return if (LoginType.ANDROID_IAP.text == getLoginType()) {
      getPropertiesValue("iapToken")
    } else {
      getPropertiesValue("ssoToken")
    }
  }

  fun setToken(token: String) {
    setPropertiesValue("ssoToken", token)
  }

  fun setIsLogin(isLogin: String) {
    setPropertiesValue(ISLOGIN, isLogin)
  }

  @JvmStatic
  fun getMomoCustNo(): String {
    return getPropertiesValue("momoCustomerNo")
  }

  @JvmStatic
  fun setMomoCustNo(momoCustNo: String) {
    setPropertiesValue("momoCustomerNo", momoCustNo)
  }

  fun getMomoCustName(): String {
    return getPropertiesValue("momoCustomerName")
  }

  fun setMomoCustName(momoCustNo: String) {
    setPropertiesValue("momoCustomerName", momoCustNo)
  }

  fun getTWMToken(): String {
    return getPropertiesValue("twmToken")
  }

  fun setTWMToken(twmToken: String) {
    setPropertiesValue("twmToken", twmToken)
  }

  fun isMomoBindingGoogle(): Boolean {
    return getBooleanPropertiesValue("isMomoBindingGoogle")
  }

  fun setMomoBindingGoogle(isMomoBindingGoogle: Boolean) {
    setBooleanPropertiesValue("isMomoBindingGoogle", isMomoBindingGoogle)
  }

  fun getUserAccountIdFromServer(subId: String, token: String, authType: String, listener: IUserAccountCallback?) {
    // Held weakly, so a listener that has been garbage-collected is skipped silently while the
    // fetched id is still stored.
    val listenerRef = WeakReference(listener)
    GlobalScope.launch(Dispatchers.Main) {
      // The suspend overload returns "" on any failure, so an empty id is saved and passed to the
      // listener too.
      val accountId = getUserAccountId(subId = subId, token =token, authType = authType)
      setUserAccountId(accountId)
      listenerRef.get()?.getUserAccountSuccess(accountId)
    }


  }


  fun setDeviceType(key: String, type: String) {
    setPropertiesValue(key, type)
  }

  fun getDeviceType(index: Int): String {
    // The index must be below the size of MANAGE_DEVICES_TYPE, or the array access throws.
    return getPropertiesValue(MyBookConstants.MANAGE_DEVICES_TYPE[index])
  }

  fun setDeviceIndex(key: String, index: String) {
    setPropertiesValue(key, index)
  }

  fun getDeviceIndex(index: Int): String {
    return getPropertiesValue(MyBookConstants.MANAGE_DEVICES_INDEX[index])
  }

  fun getSyncDataTime(): String {
    return getPropertiesValue("SYNC_DATA_TIME")
  }

  fun setSyncDataTime(initTime: Boolean = false) {
    // Passing true stores "", and getSyncDataTime then returns an empty string, the same as when
    // no sync time was ever stored.
    if (initTime) {
      setPropertiesValue("SYNC_DATA_TIME", "")
    } else {
      setPropertiesValue(
        "SYNC_DATA_TIME",
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
      )
    }
  }

  fun getIsAutoSyncData(): Boolean {
    return getBooleanPropertiesValue("IS_AUTO_SYNC_DATA")
  }

  fun setIsAutoSyncData(isAutoSync: Boolean) {
    setBooleanPropertiesValue("IS_AUTO_SYNC_DATA", isAutoSync)
  }

  fun setFirstSyncSuccesFlag() {
    setBooleanPropertiesValue("IS_FIRST_SYNC_DATA", true)
  }

  fun checkIsNeedFirstSync() : Boolean {
    // The flag defaults to false, so a fresh install or cleared store needs a first sync until
    // setFirstSyncSuccesFlag runs.
    return !getBooleanPropertiesValue("IS_FIRST_SYNC_DATA")
  }

  fun setDeviceIsDelete(key: String, isDelete: Boolean) {
    setBooleanPropertiesValue(key, isDelete)
  }

  fun getDeviceIsDelete(index: Int): Boolean {
    return getBooleanPropertiesValue(MyBookConstants.MANAGE_DEVICES_IS_DELETE[index])
  }

  //記錄使用者是否訂月租服務
  private var hasSubscribedMonthlyService = false
  fun setSubscribedMonthlyService(hasSubscribed: Boolean?){
    // The !! operator throws NullPointerException if null is passed, despite the nullable
    // parameter type.
    hasSubscribedMonthlyService = hasSubscribed!!
  }

  fun cleanUserIapInfo(){
    setIapUid("")
    setIapToken("")
  }

  fun hasIapUserInfo():Boolean{
    // Both the IAP uid and the IAP token must be non-empty. An empty string from the store makes
    // this false.
    return getIapUid().run { length > 0} && getIapToken()?.run { isNotEmpty() }?: false
  }

  /**
   * Runs on the IO dispatcher and emits true once every step has finished. The caller must observe
   * the LiveData, or the block never runs.
   */
  fun clearAccountData(context: Context, deleteBook: Boolean = false): LiveData<Boolean> =
    liveData(context = Dispatchers.IO) {
      // Must be written before clearDBData reads it; that method decides from this flag whether to
      // delete downloaded books.
      if (deleteBook) PropertiesModel.setPropertiesValue("logout_delete_book_data",true)
      setIsLogin("FALSE")
      setUid("")
      setSubid("")
      setToken("")
      setMomoCustNo("")
      setMomoCustName("")
      setUserAccountId("")
      setCmUserAccountId("")
      // Resets the type to ANDROID_IAP, so getToken and getUid then read the IAP keys, which this
      // block does not clear.
      setLoginTypeByCode(LoginType.ANDROID_IAP.code)

      clearSharedPreference()
      clearDBData(context)

      clearWebCookie()

      emit(true)
    }

  /**
   * Same reset as clearAccountData but suspending, and with a different order: cookies are cleared
   * first and only for non-Google logins.
   */
  suspend fun clearAccountDataSuspended(context: Context, deleteBook: Boolean = false){
    if (deleteBook) PropertiesModel.setPropertiesValue("logout_delete_book_data",true)
    withContext(Dispatchers.IO){
      // Checked before setLoginTypeByCode below resets the type. Moving this check later would
      // always see ANDROID_IAP and clear cookies for Google users too.
      if(getLoginType() != LoginType.GOOGLE.text){
        clearWebCookie()
      }
      setIsLogin("FALSE")
      setUid("")
      setSubid("")
      setToken("")
      setMomoCustNo("")
      setMomoCustName("")
      setUserAccountId("")
      setCmUserAccountId("")
      setLoginTypeByCode(LoginType.ANDROID_IAP.code)

      clearSharedPreference()
      clearDBData(context)
    }
  }

  //region property forms of the accessors above (Kotlin callers use both forms); renamed on the
  // JVM so they don't clash with the functions
  var token: String
    @JvmName("tokenValue") get() = getToken()
    @JvmName("tokenValue") set(value) = setToken(value)
  var uid: String
    @JvmName("uidValue") get() = getUid()
    @JvmName("uidValue") set(value) = setUid(value)
  var subid: String
    @JvmName("subidValue") get() = getSubid()
    @JvmName("subidValue") set(value) = setSubid(value)
  var iapUid: String
    @JvmName("iapUidValue") get() = getIapUid()
    @JvmName("iapUidValue") set(value) = setIapUid(value)
  var iapToken: String
    @JvmName("iapTokenValue") get() = getIapToken()
    @JvmName("iapTokenValue") set(value) = setIapToken(value)
  var momoCustNo: String
    @JvmName("momoCustNoValue") get() = getMomoCustNo()
    @JvmName("momoCustNoValue") set(value) = setMomoCustNo(value)
  var momoCustName: String
    @JvmName("momoCustNameValue") get() = getMomoCustName()
    @JvmName("momoCustNameValue") set(value) = setMomoCustName(value)
  val loginType: String
    @JvmName("loginTypeValue") get() = getLoginType()
  val loginTypeCode: Int
    @JvmName("loginTypeCodeValue") get() = getLoginTypeCode()
  val isLogin: Boolean
    @JvmName("isLoginValue") get() = isLogin()
  val userAccountId: String
    @JvmName("userAccountIdValue") get() = getUserAccountId()
  //endregion

  enum class BindingType(val value: String){
    GOOGLE("53"),
    FACEBOOK("54")
  }

  val authToken :String
  @JvmName("authTokenValue")
  get() {
    // MOMO sessions are sent with the TWMSSO type text. For example, a MOMO login with token abc
    // yields "<TWMSSO text> abc".
    val type = when (getLoginType()) {
      LoginType.MOMO.text -> LoginType.TWMSSO.text
      else -> getLoginType()
    }
    return "$type ${getToken()}"
  }

  @JvmStatic
  fun getAuthToken(): String = authToken

  internal suspend  fun clearDBData(context: Context) {

    // Notifications are removed in every case. The reading record is cleared on both branches
    // below.
    NewBookNotificationRepo().deleteAll()
    val shouldDeleteBookData =
      PropertiesModel.getBoolean("logout_delete_book_data")
    val bookCaseService = BookCaseService(context)
    val clearAccountService: IClearAccountDataService = ClearAccountDataService()
    // Without the delete flag, downloaded books and video records are kept. This path also returns
    // before the finished broadcast is sent.
    if(!shouldDeleteBookData){
      clearAccountService.clearReadingRecord()
      return
    }
    val list = bookCaseService.getAllDownloadBooks()
    // Files are deleted before the database rows, because the list of files to remove comes from
    // those rows.
    deleteDownloadBookFile(context, list)
    bookCaseService.clearDownloadBooks()
    clearAccountService.clearReadingRecord()
    VideoService().clearReadingRecord()
    // Resets the one-shot flag so a later logout keeps books unless it asks to delete them again.
    PropertiesModel.setPropertiesValue("logout_delete_book_data", false)
    broadcastCleanDBDataFinished(context)
  }

  private fun broadcastCleanDBDataFinished(context: Context) {
    context.sendBroadcast(Intent("BROADCAST_CLEAN_DB_FINISHED"))
  }

  internal fun clearSharedPreference() {
    clearManageDevicesPref()
    clearSyncTimePref()
    clearReadingRecordPref()
    clearSearchResultPref()
    clearEpubSettings()
    clearGiftRemindPref()
    clear18AgeAlert()
  }

  fun clearManageDevicesPref() {
    // Clears one slot per stored device. With a count of 0 or -1 the loop does nothing; afterwards
    // -1 is stored.
    for (i in 0 until getDeviceNum()) {
      setDeviceType(MyBookConstants.MANAGE_DEVICES_TYPE[i], "")
      setDeviceIndex(MyBookConstants.MANAGE_DEVICES_INDEX[i], "")
      setDeviceIsDelete(MyBookConstants.MANAGE_DEVICES_IS_DELETE[i], false)
    }
    setDeviceNum(-1)
  }

  fun clearEpubSettings() {
    // Targets the preference file returned by getSharedPreferences, not the account file.
    MyBookCoreSharedPreferences.getSharedPreferences().edit().clear()
  }

  private fun clearGiftRemindPref() {
    PropertiesModel.setPropertiesValue("hasClickGiftRemindFromReadingRecord", false)
  }

  private fun clear18AgeAlert() {
    PropertiesModel.setPropertiesValue("KEY_AGREE_18_age", false)
  }

  internal suspend  fun getUserAccountId(subId: String, token: String, authType: String): String {
    return withContext(Dispatchers.IO){
      try {
        // Any null along the chain, from the API object or a failed response, ends in "" through
        // the result check.
        val jsonUserAccount =
          Api.getDeliverWeb()?.getUserAccountId(subId, token, authType)?.getSuccess()
        // Only the result code "00" gives the returned account id, and a missing id still becomes
        // "".
        if (jsonUserAccount?.result == "00") {
          jsonUserAccount.accountId ?: ""
        } else {
          ""
        }

      } catch (e: Exception) {
        LogUtils.e(tagName, e.message, e)
        ""
      }
    }


  }

  fun setPropertiesValue(mKey: String, mValue: String?) {
    val editor = MyBookCoreSharedPreferences.getAccountSharedPreferences().edit()
    editor.putString(mKey, mValue)
    // apply() updates the in-memory values right away and writes to disk in the background, so
    // reads in the same process see the new value at once.
    editor.apply()
  }

  fun getPropertiesValue(mKey: String): String {
    // Both a missing key and a stored null come back as "", so callers cannot tell them apart.
    return MyBookCoreSharedPreferences.getAccountSharedPreferences().getString(mKey, "") ?: ""
  }

  private fun getBooleanPropertiesValue(mKey: String): Boolean {
    return MyBookCoreSharedPreferences.getAccountSharedPreferences().getBoolean(mKey, false)
  }

  private fun getLiveStringValue(mKey: String): LiveData<String> {
    // Backed by the same account preferences and default as getPropertiesValue, so LiveData and
    // direct reads agree.
    return LiveStringSharedPref(MyBookCoreSharedPreferences.getAccountSharedPreferences(), mKey, "")
  }

  fun setPropertiesValue(mKey: String, mValue: Int) {
    val editor = MyBookCoreSharedPreferences.getAccountSharedPreferences().edit()
    editor.putInt(mKey, mValue)
    editor.apply()
  }

  private fun setBooleanPropertiesValue(mKey: String, mValue: Boolean) {
    val editor = MyBookCoreSharedPreferences.getAccountSharedPreferences().edit()
    editor.putBoolean(mKey, mValue)
    editor.apply()
  }

  fun getPropertiesValue(mKey: String, defaultValue: Int): Int {
    return MyBookCoreSharedPreferences.getAccountSharedPreferences().getInt(mKey, defaultValue)
  }

  fun clearSyncTimePref() {
    PropertiesModel.setPropertiesValue("getFreeBookListSyncTime", "")
    PropertiesModel.setPropertiesValue("getFreeBookListSyncTime_API", "")
    PropertiesModel.setPropertiesValue("KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME", "")
    PropertiesModel.setPropertiesValue(
      "KEY_GET_NEW_AND_POPULAR_BOOK_API_SYNC_TIME",
      ""
    )
    PropertiesModel.setPropertiesValue("KEY_GET_DONATION_BOOK_SYNC_TIME", "")
    PropertiesModel.setPropertiesValue("KEY_GET_DONATION_BOOK_API_SYNC_TIME", "")
    PropertiesModel.setPropertiesValue("getBannerSyncTime", "")
    PropertiesModel.setPropertiesValue("getMonthlyServiceSyncTime", "")
    // These keys have variants with suffixes, so they are removed by prefix instead of being set
    // to "".
    SyncTimeUtils.deleteSyncTimeWithKeyPrefix("getMonthlyServiceBooksSyncTime")
    SyncTimeUtils.deleteSyncTimeWithKeyPrefix("getMonthlyServiceBooks_API_SyncTime")
    PropertiesModel.setPropertiesValue("getMyBookCaseSyncTime", "")
    PropertiesModel.setPropertiesValue("KEY_GET_READING_RECORD_SYNC_TIME", "")
  }

  private fun deleteDownloadBookFile(context: Context, downloadBooks: List<Book>) {
    downloadBooks.forEach {
      val code = it.deliver_id.run {
        // The last three characters of deliver_id pick the body type, e.g. "X1234567" gives "567".
        // An id shorter than three characters throws, and an unknown code makes the !! below
        // throw.
        this.substring(this.length - 3, this.length)
      }
      val bookType = BookBodyType.getItemByCode(code)
      FilePathUtils.deleteBookFile(context, it.deliver_id, bookType!!.type)
    }

  }

  private fun clearReadingRecordPref() {
    MyBookCoreSharedPreferences.getReadingRecordDefinePreferences().edit().clear().apply()
  }

  private fun clearSearchResultPref() {
    PropertiesModel.setPropertiesValue("recentKeywordsMap", "")
    PropertiesModel.setPropertiesValue("hotKeywordsMap", "")
  }

  fun clearWebCookie() {
    try {
      // Passing null means there is no completion callback. flush() then writes the cookie store
      // to disk. Any exception is printed and ignored.
      CookieManager.getInstance().removeAllCookies(null)
      CookieManager.getInstance().flush()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Returns null when the API object is missing, the response is not successful, or the call
   * throws.
   */
  suspend fun verifyMomoToken(moToken: String, loginType: String): JsonVerifyMomoToken? = withContext(Dispatchers.IO){
    try {
      return@withContext (Api.getDeliverWeb()?.verifyMomoToken(moToken,loginType)?.getSuccess())
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return@withContext null
  }

  fun MomoLogout(
    context: Context,
    token: String,
    listener: OnLogoutCompleteListener
  ) {
    // Starts on Main so the listener is called on the main thread, while the network call runs on
    // IO.
    GlobalScope.launch(Dispatchers.Main) {
      val jsonInactiveSSOToken = withContext(Dispatchers.IO){
        try {
          val tokenId = getDeviceId(context)
          val push_token = PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN")
          // The session token is encrypted before it is sent, together with the device id and the
          // stored push token.
          return@withContext (Api.getDeliverWeb()?.inactiveSSOToken(AESUtil.encryptWithKey2(token),tokenId,push_token)?.getSuccess())
        } catch (e: Exception) {
          e.printStackTrace()
        }
        return@withContext null
      }
      if (jsonInactiveSSOToken != null) {
        // Only ret_code "0" counts as success. Success is reported with the TWMSSO code even
        // though this path serves MOMO logins. Download counters are erased after the listener
        // runs.
        if ("0" == jsonInactiveSSOToken.ret_code) {
          listener.onLogoutSuccess(LoginType.TWMSSO.code)
          DownloadBookCounter.doAction(DownloadBookCounter.Action.EraseAll, null)
        } else {
          listener.onError(
            LoginType.TWMSSO.code, jsonInactiveSSOToken.message
          )
        }
      } else {
        // A null response, from an exception or a missing API object, is reported with the
        // localized LOGOUT_ERROR text.
        context?.let {
          listener.onError(
            LoginType.TWMSSO.code, it.getString(R.string.LOGOUT_ERROR)
          )
        }
      }
    }


  }

}
