package com.ixvinix.mybook.api.converter

import com.ixvinix.mybook.api.bean.JsonStreamResponse
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A JsonStreamResponse gets the open body stream; ApiResponseCall fills the length, date and type
 * from the headers. Whoever reads the stream closes it.
 */
class JsonStreamResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type != JsonStreamResponse::class.java) return null
        return Converter<ResponseBody, JsonStreamResponse> { value ->
            JsonStreamResponse().apply { stream = value.byteStream() }
        }
    }
}
