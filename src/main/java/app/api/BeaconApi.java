package app.api;

import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi;
import com.melvinia.beacon.model.BeaconUser;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.conversation.ui.Attachment;
import app.conversation.ui.FormFieldValues;

/**
 * Suspending remote calls; each returns either the result or a suspension marker and resumes
 * through the continuation.
 */
public interface BeaconApi {
    Object clearCache(Continuation<? super Unit> continuation);

    /**
     * The attachments, the string list and the map are sent along with the form values when the
     * chat is created.
     */
    Object createChat(FormFieldValues formFieldValues, List<Attachment> list, List<String> list2, Map<String, String> map, Continuation<? super Unit> continuation);

    Object createConversation(String str, String str2, List<String> list, Continuation<? super Unit> continuation);

    Object deleteConversation(String str, Continuation<? super Unit> continuation);

    /**
     * Fetches take Continuation of Object, so callers must cast the resumed value themselves.
     */
    Object fetchAgents(String str, Continuation<Object> continuation);

    Object fetchArticle(int i, Continuation<Object> continuation);

    Object fetchArticles(String str, Continuation<Object> continuation);

    Object fetchAttachment(String str, Continuation<Object> continuation);

    Object fetchCollections(Continuation<Object> continuation);

    Object fetchConfig(Continuation<Object> continuation);

    Object fetchConversation(String str, Continuation<Object> continuation);

    Object fetchHelpCenter(Continuation<Object> continuation);

    Object fetchHistory(Continuation<Object> continuation);

    Object fetchMessages(String str, Continuation<Object> continuation);

    Object fetchSettings(Continuation<Object> continuation);

    Object registerUser(BeaconUser beaconUser, Continuation<? super Unit> continuation);

    Object sendMessage(String str, int i, Continuation<? super Unit> continuation);

    Object sendRating(String str, int i, Continuation<? super Unit> continuation);

    Object sendReply(String str, String str2, Continuation<? super Unit> continuation);

    Object submitArticleFeedback(String str, ArticleFeedbackBodyApi articleFeedbackBodyApi, Continuation<? super Unit> continuation);

    Object updateEmail(String str, String str2, Continuation<? super Unit> continuation);

    /**
     * Reading the attachment's file can fail before any upload, so FileNotFoundException is
     * declared alongside the suspending result.
     */
    Object uploadAttachment(Attachment attachment, Continuation<? super String> continuation) throws FileNotFoundException;
}
