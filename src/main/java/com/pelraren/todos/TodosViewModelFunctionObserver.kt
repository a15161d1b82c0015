/*
 * LiveData Observer around a function, like the view's adapter: it forwards every value to the
 * function and is compared by that function.
 */
package com.pelraren.todos

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class TodosViewModelFunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

    /**
     * The delegate is what other adapters' equals compares against; it must stay the wrapped
     * function.
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality follows the wrapped function, so two adapters over the same lambda count as the
     * same observer and can be matched for removal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate
    }

    /**
     * Hashes the same delegate that equals compares, keeping hash-based lookups consistent.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(t: T) {
        function(t)
    }
}
