/*
 * Registers every screen's view model with Koin. Each viewModel definition yields one instance per
 * ViewModelStoreOwner, kept until that owner's store is cleared.
 */
package com.pelraren.di

import com.pelraren.compose.ComposeTaskViewModel
import com.pelraren.editlist.EditListViewModel
import com.pelraren.login.LandingScreenViewModel
import com.pelraren.login.LoginViewModel
import com.pelraren.promo.PromoViewModel
import com.pelraren.settings.ChangeEmailViewModel
import com.pelraren.settings.ChangePasswordViewModel
import com.pelraren.settings.SettingsViewModel
import com.pelraren.signup.SignupViewModel
import com.pelraren.todos.TodosViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The screens' view models, resolved by the views with `by context.viewModel()`.
 */
val viewModelModule = module {
    viewModel { LandingScreenViewModel(get()) }
    viewModel { LoginViewModel(get(), get()) }
    viewModel { SignupViewModel(get(), get()) }
    // Each get() fills one constructor argument by its type, so the number of get() calls must
    // match the constructor and every argument type must be bound in the graph.
    viewModel { TodosViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { SettingsViewModel(get(), get(), get(), get(), get()) }
    viewModel { ChangeEmailViewModel(get(), get(), get()) }
    viewModel { ChangePasswordViewModel(get(), get()) }
    // ComposeTaskViewModelResolver fetches this definition against its activity's store.
    viewModel { ComposeTaskViewModel(get(), get(), get(), get()) }
    viewModel { EditListViewModel(get(), get(), get()) }
    viewModel { PromoViewModel(get()) }
}
