/*
 * Loads a workspace's calendar to-dos for one date, or for a window around it when prefetching. It
 * splits the single response into per-day LiveData entries in the repository's calendar cache and
 * refreshes the widget for each day. The request runs through the repository's token refresher,
 * and the bearer token is read inside the lambda, so each attempt uses the stored token. On
 * failure it shows the upgrade dialog when the error body asks for one and posts the repository's
 * error message unless silent; a 401 also signs the user out.
 */
package com.pelraren.repo

import androidx.lifecycle.MutableLiveData
import com.pelraren.api.model.Todo
import com.pelraren.api.model.getErrorBody
import com.pelraren.upgrade.isUpgradeMessage
import com.pelraren.view.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import org.joda.time.LocalDate
import timber.log.Timber

internal class GetCalendarTodosBlock(
    private val date: LocalDate,
    private val prefetch: Boolean,
    private val repository: RealPelraRenRepository,
    private val workspaceId: Long,
    private val silent: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Timber.d("date: $date")
        try {
            // With prefetch the window spans a week either side, e.g. the 10th fetches the 3rd
            // through the 17th.
            val since = when (prefetch) {
                true -> date.plusDays(-7)
                false -> date
            }
            val until = when (prefetch) {
                true -> date.plusDays(7)
                false -> date
            }
            // A token refresh and retry may happen inside this call before the response arrives.
            val response = repository.tokenRefresher.tryAuthenticatedService {
                repository.api.getCalendarTodos(
                    workspaceId,
                    since.toApiDate(),
                    until.toApiDate(),
                    repository.accountStorage.bearerAuth
                )
            }
            Timber.d("response: $response")

            if (response.isSuccessful) {
                // The loop runs while day is before until, so the last requested date is never
                // posted; without prefetch it still runs once for that single date.
                var day = since
                // With prefetch from the 10th, since is the 3rd and until is the 17th, so the loop
                // posts fourteen days, the 3rd through the 16th.
                do {
                    // Each day scans the whole response and keeps only the to-dos whose
                    // currentDate equals that day in API format, ordered by position.
                    val todosForDate = response.body()!!.todos.filter { todo ->
                        todo.currentDate == day.toApiDate()
                    }.sortedBy { todo -> todo.position }

                    val calendarKey = CalendarKey(workspaceId, day.toApiDate())
                    // A missing calendar entry gets a fresh empty LiveData, so later observers
                    // find a cache for every fetched day.
                    val todosLive = repository.calendarCache[calendarKey]
                        ?: MutableLiveData<List<Todo>>(listOf()).also { live ->
                            repository.calendarCache[calendarKey] = live
                        }
                    // postValue replaces the day's list wholesale, so to-dos no longer returned
                    // for that day disappear from the cache.
                    todosLive.postValue(todosForDate)

                    repository.updateWidget(day, todosForDate, silent)

                    day = day.plusDays(1)
                } while (day < until)
            } else {
                when {
                    // A null error body does not compare equal to true, so the dialog appears only
                    // on a positive upgrade match.
                    response.getErrorBody(repository.moshi)?.isUpgradeMessage == true ->
                        repository.upgradeErrorHandler.showUpgradeDialog()
                    else -> Unit
                }
                Timber.e("failure response: $response")
                // Silent fetches skip the user-facing error but still apply the 401 handling
                // below.
                if (!silent) {
                    repository.errorChannel.postValue(SingleLiveEvent(repository.errorMessage))
                }

                // A 401 ends the session: credentials, caches and navigation all reset to the
                // landing screen.
                when (response.code()) {
                    401 -> {
                        Timber.e("got 401 response, logging out")
                        // Credentials go first, then caches, then navigation, so the landing
                        // screen is shown only after both are cleared.
                        repository.accountStorage.logOut()
                        repository.clearCaches()
                        repository.appViewModel.toLanding()
                    }
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "connection failure getting todos")
            // Network and parsing exceptions land here; silent fetches only log.
            if (!silent) {
                repository.errorChannel.postValue(SingleLiveEvent(repository.errorMessage))
            }
        }
    }
}
