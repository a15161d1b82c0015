package com.pelraren.storage

interface FeedbackPrompt {
    fun shouldShowPrompt(): Boolean

    fun userCompletedTodayTodo()

    fun userCompletedAllTodosToday()

    fun userAgreedToProvideFeedback()

    fun userDeclinedToProvideFeedback()
}
