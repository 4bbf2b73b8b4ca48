/*
 * Converts Retrofit String bodies to and from plain text. Returning null for any other type lets
 * Retrofit ask the next registered converter factory.
 */
package com.ixvinix.mybook.api.converter

import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * String bodies pass as plain text both ways; every other type is left to the next factory.
 */
class ToStringConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type != String::class.java) return null
        // use closes the body once string() has read it all, so the body is released even if
        // reading throws.
        return Converter<ResponseBody, String> { value -> value.use { it.string() } }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        if (type != String::class.java) return null
        // toRequestBody encodes with the charset named in TEXT_PLAIN, so the bytes sent match the
        // declared UTF-8.
        return Converter<String, RequestBody> { value -> value.toRequestBody(TEXT_PLAIN) }
    }

    private companion object {
        val TEXT_PLAIN = "text/plain; charset=UTF-8".toMediaType()
    }
}
