/*
 * Holds the fields of a push message as nullable strings and is Serializable. processFcmPayload
 * builds one from a text of the form "title,key=value,key=value", keeping only keys it knows. It
 * returns null when there is no comma or parsing throws.
 */
package com.ixvinix.myBook.core.bean

import java.io.Serializable

class PayloadData : Serializable {
    var msgGid: String? = null
    var title: String? = null
    var opt: String? = null
    var bookCase: String? = null
    var did: String? = null
    var adult: String? = null
    var type: String? = null
    var cRid: String? = null
    var badge: String? = null
    var push_title: String? = null


    constructor()

    /**
     * Sets every field except title; title is filled only by processFcmPayload.
     */
    constructor(
        msgGid: String?,
        opt: String?,
        bookCase: String?,
        did: String?,
        adult: String?,
        type: String?,
        cRid: String?,
        badge: String?
    ) {
        this.msgGid = msgGid
        this.opt = opt
        this.bookCase = bookCase
        this.did = did
        this.adult = adult
        this.type = type
        this.cRid = cRid
        this.badge = badge
        this.push_title = push_title
    }

    /**
     * Lists every field except badge and push_title.
     */
    override fun toString(): String {
        return "PayloadData(msgGid=$msgGid, title=$title, opt=$opt, bookCase=$bookCase, did=$did, adult=$adult, type=$type, cRid=$cRid)"
    }


    companion object {
        const val PAYLOADEXTRA: String = "PAYLOADEXTRA"
        private const val OPT = "opt"
        private const val BOOKCASE = "bookcase"
        private const val MSGID = "msgid"
        private const val TYPE = "type"
        private const val DID = "did"
        private const val ADULT = "adult"
        private const val C_RID = "cRid"
        private const val BADGE = "badge"
        private const val PUSH_TITLE = "push_title"

        /**
         * E.g. "Hi, opt=2,did=9" gives title "Hi", opt "2", did "9" and bookCase "1", with all
         * other fields null.
         */
        fun processFcmPayload(msg: String): PayloadData? {
            val payloadData = PayloadData()
            val payLoadDataMap = HashMap<String?, String>()
            try {
                // Without a comma there is no title separator, so the message is rejected.
                if (!msg.contains(",")) {
                    return null
                }
                // The title is everything before the first comma, so a title cannot contain a
                // comma.
                payloadData.title = msg.substring(0, msg.indexOf(","))
                // Splits the rest on every comma and drops trailing empty chunks, so a value that
                // contains a comma is cut at that comma.
                val payLoadChunks =
                    msg.substring(msg.indexOf(",") + 1).split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val keys: MutableSet<String?> = HashSet<String?>(
                    listOf<String?>(
                        OPT, BOOKCASE, MSGID,
                        TYPE,
                        DID,
                        ADULT,
                        C_RID,
                        BADGE,
                        PUSH_TITLE
                    )
                )
                for (chunk in payLoadChunks) {
                    // Splits only at the first '=', so a value may itself contain '='; chunks
                    // without '=' are ignored.
                    val keyIndex = chunk.indexOf("=")
                    if (keyIndex != -1) {
                        val key = chunk.substring(0, keyIndex)
                        // Only the key is trimmed, and keys match exactly with case, so " opt=2"
                        // is kept but "Opt=2" is not; values keep their spaces.
                        val trimKey = key.trim { it <= ' ' }
                        if (keys.contains(trimKey)) {
                            val value = chunk.substring(keyIndex + 1)
                            // When a key repeats, the last value wins.
                            payLoadDataMap.put(trimKey, value)
                        }
                    }
                }

                if (payLoadDataMap.containsKey(OPT)) {
                    payloadData.opt = payLoadDataMap[OPT]
                }
                // bookCase defaults to "1" when the key is absent, while every other missing field
                // stays null.
                payloadData.bookCase = if (payLoadDataMap.containsKey(BOOKCASE)) payLoadDataMap[BOOKCASE] else "1"

                if (payLoadDataMap.containsKey(MSGID)) {
                    payloadData.msgGid = payLoadDataMap[MSGID]
                }

                if (payLoadDataMap.containsKey(TYPE)) {
                    payloadData.type = payLoadDataMap[TYPE]
                }

                if (payLoadDataMap.containsKey(DID)) {
                    payloadData.did = payLoadDataMap[DID]
                }

                if (payLoadDataMap.containsKey(ADULT)) {
                    payloadData.adult = payLoadDataMap[ADULT]
                }

                if (payLoadDataMap.containsKey(C_RID)) {
                    payloadData.cRid = payLoadDataMap[C_RID]
                }

                if (payLoadDataMap.containsKey(BADGE)) {
                    payloadData.badge = payLoadDataMap[BADGE]
                }

                if (payLoadDataMap.containsKey(PUSH_TITLE)) {
                    payloadData.push_title = payLoadDataMap[PUSH_TITLE]
                }
                return payloadData
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
