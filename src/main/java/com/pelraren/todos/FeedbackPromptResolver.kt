/*
 * Fetches a FeedbackPrompt from the Koin scope of the given component, handing the optional
 * qualifier and parameters straight to scope.get; a null qualifier picks the unqualified
 * definition and null parameters pass none.
 */
package com.pelraren.todos

import android.content.ComponentCallbacks
import com.pelraren.storage.FeedbackPrompt
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves a FeedbackPrompt from the Koin scope of the given component; resolution happens
 * on each invoke, so callers wrap it in a lazy holder.
 */
class FeedbackPromptResolver(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<FeedbackPrompt> {
    override fun invoke(): FeedbackPrompt {
        val scope = componentCallbacks.getKoinScope()
        return scope.get<FeedbackPrompt>(qualifier = qualifier, parameters = parameters)
    }
}
