/*
 * Builder function that Koin calls to assemble the main repository from nine graph dependencies
 * plus one localized string read through the Context.
 */
package com.pelraren.di

import android.content.Context
import com.pelraren.R
import com.pelraren.repo.RealPelraRenRepository
import com.pelraren.repo.PelraRenRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the repository; the list update error text is read from resources once, at creation, so a
 * later locale change is not reflected.
 */
internal object PelraRenRepositoryDefinition : (Scope, ParametersHolder) -> PelraRenRepository {
    /**
     * Besides a Context binding, this needs AppViewModel, which viewModule provides as a
     * singleton, and a ListsRepository binding. Every argument is resolved by type each time the
     * definition runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PelraRenRepository =
        RealPelraRenRepository(
            api = scope.get(),
            appViewModel = scope.get(),
            moshi = scope.get(),
            accountStorage = scope.get(),
            environment = scope.get(),
            errorMessage = scope.get<Context>().resources
                .getString(R.string.list_update_error),
            listsRepository = scope.get(),
            exceptionMapper = scope.get(),
            upgradeErrorHandler = scope.get(),
            widgetUpdater = scope.get(),
        )
}
