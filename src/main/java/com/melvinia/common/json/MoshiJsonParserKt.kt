/*
 * Provides reified extension helpers over the JSON codec, so callers name types as generic
 * arguments instead of passing classes. List and map helpers build parameterized adapters from the
 * element, key and value classes. The OrEmpty and default-value variants skip parsing for blank
 * text and fall back when decoding yields null.
 */
@file:JvmName("MoshiJsonParserKt")

package com.melvinia.common.json

import java.io.IOException
import okio.BufferedSource

inline fun <reified T : Any> JsonParser.toJson(obj: T): String = adapter(T::class.java).toJson(obj)

inline fun <reified K : Any, reified V : Any> JsonParser.toJson(map: Map<K, V>): String =
    adapter(Map::class.java, K::class.java, V::class.java).toJson(map)

inline fun <reified T : Any> JsonParser.toJson(list: List<T>): String =
    adapter(List::class.java, T::class.java).toJson(list)

@Throws(IOException::class)
inline fun <reified T : Any> JsonParser.fromJson(json: String): T? =
    adapter(T::class.java).fromJson(json)

@Throws(IOException::class)
inline fun <reified T : Any> JsonParser.fromJson(source: BufferedSource): T? =
    adapter(T::class.java).fromJson(source)

/**
 * Blank or whitespace-only text returns defaultValue without parsing, and the literal null also
 * decodes to null and falls back. Malformed JSON still throws.
 */
@Throws(IOException::class)
inline fun <reified T : Any> JsonParser.fromJson(json: String, defaultValue: T): T =
    json.takeIf { it.isNotBlank() }
        ?.let { adapter(T::class.java).fromJson(it) }
        ?: defaultValue

/**
 * The cast is unchecked because the adapter is typed as a raw List. Element types come from the
 * parameterized adapter, so T = String yields List<String>.
 */
@Suppress("UNCHECKED_CAST")
@Throws(IOException::class)
inline fun <reified T : Any> JsonParser.fromListJson(json: String): List<T>? =
    adapter(List::class.java, T::class.java).fromJson(json) as List<T>?

@Suppress("UNCHECKED_CAST")
@Throws(IOException::class)
inline fun <reified T : Any> JsonParser.fromListJsonOrEmpty(json: String): List<T> =
    json.takeIf { it.isNotBlank() }
        ?.let { adapter(List::class.java, T::class.java).fromJson(it) as List<T>? }
        ?: emptyList()

@Suppress("UNCHECKED_CAST")
@Throws(IOException::class)
inline fun <reified K : Any, reified V : Any> JsonParser.fromMapJson(json: String): Map<K, V>? =
    adapter(Map::class.java, K::class.java, V::class.java).fromJson(json) as Map<K, V>?

@Suppress("UNCHECKED_CAST")
@Throws(IOException::class)
inline fun <reified K : Any, reified V : Any> JsonParser.fromMapJsonOrEmpty(json: String): Map<K, V> =
    json.takeIf { it.isNotBlank() }
        ?.let { adapter(Map::class.java, K::class.java, V::class.java).fromJson(it) as Map<K, V>? }
        ?: emptyMap()
