/*
 * Builds eight root-scope singleton definitions by hand, using the same steps the Koin single DSL
 * takes: wrap a definition object in a BeanDefinition, give it a SingleInstanceFactory, index it
 * under its primary type, and queue it for eager creation when the module asks for that. Each type
 * gets one factory, so every root-scope lookup of that type shares one instance. The suppression
 * lets this file reach Koin members that are otherwise internal, such as indexPrimaryType and the
 * created-at-start flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelraren.di

import com.pelraren.promo.PromoLaunchCounter
import com.pelraren.repo.ListsRepository
import com.pelraren.repo.LoginRepository
import com.pelraren.repo.PelraRenRepository
import com.pelraren.storage.AccountStorage
import com.pelraren.storage.FeedbackPrompt
import com.pelraren.storage.LocalStorage
import com.pelraren.storage.YearEndReport
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

// Registers the storage and repository singletons in the root scope of the given module.
internal object StorageModuleStorageModuleClosure : Function1<Module, Unit> {
  /**
   * Types are registered in a fixed order, from AccountStorage to PromoLaunchCounter. The blocks
   * do not depend on each other, so adding a type means copying one block with its own definition
   * object.
   */
  public override fun invoke(module: Module) {
    // A null qualifier and an empty secondary-type list mean the instance is found only by its
    // exact class, with no name, and not through any supertype. AccountStorageDefinition is the
    // builder Koin calls when it first resolves this type.
    val def = BeanDefinition<AccountStorage>(ScopeRegistry.rootScopeQualifier, AccountStorage::class, null, AccountStorageDefinition, Kind.Singleton, emptyList())
    // SingleInstanceFactory creates the instance on the first get and returns that same object on
    // every later get.
    val accountStorageFactory = SingleInstanceFactory<AccountStorage>(def)
    // If this factory were not indexed, a lookup for AccountStorage would not find it.
    module.indexPrimaryType(accountStorageFactory)
    // The module's flag is read again for each definition, so all eight follow the same
    // module-wide setting.
    if(module.`_createdAtStart`) {
      // Eager factories are instantiated when Koin creates its start-up instances, not on first
      // injection.
      module.prepareForCreationAtStart(accountStorageFactory)
    }
    KoinDefinition<AccountStorage>(module, accountStorageFactory)
    val def1 = BeanDefinition<PelraRenRepository>(ScopeRegistry.rootScopeQualifier, PelraRenRepository::class, null, PelraRenRepositoryDefinition, Kind.Singleton, emptyList())
    val pelraRenRepositoryFactory = SingleInstanceFactory<PelraRenRepository>(def1)
    module.indexPrimaryType(pelraRenRepositoryFactory)
    if(module.`_createdAtStart`) {
      module.prepareForCreationAtStart(pelraRenRepositoryFactory)
    }
    KoinDefinition<PelraRenRepository>(module, pelraRenRepositoryFactory)
    val def2 = BeanDefinition<LoginRepository>(ScopeRegistry.rootScopeQualifier, LoginRepository::class, null, LoginRepositoryDefinition, Kind.Singleton, emptyList())
    val loginRepositoryFactory = SingleInstanceFactory<LoginRepository>(def2)
    module.indexPrimaryType(loginRepositoryFactory)
    if(module.`_createdAtStart`) {
      module.prepareForCreationAtStart(loginRepositoryFactory)
    }
    KoinDefinition<LoginRepository>(module, loginRepositoryFactory)
    val def3 = BeanDefinition<ListsRepository>(ScopeRegistry.rootScopeQualifier, ListsRepository::class, null, ListsRepositoryDefinition, Kind.Singleton, emptyList())
    val listsRepositoryFactory = SingleInstanceFactory<ListsRepository>(def3)
    module.indexPrimaryType(listsRepositoryFactory)
    if(module.`_createdAtStart`) {
      module.prepareForCreationAtStart(listsRepositoryFactory)
    }
    KoinDefinition<ListsRepository>(module, listsRepositoryFactory)
    val def4 = BeanDefinition<LocalStorage>(ScopeRegistry.rootScopeQualifier, LocalStorage::class, null, LocalStorageDefinition, Kind.Singleton, emptyList())
    val localStorageFactory = SingleInstanceFactory<LocalStorage>(def4)
    module.indexPrimaryType(localStorageFactory)
    if(module.`_createdAtStart`) {
      module.prepareForCreationAtStart(localStorageFactory)
    }
    KoinDefinition<LocalStorage>(module, localStorageFactory)
    val def5 = BeanDefinition<FeedbackPrompt>(ScopeRegistry.rootScopeQualifier, FeedbackPrompt::class, null, FeedbackPromptDefinition, Kind.Singleton, emptyList())
    val feedbackPromptFactory = SingleInstanceFactory<FeedbackPrompt>(def5)
    module.indexPrimaryType(feedbackPromptFactory)
    if(module.`_createdAtStart`) {
      module.prepareForCreationAtStart(feedbackPromptFactory)
    }
    KoinDefinition<FeedbackPrompt>(module, feedbackPromptFactory)
    val def6 = BeanDefinition<YearEndReport>(ScopeRegistry.rootScopeQualifier, YearEndReport::class, null, YearEndReportDefinition, Kind.Singleton, emptyList())
    val yearEndReportFactory = SingleInstanceFactory<YearEndReport>(def6)
    module.indexPrimaryType(yearEndReportFactory)
    if(module.`_createdAtStart`) {
      module.prepareForCreationAtStart(yearEndReportFactory)
    }
    KoinDefinition<YearEndReport>(module, yearEndReportFactory)
    val def7 = BeanDefinition<PromoLaunchCounter>(ScopeRegistry.rootScopeQualifier, PromoLaunchCounter::class, null, PromoLaunchCounterDefinition, Kind.Singleton, emptyList())
    val promoLaunchCounterFactory = SingleInstanceFactory<PromoLaunchCounter>(def7)
    module.indexPrimaryType(promoLaunchCounterFactory)
    if(module.`_createdAtStart`) {
      module.prepareForCreationAtStart(promoLaunchCounterFactory)
    }
    // Once this returns, all eight definitions are registered. None of the instances exists yet
    // unless the module was marked created-at-start.
    KoinDefinition<PromoLaunchCounter>(module, promoLaunchCounterFactory)
  }
}
