/*
 * Exercises article use cases from the SDK's Koin graph: suggestions with and without overrides,
 * paged search, a missing article and a repeated rating. @Before runs startSdk before each test,
 * so every get() resolves after it.
 */
package article.usecases

import app.koin.KoinServiceLocator
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.model.SuggestedArticle.SuggestedArticleWithId
import com.melvinia.beacon.model.SuggestedArticle.SuggestedArticleWithUrl
import conversation.model.SearchState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules under the help home and article screens, against the help stand-in. */
@RunWith(RobolectricTestRunner::class)
class ArticleUseCasesTest {

    /**
     * Reified, so callers write get<T>(); each call resolves again.
     */
    private inline fun <reified T : Any> get(): T = KoinServiceLocator.koin().get()

    @Before
    fun start() = HelpStandIn.startSdk(RuntimeEnvironment.getApplication())

    @Test
    fun suggestionsComeFromTheOverridesFirstAtMostFive() = runBlocking {
        // No overrides: the Beacon's own suggestions.
        assertEquals(listOf("Add a to-do on your phone", "Someday lists"), get<SuggestedArticlesLoader>().loadSuggestions().map { it.name })

        // Ids are fetched, links kept as given, invalid entries dropped, the rest cut to five.
        val link = SuggestedArticleWithUrl("https://blog.pelraren.invalid/", "Our blog")
        // Nine entries in this order: a4, a blank id, the link, then a2 five times.
        Beacon.setOverrideSuggestedArticlesOrLinks(
            listOf(SuggestedArticleWithId("a4"), SuggestedArticleWithId(" "), link) + List(5) { SuggestedArticleWithId("a2") }
        )
        val suggestions = get<SuggestedArticlesLoader>().loadSuggestions()
        // The blank id is dropped, leaving eight, and the list is cut to five: a4, the link, then
        // a2 three times, duplicates kept.
        assertEquals(5, suggestions.size)
        // a4 is fetched and named by its article title.
        assertEquals("Change your workspace colour", suggestions[0].name)
        // The link stays a link in second place, with its name and url as given.
        assertEquals(ArticleApi.ArticleLink("Our blog", "https://blog.pelraren.invalid/"), suggestions[1])
    }

    @Test
    fun searchPagesAndEmptyResults() = runBlocking {
        val search = get<SearchArticlesUseCase>()
        // Three articles mention "to-do"; the stand-in answers two per page.
        val first = search.search("to-do") as SearchState.Initial
        // The first search returns Initial with two items.
        assertEquals(2, first.items.size)
        assertTrue(first.hasMore)
        // Page 2 holds the last match with hasMore false: three matches at two per page.
        val second = search.search("to-do", 2) as SearchState.More
        assertEquals(1 to false, second.items.size to second.hasMore)
        // No match gives the Empty state, not an empty Initial.
        assertEquals(SearchState.Empty, search.search("zebra"))
    }

    @Test
    fun missingArticleAndSecondRating() = runBlocking {
        // An unknown id maps to NotFound.
        assertEquals(ArticleDetailsFetcher.FetchResult.NotFound, get<ArticleDetailsFetcher>().fetchArticle("nope"))

        val submitter = get<ArticleFeedbackSubmitter>()
        val rating = ArticleFeedbackSubmitter.FeedbackRating.Negative("a3", "a3")
        // The first rating of a3 is accepted.
        assertEquals(ArticleFeedbackSubmitter.SubmitResult.Submitted, submitter.submitFeedback(rating))
        // The same device rating the same article again.
        assertEquals(ArticleFeedbackSubmitter.SubmitResult.Conflict, submitter.submitFeedback(rating))
    }
}
