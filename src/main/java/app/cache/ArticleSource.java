/*
 * Declares suspending lookups and updates for articles, collections and feedback, in the same
 * Continuation-and-Object form as BeaconApi. Several methods share BeaconApi's result types, such
 * as ArticleDetailsApi, ConversationThreadsApi and ArticleSearchResponseApi. Only
 * fetchArticlesWithPolicy takes a FetchPolicy, choosing among CACHE, REMOTE_ONLY and DEFAULT.
 */
package app.cache;

import com.melvinia.beacon.internal.core.model.ArticleApi;
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi;
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi;
import com.melvinia.beacon.internal.core.model.BeaconConfigApi;
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi;
import com.melvinia.beacon.internal.domain.model.BeaconAgent;
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi;
import com.melvinia.beacon.internal.domain.model.ConversationApi;
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi;
import com.melvinia.beacon.internal.domain.model.CustomField;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ArticleSource {
    Object clearArticles(Continuation<? super List<? extends ArticleApi>> continuation);

    Object fetchAllArticles(Continuation<? super List<CustomField>> continuation);

    /**
     * Takes an int key, not a string, and completes with a BeaconConversationsApi.
     */
    Object fetchArticleById(int i, Continuation<? super BeaconConversationsApi> continuation);

    Object fetchArticleBySlug(String str, Continuation<? super ArticleDetailsApi> continuation);

    /**
     * Completes with Unit, so only success or failure comes back, and no data.
     */
    Object fetchArticleByUrl(String str, String str2, Continuation<? super Unit> continuation);

    Object fetchArticlesWithPolicy(FetchPolicy fetchPolicy, Continuation<? super BeaconConfigApi> continuation);

    Object fetchCollection(String str, Continuation<? super ConversationApi> continuation);

    /**
     * The int argument is passed through with the search query.
     */
    Object fetchArticlesPage(String str, int i, Continuation<? super ArticleSearchResponseApi> continuation);

    Object fetchFeatured(Continuation<? super List<BeaconAgent>> continuation);

    /**
     * The int argument is passed through with the conversation key.
     */
    Object fetchRelated(String str, int i, Continuation<? super ConversationThreadsApi> continuation);

    Object refreshArticles(Continuation<? super Integer> continuation);

    /**
     * Mirrors BeaconApi.submitArticleFeedback: it takes a string plus an ArticleFeedbackBodyApi
     * and completes with Unit.
     */
    Object submitFeedback(String str, ArticleFeedbackBodyApi articleFeedbackBodyApi, Continuation<? super Unit> continuation);
}
