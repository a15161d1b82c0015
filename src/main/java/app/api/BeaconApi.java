/*
 * Declares the suspending operations that the conversation and article screens call, each in
 * Kotlin's compiled form. A trailing Continuation receives the typed result, and the Object return
 * is either that result or the coroutine suspension marker. Kotlin callers see plain suspend
 * functions, while Java callers must supply the continuation themselves. The parameter and result
 * types tie it to the Beacon model classes and to the Attachment and FormFieldValues UI types.
 */
package app.api;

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
import com.melvinia.beacon.internal.domain.model.CustomerStatus;
import com.melvinia.beacon.internal.domain.model.TimelineEvent;
import com.melvinia.beacon.model.BeaconUser;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.conversation.ui.Attachment;
import app.conversation.ui.FormFieldValues;
import okhttp3.ResponseBody;

public interface BeaconApi {
    Object clearCache(Continuation<? super List<? extends ArticleApi>> continuation);

    /**
     * The attachment ids, the timeline and the map are sent along with the form values when the
     * conversation is created.
     */
    Object createChat(FormFieldValues formFieldValues, List<String> list, List<? extends TimelineEvent> list2, Map<String, String> map, Continuation<? super String> continuation);

    /**
     * Takes two strings and a list of strings and completes with Unit, so success carries no value
     * and a failure surfaces as an exception through the continuation.
     */
    Object createConversation(String str, String str2, List<String> list, Continuation<? super Unit> continuation);

    Object deleteConversation(String str, Continuation<? super Boolean> continuation);

    Object uploadAgents(String str, Continuation<? super ResponseBody> continuation);

    /**
     * The int argument is passed as is, and the continuation receives a BeaconConversationsApi.
     */
    Object fetchConversations(int i, Continuation<? super BeaconConversationsApi> continuation);

    Object fetchArticles(String str, Continuation<? super Boolean> continuation);

    Object fetchAttachment(String str, Continuation<? super String> continuation);

    Object fetchCollections(Continuation<? super List<BeaconAgent>> continuation);

    Object fetchConfig(Continuation<? super List<CustomField>> continuation);

    Object fetchConversation(String str, Continuation<? super ArticleDetailsApi> continuation);

    Object fetchHelpCenter(Continuation<? super String> continuation);

    Object fetchHistory(Continuation<? super Integer> continuation);

    Object fetchMessages(String str, Continuation<? super ConversationApi> continuation);

    Object fetchSettings(Continuation<? super BeaconConfigApi> continuation);

    Object registerUser(BeaconUser beaconUser, Continuation<? super CustomerStatus> continuation);

    /**
     * Pairs a string with an int and completes with a ConversationThreadsApi, the same signature
     * shape as ArticleSource.fetchRelated.
     */
    Object fetchThreads(String str, int i, Continuation<? super ConversationThreadsApi> continuation);

    Object sendRating(String str, int i, Continuation<? super ArticleSearchResponseApi> continuation);

    Object sendReply(String str, String str2, Continuation<? super ResponseBody> continuation);

    Object submitArticleFeedback(String str, ArticleFeedbackBodyApi articleFeedbackBodyApi, Continuation<? super Unit> continuation);

    Object updateEmail(String str, String str2, Continuation<? super Unit> continuation);

    /**
     * Unlike the other methods it declares FileNotFoundException, so Java callers must catch or
     * propagate it; on success the continuation receives a String.
     */
    Object uploadAttachment(Attachment attachment, Continuation<? super String> continuation) throws FileNotFoundException;
}
