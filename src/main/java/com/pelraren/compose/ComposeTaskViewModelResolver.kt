/*
 * Implements a no-argument function that returns the ComposeTaskViewModel, so it can serve as the
 * initializer of a lazy delegate. Each invocation asks Koin for the instance tied to the
 * activity's ViewModelStore and Koin scope. The qualifier and the parameters producer are passed
 * to Koin unchanged.
 */
package com.pelraren.compose

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the ComposeTaskViewModel through Koin against the activity's ViewModelStore,
 * falling back to the activity's default creation extras when no producer is given.
 */
class ComposeTaskViewModelResolver(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ComposeTaskViewModel {
    /**
     * Reading viewModelStore before the activity is attached to its Application throws, so invoke
     * this no earlier than onCreate.
     */
    override fun invoke(): ComposeTaskViewModel {
        val viewModelStore = activity.viewModelStore
        // A given producer takes precedence; its extras replace the activity defaults entirely,
        // not merged.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // Resolves from the activity's store, so repeated calls within one activity return the
        // same instance until the store is cleared.
        return resolveViewModel(
            ComposeTaskViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
    }
}
