package com.pelraren.storage

interface LocalStorage {
    /**
     * Nullable until a prompt has been shown.
     */
    var lastFeedbackPromptVersion: String?
    var hideCompletedTodos: Boolean
    var userProvidedFeedback: Boolean
    var userDismissed2022YearEnd: Boolean
    var promoLaunchCounter: Int
}
