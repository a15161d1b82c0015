/*
 * Looks up a YearEndReport in the Koin scope of an Android component, passing through an optional
 * qualifier and parameters.
 */
package com.pelraren.todos

import android.content.ComponentCallbacks
import com.pelraren.storage.YearEndReport
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves a YearEndReport from the Koin scope of the given component; resolution happens
 * on each invoke, so callers wrap it in a lazy holder.
 */
class YearEndReportResolver(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<YearEndReport> {
    override fun invoke(): YearEndReport {
        // The scope is read from the component at call time, not at construction.
        val scope = componentCallbacks.getKoinScope()
        // A null qualifier asks for the unqualified definition; null parameters pass none.
        return scope.get<YearEndReport>(qualifier = qualifier, parameters = parameters)
    }
}
