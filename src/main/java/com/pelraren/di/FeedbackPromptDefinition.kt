/*
 * Builder function that Koin calls to create the feedback prompt.
 */
package com.pelraren.di

import com.pelraren.storage.FeedbackPrompt
import com.pelraren.storage.RealFeedbackPrompt
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FeedbackPrompt depends only on LocalStorage, which must be bound in this graph.
 */
internal object FeedbackPromptDefinition : (Scope, ParametersHolder) -> FeedbackPrompt {
    /**
     * Returns a new RealFeedbackPrompt on every invocation, wired with the LocalStorage resolved
     * from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackPrompt =
        RealFeedbackPrompt(localStorage = scope.get())
}
