/*
 * Builds a Moshi adapter for raw<typeArgs…> from the shared MoshiJson instance; the caller's T
 * must match those classes, since the call does not check it.
 */
package json

import app.core.MoshiJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

/** Moshi adapters of parameterized types, e.g. get<Map<String, String>>(Map::class.java, String::class.java, String::class.java). */
internal object JsonMapper {
    fun <T> get(raw: Class<*>, vararg typeArgs: Class<*>): JsonAdapter<T> =
        MoshiJson.moshi.adapter(Types.newParameterizedType(raw, *typeArgs))
}
