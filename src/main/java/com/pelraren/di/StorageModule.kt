package com.pelraren.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module binding the storage implementations and the repositories built on them.
 */
val storageModule: Module = module(
    createdAtStart = false,
    moduleDeclaration = StorageModuleStorageModuleClosure,
)
