/*
 * Wraps a one-argument function as a LiveData Observer whose identity is the function's own. Code
 * that registers a lambda can later remove it by wrapping the same lambda again. onChanged only
 * forwards each value to the function.
 */
package com.pelraren.todos

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to an [Observer]; equality and hash code follow the wrapped function.
 */
internal class TodosViewFunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

    /**
     * Exposes the wrapped function so two adapters over the same function compare equal, letting
     * LiveData match them on removeObserver.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T) {
        function.invoke(t)
    }

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate, not only to
     * this class.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    /**
     * Hashes the same delegate that equals compares, so equal adapters share a hash.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
