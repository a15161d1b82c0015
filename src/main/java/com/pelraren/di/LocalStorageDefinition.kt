/*
 * Builder function that Koin calls to create local storage.
 */
package com.pelraren.di

import com.pelraren.storage.LocalStorage
import com.pelraren.storage.RealLocalStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * LocalStorage needs only the Context; the feedback, report and promo factories resolve it.
 */
internal object LocalStorageDefinition : (Scope, ParametersHolder) -> LocalStorage {
    /**
     * The Context is resolved by type from the scope, so an Android context must be registered
     * with Koin.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocalStorage =
        RealLocalStorage(context = scope.get())
}
