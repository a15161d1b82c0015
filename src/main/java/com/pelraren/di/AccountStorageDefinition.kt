/*
 * Builder function that Koin calls to produce account storage from six dependencies taken from the
 * graph.
 */
package com.pelraren.di

import com.pelraren.storage.AccountStorage
import com.pelraren.storage.RealAccountStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for AccountStorage; each scope.get() resolves by the parameter's declared type, so
 * every dependency must already be bound in the graph.
 */
internal object AccountStorageDefinition : (Scope, ParametersHolder) -> AccountStorage {
    /**
     * Each call constructs a new RealAccountStorage. Named arguments tie every resolved value to
     * its parameter, so reordering them changes nothing.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AccountStorage =
        RealAccountStorage(
            context = scope.get(),
            moshi = scope.get(),
            api = scope.get(),
            exceptionMapper = scope.get(),
            environment = scope.get(),
            widgetUpdater = scope.get(),
        )
}
