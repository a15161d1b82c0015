/*
 * Implements the JSON codec abstraction on one Moshi instance built at construction. Retrofit's
 * converter factory and every adapter handed out share that instance. Each adapter call wraps a
 * new private object that resolves a Moshi JsonAdapter once, either for a plain class or for a
 * parameterized type built from the type arguments. Encoding and decoding are then forwarded to
 * that adapter.
 */
package com.melvinia.common.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import okio.BufferedSource
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

class MoshiJsonParser(
    adapters: List<Any> = emptyList()
) : JsonParser {

    private val moshi: Moshi = Moshi.Builder()
        .apply {
            // Caller adapters are added before the Kotlin reflection factory, so Moshi consults
            // them first for any type both could handle.
            adapters.forEach {
                add(it)
            }
        }
        .add(KotlinJsonAdapterFactory())
        .build()

    override fun getConverterFactory(): Converter.Factory {
        return MoshiConverterFactory.create(moshi)
    }

    override fun <T> adapter(type: Class<T>): JsonParserAdapter<T> {
        return MoshiJsonParserAdapter(moshi, type)
    }

    override fun <T> adapter(type: Class<T>, vararg typeArgs: Class<*>): JsonParserAdapter<T> {
        return MoshiJsonParserAdapter(moshi, type, *typeArgs)
    }

    private class MoshiJsonParserAdapter<T>(
        moshi: Moshi,
        type: Class<T>,
        vararg typeArgs: Class<*>
    ) : JsonParserAdapter<T> {

        /**
         * For example, type Map with args String and Int resolves an adapter for Map<String, Int>,
         * while no args resolves one for the bare class.
         */
        private val adapter: JsonAdapter<T> = if (!typeArgs.isNullOrEmpty()) {
            moshi.adapter<T>(Types.newParameterizedType(type, *typeArgs))
        } else {
            moshi.adapter(type)
        }

        override fun toJson(obj: T): String {
            return adapter.toJson(obj)
        }

        @Throws(IOException::class)
        override fun fromJson(json: String): T? {
            return adapter.fromJson(json)
        }

        @Throws(IOException::class)
        override fun fromJson(source: BufferedSource): T? {
            return adapter.fromJson(source)
        }
    }
}
