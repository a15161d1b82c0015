/*
 * Declares a JSON codec abstraction that hands out typed adapters, optionally for parameterized
 * types, along with a Retrofit converter factory.
 */
package com.melvinia.common.json

import kotlin.reflect.KClass
import retrofit2.Converter

interface JsonParser {
    fun <T> adapter(type: Class<T>): JsonParserAdapter<T>

    fun <T> adapter(type: Class<T>, vararg typeArgs: Class<*>): JsonParserAdapter<T>

    fun <T : Any> adapter(type: KClass<T>): JsonParserAdapter<T> {
        return adapter(type.java)
    }

    /**
     * The KClass overloads unwrap to the Java class and forward any type arguments unchanged.
     */
    fun <T : Any> adapter(type: KClass<T>, vararg typeArgs: Class<*>): JsonParserAdapter<T> {
        return adapter(type.java, *typeArgs)
    }

    fun getConverterFactory(): Converter.Factory
}
