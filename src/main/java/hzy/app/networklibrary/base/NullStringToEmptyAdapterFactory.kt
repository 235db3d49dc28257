/*
 * A Gson factory that handles only String fields: a JSON null is read as an empty string, any
 * other token is read with nextString, and a null String is still written as JSON null.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 解析时把 null 字符串转为 ""
 */
class NullStringToEmptyAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null tells Gson this factory does not cover the type, so every non-String type
        // goes to Gson's other adapters.
        if (type.rawType != String::class.java) {
            return null
        }
        return StringNullAdapter() as TypeAdapter<T>
    }

    class StringNullAdapter : TypeAdapter<String>() {
        override fun read(reader: JsonReader): String {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            // nextString also accepts numeric tokens and returns their text, so 12 in the JSON is
            // read as "12".
            return reader.nextString()
        }

        override fun write(writer: JsonWriter, value: String?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            writer.value(value)
        }
    }
}
