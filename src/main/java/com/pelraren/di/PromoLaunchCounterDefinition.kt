/*
 * Builder function that Koin calls to create the promo launch counter.
 */
package com.pelraren.di

import com.pelraren.promo.PromoLaunchCounter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs both LocalStorage and a current activity provider; resolution fails if either is unbound.
 */
internal object PromoLaunchCounterDefinition : (Scope, ParametersHolder) -> PromoLaunchCounter {
    /**
     * The declared result type is the concrete class itself, so no interface stands between
     * callers and this construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PromoLaunchCounter =
        PromoLaunchCounter(
            localStorage = scope.get(),
            activityProvider = scope.get(),
        )
}
