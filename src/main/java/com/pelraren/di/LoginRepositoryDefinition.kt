/*
 * Builder function that Koin calls to create the login repository from six graph dependencies,
 * including Moshi and the upgrade error handler.
 */
package com.pelraren.di

import com.pelraren.repo.LoginRepository
import com.pelraren.repo.RealLoginRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for LoginRepository; the injected parameters are ignored, and every dependency
 * resolves by type from the scope.
 */
internal object LoginRepositoryDefinition : (Scope, ParametersHolder) -> LoginRepository {
    /**
     * Named arguments pair each resolved value with its parameter, and a fresh RealLoginRepository
     * is returned on every call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginRepository =
        RealLoginRepository(
            api = scope.get(),
            accountStorage = scope.get(),
            environment = scope.get(),
            moshi = scope.get(),
            serviceExceptionMapper = scope.get(),
            upgradeErrorHandler = scope.get(),
        )
}
