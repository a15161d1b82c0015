package app.cache;

import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Article and collection lookups, each a suspending call that resumes through its continuation.
 */
public interface ArticleSource {
    Object clearArticles(Continuation<? super Unit> continuation);

    Object fetchAllArticles(Continuation<Object> continuation);

    Object fetchArticleById(int i, Continuation<Object> continuation);

    Object fetchArticleBySlug(String str, Continuation<Object> continuation);

    Object fetchArticleByUrl(String str, String str2, Continuation<Object> continuation);

    /**
     * The policy chooses whether the cache or the remote source is used.
     */
    Object fetchArticles(FetchPolicy fetchPolicy, Continuation<Object> continuation);

    Object fetchCollection(String str, Continuation<Object> continuation);

    /**
     * The int argument is passed through with the collection key.
     */
    Object fetchArticlesByCollection(String str, int i, Continuation<Object> continuation);

    Object fetchCollections(Continuation<Object> continuation);

    /**
     * The int argument is passed through with the article key.
     */
    Object fetchRelatedByArticle(String str, int i, Continuation<Object> continuation);

    Object refreshArticles(Continuation<? super Unit> continuation);

    Object submitFeedback(String str, ArticleFeedbackBodyApi articleFeedbackBodyApi, Continuation<? super Unit> continuation);
}
