/*
 * Asks the server whether a newer app version exists and parses the reply into a
 * CheckVersionResult. execute runs on the IO dispatcher and sends the platform string, the
 * installed version name and the device id. On success it passes the response stream to
 * processCheckSuccess. That method parses an outer XML document, then parses the text of its data
 * element as a second XML document. Update fields are read from the second document only when the
 * outer status is "1". Errors are not thrown to the caller; they show up as flags on the result.
 */
package com.ixvinix.myBook.core.task

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import java.io.InputStream
import java.net.SocketTimeoutException
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Document
import org.w3c.dom.NodeList

object CheckVersionUtil {

    suspend fun execute(context: Context, ignoreNormalUpdate: Boolean): CheckVersionResult =
        withContext(Dispatchers.IO + CoroutineName(this@CheckVersionUtil.javaClass.simpleName)) {

            val result = CheckVersionResult()
            result.isIgnoreNormalUpdate = ignoreNormalUpdate

            val accountId = AccountDataManager.getUid()
            val deviceId = UtilTools.getDeviceId(context)

            try {
                // Get application version name
                val version: String = context.packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA
                ).versionName ?: "1.0.0"

                // When Api.deliverWeb is null, the call is skipped and the result comes back with
                // isResponseOK still false.
                return@withContext Api.deliverWeb?.checkVersion(
                    context.resources.getString(R.string.check_version_platform_phone),
                    version,
                    deviceId
                )?.let {
                    when (it) {
                        is ApiResponse.Success -> {
                            // This is set before parsing. If processCheckSuccess throws, the
                            // generic catch below leaves isResponseOK true with only the fields
                            // read so far filled.
                            result.isResponseOK = true
                            val data = it.data
                            if (data != null) {
                                processCheckSuccess(result, data.stream, accountId)
                            }
                        }

                        is ApiResponse.Failure, ApiResponse.NetworkError -> {
                            result.isResponseOK = false
                        }
                    }

                    result
                } ?: result
            } catch (e: SocketTimeoutException) {
                LogUtils.e(this.javaClass.simpleName, "    SocketTimeoutException while calling API... ", accountId)
                LogUtils.e(this.javaClass.simpleName, LogUtils.getStackTraceString(e), accountId)

                // Only a timeout sets this flag; any other exception is logged and the result is
                // returned as it stood.
                result.isHasTimeOutError = true
                return@withContext result
            } catch (exception: Exception) {
                LogUtils.e(this.javaClass.simpleName, "    Error while calling API... ", accountId)
                LogUtils.e(this.javaClass.simpleName, LogUtils.getStackTraceString(exception), accountId)
            }

            return@withContext result
        }

    private fun processCheckSuccess(result: CheckVersionResult, stream: InputStream?, userId: String?) {
        val factory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
        // Entity references are kept as nodes instead of being replaced by their text.
        factory.setExpandEntityReferences(false)

        val builder: DocumentBuilder = factory.newDocumentBuilder()
        // The outer document must hold status, description and data elements with text children; a
        // missing one throws, and execute catches it.
        val outerDocument: Document = builder.parse(stream)

        result.ebookError = outerDocument.getElementsByTagName("status")
            .item(0).getChildNodes().item(0).getNodeValue()

        LogUtils.e(this.javaClass.simpleName, "ebook_error=${result.ebookError!!}", userId)

        result.description = outerDocument.getElementsByTagName("description")
            .item(0).getChildNodes().item(0).getNodeValue()

        val base64Data = outerDocument.getElementsByTagName("data").item(0)
            .getChildNodes().item(0).getNodeValue()

        // The data element's text is parsed as XML with the same builder; a null value throws at
        // the non-null assertion.
        val innerDocument: Document = builder.parse(UtilTools.covertStringToStream(base64Data!!))

        // Inner fields are read only for status "1". Any other status leaves error, version and
        // apkDlUrl null and forceUpdate at "0".
        if ("1" == result.ebookError) {
            val ns: NodeList = innerDocument.getElementsByTagName("error")
            if (ns.item(0) != null) {
                result.error = ns.item(0).getChildNodes().item(0).getNodeValue()
            }

            // Unlike the outer tags, each inner tag is optional, so a missing element leaves its
            // field at its default.
            var n: NodeList = innerDocument.getElementsByTagName("force_update")
            if (n.item(0) != null) {
                result.forceUpdate = n.item(0).getChildNodes().item(0).getNodeValue()
            }

            n = innerDocument.getElementsByTagName("download_url")
            if (n.item(0) != null) {
                // Values of every child node are joined rather than only the first. The joined
                // text is then percent-decoded by Uri.decode, so "a%20b" becomes "a b".
                val length: Int = n.item(0).getChildNodes().getLength()
                val sb = StringBuilder()
                for (i in 0..<length) {
                    sb.append(n.item(0).getChildNodes().item(i).getNodeValue())
                }

                result.apkDlUrl = Uri.decode(sb.toString())
            }

            n = innerDocument.getElementsByTagName("version")
            if (n.item(0) != null) {
                result.version = n.item(0).getChildNodes().item(0).getNodeValue()
            }

            n = innerDocument.getElementsByTagName("serverStatus")
            // A missing element or missing text gives false. Otherwise toBoolean is true only for
            // "true" in any letter case, so "TRUE" gives true and "1" gives false.
            result.serverStatus =
                n.item(0)?.childNodes?.item(0)?.nodeValue?.toBoolean() ?: false

            LogUtils.e(this.javaClass.simpleName, "error=${result.error}", userId)
            LogUtils.e(this.javaClass.simpleName, "force_update=${result.forceUpdate}", userId)
            LogUtils.e(this.javaClass.simpleName, "apkDlUrl=${result.apkDlUrl}", userId)
            LogUtils.e(this.javaClass.simpleName, "nVersion=${result.version}", userId)
            LogUtils.e(this.javaClass.simpleName, "serverStatus: ${result.serverStatus}", userId)
        }
    }
}
