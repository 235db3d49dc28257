/*
 * A Retrofit converter factory that decodes response bodies with Gson but tolerates a failure
 * reply whose data has the wrong shape. Request bodies are handed unchanged to the standard
 * GsonConverterFactory. On a parse failure the raw JSON is checked: if it is an object whose
 * status is neither 200 nor 0, data is dropped and the JSON is parsed again. The caller then gets
 * status and msg with data left null, instead of an exception.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson 转换：失败状态的 data 与约定类型不符时丢弃 data，保留 status 与 msg
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        fun create(gson: Gson): CustomGsonConverterFactory = CustomGsonConverterFactory(gson)
    }

    private val gsonConverterFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return Converter<ResponseBody, Any> { body ->
            body.use {
                // The body is parsed into a JSON tree first, so it can be changed and read again
                // after the typed parse fails. `use` closes the ResponseBody either way.
                val json = JsonParser.parseString(it.string())
                try {
                    gson.fromJson<Any>(json, type)
                } catch (e: JsonParseException) {
                    // A status that is missing or is not a primitive gives null. Such an object
                    // still counts as a failure reply, and its data is dropped.
                    val status = (json as? JsonObject)?.get("status")?.takeIf { s -> s.isJsonPrimitive }?.asInt
                    // A non-object body, or a success status of 200 or 0, rethrows the original
                    // error, so real shape mismatches in successful replies are not hidden.
                    if (json !is JsonObject || status == 200 || status == 0) {
                        throw e
                    }
                    // Example: {"status":500,"msg":"x","data":""} for a list type fails on data.
                    // Once data is removed, the second parse gives status 500, msg "x" and data
                    // null.
                    json.remove("data")
                    gson.fromJson<Any>(json, type)
                }
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                      methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
