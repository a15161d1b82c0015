/*
 * Builds one shared Moshi instance and hands out JSON adapters and a Retrofit converter factory
 * built from it. Adapters from BeaconCoreMoshiAdapters are registered first and the Kotlin
 * reflection factory last. TypedAdapter wraps a Moshi adapter for a raw or parameterized class
 * behind the JsonSerializer interface. The reified helpers return typed adapters directly.
 */
package app.core

import app.parser.ParserFactory
import app.parser.JsonSerializer
import com.melvinia.beacon.internal.core.model.adapter.BeaconCoreMoshiAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import okio.BufferedSource
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

object MoshiJson : ParserFactory {
    @PublishedApi
    internal val moshi =
        Moshi
            .Builder()
            .run {
                BeaconCoreMoshiAdapters.get().forEach {
                    add(it)
                }
                // Moshi tries added factories in the order added, so the custom adapters above
                // take precedence over reflection for their types.
                add(KotlinJsonAdapterFactory())
                build()
            }

    /**
     * Retrofit bodies go through the same Moshi instance, so network responses parse with the same
     * adapters as local JSON.
     */
    override val converterFactory: Converter.Factory = MoshiConverterFactory.create(
        moshi
    )

    fun parameterizedAdapter(
        type: Class<*>,
        vararg typeArgs: Class<*>
    ): TypedAdapter {
        return TypedAdapter(type, *typeArgs)
    }

    /**
     * Typed adapter for T; parameterizedAdapter<T>(args) builds T's raw class with the given
     * type arguments, e.g. parameterizedAdapter<List<BeaconAgent>>(BeaconAgent::class.java).
     */
    inline fun <reified T> adapter2(): JsonAdapter<T> = moshi.adapter(T::class.java)

    /**
     * T::class.java loses T's own type arguments, so they must be passed again as typeArgs to
     * build the parameterized type.
     */
    inline fun <reified T> parameterizedAdapter(vararg typeArgs: Class<*>): JsonAdapter<T> =
        moshi.adapter(Types.newParameterizedType(T::class.java, *typeArgs))

    override fun adapter(type: Class<*>): TypedAdapter {
        return TypedAdapter(type)
    }

    class TypedAdapter(
        type: Class<*>,
        vararg typeArgs: Class<*>
    ) : JsonSerializer {

        /**
         * With no type arguments the raw class is used; with type List and typeArgs String the
         * adapter handles List<String>. It is typed as Any so one wrapper serves every class.
         */
        private val adapter: JsonAdapter<Any> = if (typeArgs.isEmpty()) {
            moshi.adapter<Any>(type)
        } else {
            moshi.adapter<Any>(
                Types.newParameterizedType(
                    type,
                    *typeArgs
                )
            )
        }

        override fun fromJson(json: String): Any? {
            return adapter.fromJson(json)
        }

        /**
         * Reads straight from the buffered stream instead of building a String first.
         */
        @Throws(IOException::class)
        override fun fromSource(source: BufferedSource): Any? {
            return adapter.fromJson(source)
        }

        override fun toJson(o: Any?): String {
            return adapter.toJson(o)
        }
    }
}
