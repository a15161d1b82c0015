/*
 * Resolves a StringResolver from Koin on each call. It looks in the component's own scope if the
 * component is a KoinScopeComponent, and in the root scope otherwise, using the stored qualifier
 * and parameters. Nothing is cached between calls.
 */
package com.melvinia.beacon.internal.presentation.ui.article.rating

import app.ui.StringResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ArticleRatingViewStringsLazy(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> StringResolver {
    override operator fun invoke(): StringResolver {
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope).get<StringResolver>(
        StringResolver::class, this.qualifier, this.parameters)
    }
}
