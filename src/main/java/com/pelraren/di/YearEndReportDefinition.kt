/*
 * Builder function that Koin calls to create the year-end report.
 */
package com.pelraren.di

import com.pelraren.storage.RealYearEndReport
import com.pelraren.storage.YearEndReport
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * YearEndReport depends only on LocalStorage, which must be bound in this graph.
 */
internal object YearEndReportDefinition : (Scope, ParametersHolder) -> YearEndReport {
    /**
     * Returns a new RealYearEndReport on every invocation, wired with the LocalStorage resolved
     * from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): YearEndReport =
        RealYearEndReport(localStorage = scope.get())
}
