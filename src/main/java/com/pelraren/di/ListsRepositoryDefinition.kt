/*
 * Builder function that Koin calls to create the lists repository from four graph dependencies.
 */
package com.pelraren.di

import com.pelraren.repo.ListsRepository
import com.pelraren.repo.RealListsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ListsRepository, which the PelraRenRepository factory also requests, so both need this
 * binding present.
 */
internal object ListsRepositoryDefinition : (Scope, ParametersHolder) -> ListsRepository {
    /**
     * The API client, account storage, environment and exception mapper are each resolved by type,
     * and a new instance is built on every call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ListsRepository =
        RealListsRepository(
            api = scope.get(),
            accountStorage = scope.get(),
            environment = scope.get(),
            exceptionMapper = scope.get(),
        )
}
