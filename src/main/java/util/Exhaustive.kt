package util

/**
 * Turns a when statement into an expression so the compiler requires every case to be covered.
 */
val <T> T.exhaustive: T
    get() = this

/** The same, as a call: `when (x) { ... }.identity()`. */
fun <T> T.identity(): T = this
