/*
 * Decides when to ask the user for feedback by combining per-instance counts of completed to-dos
 * and an all-done flag with answers stored in LocalStorage. Eligibility is read from storage once,
 * when the instance is built. Either answer clears it in memory. Agreeing blocks the prompt for
 * good, and declining blocks it while the hard-coded version's part before the first dot matches
 * the stored one.
 */
package com.pelraren.storage

import com.pelraren.Analytics

class RealFeedbackPrompt(
    private val localStorage: LocalStorage
) : FeedbackPrompt {
    
    private var todayTodosCompleted = 0
    private var userCompletedAllTodosToday = false
    
    /**
     * Eligible only if feedback was never given and either no version is stored or its major part
     * differs. For example, stored "1.5.2" against "1.19.0" compares "1" with "1", so the user is
     * not eligible.
     */
    private var eligibleForFeedbackPromptThisVersion: Boolean = !localStorage.userProvidedFeedback && isMajorVersionDifferent("1.19.0", localStorage.lastFeedbackPromptVersion)
    
    /**
     * Compares only the part of each version before the first dot.
     */
    private fun isMajorVersionDifferent(thisVersion: String, lastVersion: String?): Boolean {
        return if (lastVersion == null) {
            true
        } else {
            val thisMajor = thisVersion.substringBefore(".")
            val lastMajor = lastVersion.substringBefore(".")
            
            return thisMajor != lastMajor
        }
    }
    
    override fun userCompletedTodayTodo() {
        todayTodosCompleted++
    }
    
    override fun userCompletedAllTodosToday() {
        userCompletedAllTodosToday = true
    }

    override fun shouldShowPrompt(): Boolean {
        // Ten or more completions, or the all-done flag, triggers the prompt. Neither counter is
        // reset here, so every later call returns true until one of the answers clears
        // eligibility.
        val shouldShow = eligibleForFeedbackPromptThisVersion && (todayTodosCompleted >= 10 || userCompletedAllTodosToday)
        
        if (shouldShow) {
            if (userCompletedAllTodosToday) {
                Analytics.logEvent("Show Do you like PelraRen after showing celebration")
            } else {
                Analytics.logEvent("Show Do you like PelraRen after completing 10 to-dos")
            }
        }
        
        return shouldShow
    }
    
    override fun userAgreedToProvideFeedback() {
        localStorage.userProvidedFeedback = true
        eligibleForFeedbackPromptThisVersion = false
    }
    
    override fun userDeclinedToProvideFeedback() {
        // Later instances compare this version with itself, find the same major part and start
        // ineligible.
        localStorage.lastFeedbackPromptVersion = "1.19.0"
        eligibleForFeedbackPromptThisVersion = false
    }
    
}
