/*
 * converterFactory is handed to Retrofit, while adapter gives a JsonSerializer for one class.
 */
package app.parser

import retrofit2.Converter

/**
 * JSON parsing shared by the datastore and Retrofit (implemented by app.core.MoshiJson).
 */
interface ParserFactory {
    val converterFactory: Converter.Factory
    fun adapter(type: Class<*>): JsonSerializer
}
