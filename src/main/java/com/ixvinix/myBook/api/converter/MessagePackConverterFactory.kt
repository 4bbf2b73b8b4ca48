/*
 * Converts a Retrofit response body into a JsonMonthlyServiceBookResult by reading MessagePack
 * with msgpack-core's streaming unpacker. The factory hands out a converter only for that one
 * result type. The converter reads the whole body and, if its first bytes look like hex text,
 * turns that text back into bytes. It then walks the top-level map with recursive-descent helpers
 * for groups, books, videos and string lists. All the helpers share one unpacker, so each must
 * consume exactly one value per key to keep the stream aligned.
 */
package com.ixvinix.mybook.api.converter

import android.util.Log

import com.ixvinix.mybook.api.bean.JsonBook
import com.ixvinix.mybook.api.bean.JsonContentGroup
import com.ixvinix.mybook.api.bean.JsonMonthlyServiceBookResult
import com.ixvinix.mybook.api.bean.JsonVideo

import java.lang.reflect.Type

import kotlin.text.Charsets

import okhttp3.ResponseBody

import org.msgpack.core.MessagePack

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Registered with Retrofit as a Converter.Factory. It provides only response-body conversion and
 * only for JsonMonthlyServiceBookResult.
 */
class MessagePackConverterFactory : Converter.Factory() {
    
    /**
     * Returning null tells Retrofit that this factory declines the type, so Retrofit tries the
     * next registered converter factory for every other response type.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // The check uses exact Class equality, so a subclass, or a parameterised type such as a
        // List or Call wrapper around the result, does not match and falls through to null.
        if (type == JsonMonthlyServiceBookResult::class.java) {
            return MessagePackResponseBodyConverter()
        }
        return null
    }
    
    /**
     * Holds no state. A new instance is created per responseBodyConverter call, and each convert
     * call builds its own unpacker.
     */
    private class MessagePackResponseBodyConverter : Converter<ResponseBody, JsonMonthlyServiceBookResult> {
        
        override fun convert(value: ResponseBody): JsonMonthlyServiceBookResult {
            // use closes the ResponseBody whether parsing succeeds or throws, so the underlying
            // connection is released.
            value.use {
                // Reads the entire body into memory. The hex check and the msgpack unpacker both
                // work on this array, not on a stream.
                val bytes = it.bytes()
                
                // Bodies that look like hex text are decoded to raw MessagePack bytes first
                val actualBytes = if ((bytes.isNotEmpty() && bytes[0] == 0x38.toByte() && bytes.size > 1 && bytes[1] in 0x30..0x39) ||
                    (bytes.size > 1 && bytes[1] in 0x61..0x66)) {
                    // The hex branch runs when byte 0 is 0x38 and byte 1 is in 0x30..0x39, or when
                    // byte 1 alone is in 0x61..0x66, whatever byte 0 is. For example, a body
                    // starting 0x38 0x31 is treated as text and decoded here, while one starting
                    // 0x83 0xa8 keeps its raw bytes.
                    val hexString = String(bytes, Charsets.UTF_8)
                    hexStringToByteArray(hexString)
                } else {
                    bytes
                }
                
                // The unpacker reads from the byte array directly. Its position advances with
                // every unpack, tryUnpackNil hit or skipValue, and all parse helpers depend on
                // that.
                val unpacker = MessagePack.newDefaultUnpacker(actualBytes)
                
                // Any parse failure is logged and rethrown unchanged, so Retrofit reports it to
                // the caller as a failed call rather than returning a partial result.
                try {
                    return parseMonthlyServiceBookResult(unpacker)
                } catch (e: Exception) {
                    Log.e("MessagePackConverter", "Parse error", e)
                    throw e
                }
            }
        }
        
        /**
         * Turns each pair of characters into one byte, high nibble first. The output length is len
         * / 2. With an odd length, the final hexString[i + 1] runs past the end and throws.
         */
        private fun hexStringToByteArray(hexString: String): ByteArray {
            val len = hexString.length
            val data = ByteArray(len / 2)
            var i = 0
            while (i < len) {
                // Worked example: for "1f", digit('1') is 1 and digit('f') is 15, giving (1 shl 4)
                // + 15 = 31 = 0x1F. For "ff", 255 is truncated by toByte to -1.
                data[i / 2] = ((Character.digit(hexString[i], 16) shl 4) + Character.digit(hexString[i + 1], 16)).toByte()
                i += 2
            }
            return data
        }
        
        /**
         * Expects the top-level value to be a map with string keys. Fields missing from the map
         * keep whatever defaults JsonMonthlyServiceBookResult() gives them, and a key that appears
         * twice ends up holding its last value.
         */
        private fun parseMonthlyServiceBookResult(unpacker: org.msgpack.core.MessageUnpacker): JsonMonthlyServiceBookResult {
            val result = JsonMonthlyServiceBookResult()
            
            // unpackMapHeader throws if the top-level value is not a map, such as an array or nil.
            // That failure reaches the catch in convert.
            val mapSize = unpacker.unpackMapHeader()
            for (i in 0 until mapSize) {
                // Keys must be MessagePack strings. An integer or nil key makes unpackString
                // throw.
                val key = unpacker.unpackString()
                
                when (key) {
                    "syncTime" -> {
                        result.syncTime = unpackAsString(unpacker)
                    }
                    "groups" -> {
                        result.groups = parseContentGroups(unpacker)
                    }
                    "ebooks" -> {
                        result.ebooks = parseBooks(unpacker)
                    }
                    "videos" -> {
                        result.videos = parseVideos(unpacker)
                    }
                    "result" -> {
                        result.result = unpackAsString(unpacker)
                    }
                    "serviceName" -> {
                        result.serviceName = unpackAsString(unpacker)
                    }
                    "serviceCode" -> {
                        result.serviceCode = unpackAsString(unpacker)
                    }
                    "categories" -> {
                        result.categories = parseStringList(unpacker)
                    }
                    else -> {
                        // Unknown keys have their whole value, nested maps and arrays included,
                        // skipped so the next unpackString lands on a key.
                        unpacker.skipValue()
                    }
                }
            }
            
            // Closed only after the loop finishes normally. The result is returned only once every
            // top-level entry has been consumed.
            unpacker.close()
            return result
        }
        
        /**
         * Returns null for a nil value and an empty list for a zero-length array. Each element
         * must be a map. Every group's fields are gathered first and applied after the map has
         * been fully read.
         */
        private fun parseContentGroups(unpacker: org.msgpack.core.MessageUnpacker): List<JsonContentGroup>? {
            if (unpacker.tryUnpackNil()) {
                return null
            }
            
            val arraySize = unpacker.unpackArrayHeader()
            val groups = mutableListOf<JsonContentGroup>()
            
            for (i in 0 until arraySize) {
                // Values are buffered here because JsonContentGroup takes contentGroupId in its
                // constructor. Since keys can come in any order, the group cannot be built until
                // the whole map has been read.
                val propertyMap = mutableMapOf<String, Any?>()
                
                val mapSize = unpacker.unpackMapHeader()
                // A group map with no contentGroupId key still produces a group, built with this
                // empty string.
                var contentGroupId = ""
                
                for (j in 0 until mapSize) {
                    val currentKey = unpacker.unpackString()
                    
                    try {
                        when (currentKey) {
                            "contentGroupId" -> {
                                // Unlike the other fields, this reads with unpackString directly.
                                // A nil or numeric contentGroupId therefore throws instead of
                                // being converted or nulled.
                                contentGroupId = unpacker.unpackString()
                            }
                            "groupName" -> {
                                propertyMap["groupName"] = unpackAsString(unpacker)
                            }
                            "dpo" -> {
                                propertyMap["dpo"] = unpackNumberAsInt(unpacker)
                            }
                            "pic" -> {
                                propertyMap["pic"] = unpackAsString(unpacker)
                            }
                            "category" -> {
                                propertyMap["category"] = parseStringList(unpacker)
                            }
                            "lastDeliverDate" -> {
                                propertyMap["lastDeliverDate"] = unpackAsString(unpacker)
                            }
                            "lastPublishDate" -> {
                                propertyMap["lastPublishDate"] = unpackAsString(unpacker)
                            }
                            "ebooks" -> {
                                propertyMap["ebooks"] = parseBooks(unpacker)
                            }
                            else -> {
                                unpacker.skipValue()
                            }
                        }
                    } catch (e: Exception) {
                        // Adds the failing key name to the log before rethrowing. The same
                        // exception then passes up through parseMonthlyServiceBookResult to
                        // convert.
                        Log.e("MessagePackConverter", "Error parsing JsonContentGroup field '$currentKey'", e)
                        throw e
                    }
                }
                
                // Fields absent from propertyMap, or stored as null from a nil value, come out of
                // the as? casts as null.
                val group = JsonContentGroup(contentGroupId)
                group.groupName = propertyMap["groupName"] as? String
                group.dpo = propertyMap["dpo"] as? Int
                group.pic = propertyMap["pic"] as? String
                // The cast cannot check element types at runtime. It succeeds because
                // parseStringList and parseBooks are the only writers of these two keys.
                group.category = propertyMap["category"] as? List<String>
                group.lastDeliverDate = propertyMap["lastDeliverDate"] as? String
                group.lastPublishDate = propertyMap["lastPublishDate"] as? String
                group.ebooks = propertyMap["ebooks"] as? List<JsonBook>
                
                groups.add(group)
            }
            
            return groups
        }
        
        /**
         * Returns null for nil and an empty list for a zero-length array. Each element map fills a
         * fresh JsonBook field by field, so fields not present keep JsonBook's defaults. This is
         * shared by the top-level "ebooks" key and by each group's "ebooks".
         */
        private fun parseBooks(unpacker: org.msgpack.core.MessageUnpacker): List<JsonBook>? {
            if (unpacker.tryUnpackNil()) {
                return null
            }
            
            val arraySize = unpacker.unpackArrayHeader()
            val books = mutableListOf<JsonBook>()
            
            for (i in 0 until arraySize) {
                val book = JsonBook()
                
                val mapSize = unpacker.unpackMapHeader()
                
                for (j in 0 until mapSize) {
                    val currentKey = unpacker.unpackString()
                    
                    try {
                        when (currentKey) {
                            "contentId" -> {
                                book.contentId = unpackAsString(unpacker)
                            }
                            "deliverId" -> {
                                book.deliverId = unpackAsString(unpacker)
                            }
                            "title" -> {
                                book.title = unpackAsString(unpacker)
                            }
                            "author" -> {
                                book.author = unpackAsString(unpacker)
                            }
                            "desc" -> {
                                book.desc = unpackAsString(unpacker)
                            }
                            "publisher" -> {
                                book.publisher = unpackAsString(unpacker)
                            }
                            "publishDate" -> {
                                book.publishDate = unpackAsString(unpacker)
                            }
                            "originalPrice" -> {
                                book.originalPrice = unpackNumberAsInt(unpacker)
                            }
                            "salePrice" -> {
                                book.salePrice = unpackNumberAsInt(unpacker)
                            }
                            "cover" -> {
                                book.cover = unpackAsString(unpacker)
                            }
                            "ebookType" -> {
                                book.ebookType = unpackAsString(unpacker)
                            }
                            "hotDownloads" -> {
                                val hotDownloads = unpackNumberAsInt(unpacker)
                                // A nil count is stored as 0 instead of null. A float such as 12.7
                                // becomes 12 through unpackNumberAsInt.
                                book.hotDownloads = hotDownloads ?: 0
                            }
                            "onDate" -> {
                                book.onDate = unpackAsString(unpacker)
                            }
                            "dpo" -> {
                                // Unlike the group dpo, which is an Int, the book dpo is kept as
                                // text. A numeric 5 arrives here as "5".
                                book.dpo = unpackAsString(unpacker)
                            }
                            "vertical" -> {
                                book.vertical = unpackAsString(unpacker)
                            }
                            "goodsCode" -> {
                                book.goodsCode = unpackAsString(unpacker)
                            }
                            "deliverDate" -> {
                                book.deliverDate = unpackAsString(unpacker)
                            }
                            "bodyTypeCode" -> {
                                book.bodyTypeCode = unpackAsString(unpacker)
                            }
                            "updateDate" -> {
                                book.updateDate = unpackAsString(unpacker)
                            }
                            "isAdult" -> {
                                // Each boolean flag treats nil as false. Any other non-boolean
                                // type, such as 0 or "true", makes unpackBoolean throw, and the
                                // error is logged with this key's name.
                                book.isAdult = if (!unpacker.tryUnpackNil()) unpacker.unpackBoolean() else false
                            }
                            "isGift" -> {
                                book.isGift = if (!unpacker.tryUnpackNil()) unpacker.unpackBoolean() else false
                            }
                            "isEmbeddedVideo" -> {
                                book.isEmbeddedVideo = if (!unpacker.tryUnpackNil()) unpacker.unpackBoolean() else false
                            }
                            "isHasCompleteArticle" -> {
                                book.isHasCompleteArticle = if (!unpacker.tryUnpackNil()) unpacker.unpackBoolean() else false
                            }
                            "epubLayout" -> {
                                book.epubLayout = unpackAsString(unpacker)
                            }
                            "isHdPdf" -> {
                                book.isHdPdf = if (!unpacker.tryUnpackNil()) unpacker.unpackBoolean() else false
                            }
                            "isProvideText" -> {
                                book.isProvideText = if (!unpacker.tryUnpackNil()) unpacker.unpackBoolean() else false
                            }
                            "categories" -> {
                                book.categories = parseStringList(unpacker)
                            }
                            "giftDesc" -> {
                                book.giftDesc = unpackAsString(unpacker)
                            }
                            "giftName" -> {
                                book.giftName = unpackAsString(unpacker)
                            }
                            "giftPictureUrl" -> {
                                book.giftPictureUrl = unpackAsString(unpacker)
                            }
                            else -> {
                                // Skipping keeps the stream aligned when the server adds book
                                // fields this parser does not map.
                                unpacker.skipValue()
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("MessagePackConverter", "Error parsing JsonBook field '$currentKey'", e)
                        throw e
                    }
                }
                
                books.add(book)
            }
            
            return books
        }
        
        /**
         * Same array-of-maps walk as parseBooks, but it fills JsonVideo through setter methods.
         * Nil gives null and an empty array gives an empty list.
         */
        private fun parseVideos(unpacker: org.msgpack.core.MessageUnpacker): List<JsonVideo>? {
            if (unpacker.tryUnpackNil()) {
                return null
            }
            
            val arraySize = unpacker.unpackArrayHeader()
            val videos = mutableListOf<JsonVideo>()
            
            for (i in 0 until arraySize) {
                val video = JsonVideo()
                
                val mapSize = unpacker.unpackMapHeader()
                
                for (j in 0 until mapSize) {
                    val currentKey = unpacker.unpackString()
                    
                    try {
                        when (currentKey) {
                            "videoId" -> {
                                video.setVideoId(unpackAsString(unpacker))
                            }
                            "videoName" -> {
                                video.setVideoName(unpackAsString(unpacker))
                            }
                            "description" -> {
                                video.setDescription(unpackAsString(unpacker))
                            }
                            "publisher" -> {
                                video.setPublisher(unpackAsString(unpacker))
                            }
                            "author" -> {
                                video.setAuthor(unpackAsString(unpacker))
                            }
                            "publishDate" -> {
                                video.setPublishDate(unpackAsString(unpacker))
                            }
                            "onDate" -> {
                                video.setOnDate(unpackAsString(unpacker))
                            }
                            "offDate" -> {
                                video.setOffDate(unpackAsString(unpacker))
                            }
                            "modifiedDate" -> {
                                video.setModifiedDate(unpackAsString(unpacker))
                            }
                            "sourceUrl" -> {
                                video.setSourceUrl(unpackAsString(unpacker))
                            }
                            "isAdult" -> {
                                // A nil isAdult becomes false. Any other non-boolean value throws.
                                video.setAdult(if (!unpacker.tryUnpackNil()) unpacker.unpackBoolean() else false)
                            }
                            "reference" -> {
                                // reference and relationVideos are read past without being stored,
                                // exactly as unknown keys are. Their nested content is discarded
                                // whole.
                                unpacker.skipValue()
                            }
                            "relationVideos" -> {
                                unpacker.skipValue()
                            }
                            else -> {
                                unpacker.skipValue()
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("MessagePackConverter", "Error parsing JsonVideo field '$currentKey'", e)
                        throw e
                    }
                }
                
                videos.add(video)
            }
            
            return videos
        }
        
        /**
         * Returns null for nil and an empty list for a zero-length array.
         */
        private fun parseStringList(unpacker: org.msgpack.core.MessageUnpacker): List<String>? {
            if (unpacker.tryUnpackNil()) {
                return null
            }
            
            val arraySize = unpacker.unpackArrayHeader()
            val list = mutableListOf<String>()
            
            for (i in 0 until arraySize) {
                // Every element must be a string. A nil or numeric element throws, because this
                // does not go through unpackAsString.
                list.add(unpacker.unpackString())
            }
            
            return list
        }
        
        /**
         * Returns null for nil. Integers are returned as they are, and floats are truncated toward
         * zero. Any other type is passed to unpackInt, which throws.
         */
        private fun unpackNumberAsInt(unpacker: org.msgpack.core.MessageUnpacker): Int? {
            if (unpacker.tryUnpackNil()) {
                return null
            }
            
            // nextFormat only peeks at the next value's type without consuming it, so the branch
            // below still reads the value itself.
            val format = unpacker.nextFormat
            return when (format.valueType) {
                // msgpack-core's unpackInt throws an overflow exception when the integer does not
                // fit in 32 bits, for example 3000000000.
                org.msgpack.value.ValueType.INTEGER -> unpacker.unpackInt()
                org.msgpack.value.ValueType.FLOAT -> {
                    val floatValue = unpacker.unpackDouble()
                    // Kotlin's toInt truncates toward zero: 3.9 gives 3 and -2.7 gives -2. NaN
                    // gives 0, and out-of-range values clamp to Int.MIN_VALUE or Int.MAX_VALUE.
                    floatValue.toInt()
                }
                else -> {
                    // This is reached for strings, booleans, maps and the like. unpackInt rejects
                    // them with a type exception, so a numeric string such as "12" is not
                    // accepted.
                    unpacker.unpackInt()
                }
            }
        }
        
        /**
         * Lets string fields tolerate numeric values. Nil becomes null, integers and floats become
         * their decimal text, and everything else must be a string.
         */
        private fun unpackAsString(unpacker: org.msgpack.core.MessageUnpacker): String? {
            if (unpacker.tryUnpackNil()) {
                return null
            }
            
            val format = unpacker.nextFormat
            return when (format.valueType) {
                org.msgpack.value.ValueType.INTEGER -> {
                    // Reading as Long avoids overflow for any 64-bit integer. 42 becomes "42".
                    val longValue = unpacker.unpackLong()
                    longValue.toString()
                }
                org.msgpack.value.ValueType.FLOAT -> {
                    val doubleValue = unpacker.unpackDouble()
                    // Double.toString always includes a fractional part, so 2.0 becomes "2.0" and
                    // 1.5 becomes "1.5".
                    doubleValue.toString()
                }
                else -> {
                    // Booleans, maps and arrays reach this point, and unpackString throws a type
                    // exception for them.
                    unpacker.unpackString()
                }
            }
        }
    }
}
