/*
 * Names of string resources in res/values: the environment flag, the sign-in server client id, and
 * the MoMo account page and API settings.
 */
package com.ixvinix.myBook.core.common.constant

object ResName {
    ////////////////////////////////////////////////
    /**
     * res/values 裡面的 xxx.xml 字串區別
     */
    const val IS_PROD = "is_prod"
    /**
     * This is the resource entry name, not the client id value; the value comes from whichever
     * strings file is built in.
     */
    const val GOOGLE_SERVER_CLIENT_ID = "server_client_id"

    ////////////////////////////////////////////////////
    /**
     * MoMo
     */
    const val MOMO_REGISTER_URL = "momo_register_url"
    const val MOMO_LOGIN_URL = "momo_login_url"
    const val MOMO_ACCOUNT_DELETE_URL = "momo_account_delete_url"
    const val MOMO_CHANGE_PASSWORD_URL = "momo_change_password_url"
    const val MOMO_OPEN_ID_BINDING_URL = "momo_openid_binding_url"
    const val MOMO_CLIENT_ID = "momo_client_id"
    const val MOMO_REDIRECT_URI = "momo_redirect_uri"
    const val MOMO_API_BASE_URL = "momo_api_base_url"
}
