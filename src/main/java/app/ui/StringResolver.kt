/*
 * Supplies display strings for buttons, chat, messaging, article search, attachments,
 * notifications and errors. The constructor reads the datastore's configuration once and keeps its
 * labels only when that configuration reports itself valid, and setLabels can replace them later.
 * Getters backed by a configurable label call resolveString, which picks between an Android string
 * resource, the configured label and a literal default text. Other getters read a string resource
 * directly, and some pass a file name, extension or field name as a format argument. Name-taking
 * getters insert the name into the label and the default first, and networkErrorText maps an
 * exception type to one of four messages.
 */
package app.ui

import android.content.res.Resources
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.LabelsConfigApi
import com.melvinia.beacon.internal.presentation.extensions.formatName
import com.melvinia.beacon.ui.R
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * Resources is kept for every lookup, while datastore is used only inside init and is not stored,
 * so later changes to the datastore reach this object only through setLabels.
 */
class StringResolver(
    private val resources: Resources,
    datastore: BeaconDatastore
) {

    /**
     * Starts as a default-constructed LabelsConfigApi and is read again on every getter call, so
     * after setLabels runs, later calls see the new labels while strings returned earlier stay as
     * they were.
     */
    private var labels = LabelsConfigApi()

    init {
        // configWithOverrides is read once, at construction, and is not observed afterwards.
        datastore.configWithOverrides.let {
            // When the configuration is not valid, labels keeps its default-constructed instance
            // and the getters fall back to resources and then to their literal defaults.
            if(it.isValid()) {
                setLabels(it.labels)
            }
        }
    }

    fun messageButtonLabel(): String {
        // Every resolveString call takes the same arguments in order: configured label, resource
        // id, literal default. For example, if the resource holds non-blank text, that text is
        // returned even when labels.messageButtonLabel is set.
        return resolveString(labels.messageButtonLabel, R.string.hs_beacon_message_button, "Message")
    }

    fun chatButtonLabel(): String {
        return resolveString(labels.chatButtonLabel, R.string.hs_beacon_chat_button, "Chat")
    }

    fun chatButtonDescription(): String {
        return resolveString(labels.chatButtonDescription, R.string.hs_beacon_chat_button_description, "Talk to our team in real-time")
    }

    fun tryBroaderTermText(): String {
        return resolveString(labels.tryBroaderTerm, R.string.hs_beacon_article_search_empty_try_broader_term, "Try searching a broader term, or")
    }

    fun chatAvailabilityChangeText(): String {
        return resolveString(labels.chatAvailabilityChangeMessage, R.string.hs_beacon_chat_availability_change_message,  "Our team's availability has changed and there's no longer anyone available to chat. Send us a message instead and we'll get back to you.")
    }

    fun continueWritingLabel(): String {
        return resolveString(labels.continueEditing, R.string.hs_beacon_continue_writing, "Continue writing…")
    }

    fun chatHeadingTitle(): String {
        return resolveString(labels.chatHeadingTitle, R.string.hs_beacon_chat_heading, "Chat with our team")
    }

    fun docsSearchEmptyText(): String {
        return resolveString(labels.docsSearchEmptyText, R.string.hs_beacon_nothing_found, "We couldn't find any articles that match your search.")
    }

    fun docsSearchErrorText(): String {
        return resolveString(labels.docsSearchErrorText, R.string.hs_beacon_error_article_search, "There was a problem retrieving articles. Please double-check your internet connection and try again.")
    }

    fun docsArticleErrorText(): String {
        return resolveString(labels.docsArticleErrorText, R.string.hs_beacon_error_article, "There was a problem retrieving this article. Please double-check your internet connection and try again.")
    }

    fun startConversationLabel(): String {
        return resolveString(labels.wereHereToHelp, R.string.hs_beacon_were_here_to_help, "Start a conversation")
    }

    fun nothingFoundText(): String {
        // This uses the same resource id as docsSearchEmptyText, so whenever that resource is
        // non-blank both methods return identical text. Their configured labels and defaults only
        // come into play when the resource is missing or blank.
        return resolveString(labels.nothingFound, R.string.hs_beacon_nothing_found, "Hmm…")
    }

    fun relatedArticlesLabel(): String {
        return resolveString(labels.relatedArticles, R.string.hs_beacon_related_articles, "Related Articles")
    }

    fun minimizeChatLabel(): String {
        return resolveString(labels.beaconButtonChatMinimize, R.string.hs_beacon_chat_minimize, "Minimize chat")
    }

    fun chatConnectedText(name: String): String {
        // The name is inserted into both the configured label and the default before resolveString
        // chooses between them. It is used as given, without nameOrDefault, so a blank name is not
        // replaced.
        return resolveString(labels.chatConnected.formatName(name), R.string.hs_beacon_chat_connected, "Connected to {{ name }}".formatName(name))
    }

    fun youLabel(): String {
        return resolveString(labels.you, R.string.hs_beacon_you, "You")
    }

    fun nameLabel(): String {
        return resolveString(labels.nameLabel, R.string.hs_beacon_name, "Name")
    }

    fun subjectLabel(): String {
        return resolveString(labels.subjectLabel, R.string.hs_beacon_subject, "Subject")
    }

    fun searchLabel(): String {
        return resolveString(labels.searchLabel, R.string.hs_beacon_search, "Search")
    }

    fun messageLabel(): String {
        return resolveString(labels.messageLabel, R.string.hs_beacon_message, "How can we help?")
    }

    fun attachFileLabel(): String {
        return resolveString(labels.attachAFile, R.string.hs_beacon_add_attachment, "Attach a file")
    }

    fun emailLabel(): String {
        return resolveString(labels.emailLabel, R.string.hs_beacon_email_address, "Email address")
    }

    fun sendMessageTitle(): String {
        return resolveString(labels.sendAMessage, R.string.hs_beacon_send_a_message_title, "Send a message")
    }

    /**
     * Delegates to howCanWeHelpLabel, so a change there also changes this subtitle.
     */
    fun sendMessageSubtitle(): String = howCanWeHelpLabel()

    fun sendMessageSubtitleSecondary(): String = responseTimeText()

    /**
     * Direct resource reads like this one have no configured label or default text, and
     * Resources.getString throws Resources.NotFoundException if the id is absent, unlike
     * resolveString, which catches it.
     */
    fun formErrorMessage(): String = resources.getString(R.string.hs_beacon_form_error)

    /**
     * fileName is passed as a format argument to the resource's format string.
     */
    fun attachmentErrorMessage(fileName: String): String =
        resources.getString(R.string.hs_beacon_attachment_not_attached, fileName)

    fun answersLabel(): String {
        return resolveString(labels.answer, R.string.hs_beacon_answers, "Answers")
    }

    fun messageConfirmationText(): String {
        return resolveString(labels.messageConfirmationText, R.string.hs_beacon_estimated_usually_response, "You'll receive an email reply within a few hours.")
    }

    fun chatbotConfirmationText(): String {
        return resolveString(labels.chatbotConfirmationMessage, R.string.hs_beacon_chat_bot_confirm_message, "Thanks! Someone from our team will jump into the chat soon.")
    }

    /**
     * This method also backs sendMessageSubtitleSecondary.
     */
    fun responseTimeText(): String {
        return resolveString(labels.responseTime, R.string.hs_beacon_respond_within_hours, "We usually respond in a few hours")
    }

    fun continueToLabel(): String {
        return resources.getString(R.string.hs_beacon_continue_to)
    }

    fun addYourMessageHereLabel(): String {
        return resolveString(labels.addYourMessageHere, R.string.hs_beacon_add_your_message_here, "Add your message here...")
    }

    fun addReplyLabel(): String {
        return resolveString(labels.addReply, R.string.hs_beacon_reply, "Add a reply")
    }

    fun askLabel(): String {
        return resolveString(labels.ask, R.string.hs_beacon_ask, "Ask")
    }

    fun getInTouchLabel(): String {
        return resolveString(labels.getInTouch, R.string.hs_beacon_get_in_touch, "Get in touch")
    }

    fun replySentText(): String {
        return resources.getString(R.string.hs_beacon_reply_sent)
    }

    fun configErrorTitle(): String {
        return resources.getString(R.string.hs_beacon_error_config_title)
    }

    fun configError(): String {
        return resources.getString(R.string.hs_beacon_error_config)
    }

    fun articleErrorTitle(): String {
        return resources.getString(R.string.hs_beacon_error_article_error_title)
    }

    fun articleNotFoundError(): String {
        return resources.getString(R.string.hs_beacon_error_article_not_found)
    }

    fun articleNotFoundGoBack(): String {
        return resources.getString(R.string.hs_beacon_error_article_not_found_go_back)
    }

    fun openActivityNotFoundError(): String {
        return resources.getString(R.string.hs_beacon_error_open_activity_not_found)
    }

    fun chatEndDialogHeader(): String {
        return resources.getString(R.string.hs_beacon_chat_end_chat_dialog_header)
    }

    fun endChatLabel(): String {
        return resolveString(labels.endChat, R.string.hs_beacon_chat_end, "End chat")
    }

    fun chatEndCalloutHeading(): String {
        return resolveString(labels.chatEndCalloutHeading, R.string.hs_beacon_chat_end_chat_header_success, "All done!")
    }

    fun chatEndCalloutMessage(): String {
        return resolveString(labels.chatEndCalloutMessage, R.string.hs_beacon_chat_end_chat_description_success, "A copy of this conversation will land in your inbox shortly")
    }

    fun chatEndCalloutLinkText(): String {
        return resolveString(labels.chatEndCalloutLink, R.string.hs_beacon_chat_end_call_out_link, "Return home")
    }

    fun chatEndUnassignedHeading(): String {
        return resolveString(labels.chatEndUnassignedCalloutHeading, R.string.hs_beacon_chat_end_chat_unassigned_header, "Sorry about that")
    }

    fun chatEndUnassignedMessage(): String {
        return resolveString(labels.chatEndUnassignedCalloutMessage, R.string.hs_beacon_chat_end_chat_description_unassigned, "It looks like nobody made it to your chat. We\\'ll send you an email response as soon as possible.")
    }

    fun chatEndWaitingText(): String {
        return resolveString(labels.chatEndWaitingCustomerMessage, R.string.hs_beacon_chat_end_waiting_message, "Your question has been added to our email queue and we'll get back to you shortly.")
    }

    fun chatEndedTitle(): String {
        return resources.getString(R.string.hs_beacon_chat_ended_title)
    }

    fun chatEndedText(name: String?): String {
        name.nameOrDefault().let {
            // name may be null. nameOrDefault turns null or blank into chatAgentNameIfMissing(),
            // and the result is inserted into both the label and the default text.
            return resolveString(labels.chatEnded.formatName(it), R.string.hs_beacon_chat_ended, "{{ name }} ended the chat".formatName(it))
        }
    }

    fun chatRatingText(name: String?): String {
        name.nameOrDefault().let {
            // The name is handled the same way as in chatEndedText, so a missing name yields the
            // default agent name in the rating question.
            return resolveString(labels.chatRatingLabel.formatName(it), R.string.hs_beacon_chat_rating_label, "How was your chat with {{ name }}?".formatName(it))
        }
    }

    fun closeDescription(): String {
        return resources.getString(R.string.hs_beacon_quit)
    }

    fun chatRatingPlaceholder(): String {
        return resolveString(labels.chatRatingCommentsPlaceholder, R.string.hs_beacon_chat_rating_comments_placeholder, "Any additional feedback?")
    }

    fun chatRatingSkipLabel(): String {
        return resources.getString(R.string.hs_beacon_chat_rating_button_skip)
    }

    fun chatRatingButtonLabel(): String {
        return resolveString(labels.chatRatingButton, R.string.hs_beacon_chat_rating_button, "Submit")
    }

    fun markAsReadActionLabel(): String {
        return resources.getString(R.string.hs_beacon_notification_mark_as_read_action_label)
    }

    fun replyActionLabel(): String {
        return resources.getString(R.string.hs_beacon_notification_reply_action_label)
    }

    fun chatNotificationDefaultAgentName(): String {
        return resources.getString(R.string.hs_beacon_chat_notification_default_agent_name)
    }

    fun chatInactivityNotificationTitle(): String {
        return resources.getString(R.string.hs_beacon_chat_notification_inactivity_title)
    }

    fun chatbotDisconnectedText(name: String): String {
        // Unlike the nullable-name getters, the name here is required and is inserted without
        // nameOrDefault.
        return resolveString((labels.chatbotAgentDisconnectedMessage).formatName(name), R.string.hs_beacon_chat_bot_agent_disconnected_message, "{{ name }} has disconnected from the chat. It’s possible they lost their internet connection, so I’m looking for someone else to take over. Sorry for the delay!".formatName(name))
    }

    fun noAgentsAvailableText(): String =
        resolveString(null, R.string.hs_beacon_chat_no_agents_available, "No one is available to chat right now.")

    fun chatbotEmailPrompt(): String {
        return resolveString(labels.chatbotPromptEmail, R.string.hs_beacon_chat_bot_email_prompt, "Got it. Real quick, what’s your email address? We’ll use it for any follow-up messages.")
    }

    fun chatbotName(): String {
        return resolveString(labels.chatbotName, R.string.hs_beacon_chat_bot_name, "Help Bot")
    }

    fun viewAndUpdateText(): String {
        return resolveString(labels.viewAndUpdateMessage, R.string.hs_beacon_view_and_update, "You can view and update your message in")
    }

    fun chatbotInactivityPrompt(): String {
        return resolveString(labels.chatbotInactivityPrompt, R.string.hs_beacon_chat_bot_inactivity_prompt, "Since the chat has gone idle, I'll end this chat in a few minutes.")
    }

    fun tryAgainLabel(): String {
        return resolveString(labels.tryAgain, R.string.hs_beacon_try_again, "Try again")
    }

    fun emailValidationError(): String {
        return resolveString(labels.emailValidationLabel, R.string.hs_beacon_email_not_valid, "Please use a valid email address")
    }

    fun chatbotGreetText(): String {
        return resolveString(labels.chatbotGreet, R.string.hs_beacon_chat_bot_greet, "Hi there! You can begin by asking your question below. Someone will be with you shortly.")
    }

    fun waitingAnswerLabel(): String {
        return resolveString(labels.waitingForAnAnswer, R.string.hs_beacon_waiting_answer, "Waiting for an answer")
    }

    fun previousMessagesLabel(): String {
        return resolveString(labels.previousMessages, R.string.hs_beacon_previous_messages, "Previous messages")
    }

    fun lastUpdatedLabel(): String {
        // The trailing space in the default is kept because resolveString tests only for blank
        // text and returns the chosen string unchanged, without trimming. receivedLabel relies on
        // the same behavior.
        return resolveString(labels.lastUpdated, R.string.hs_beacon_last_updated, "Last updated ")
    }

    fun justNowLabel(): String {
        return resolveString(labels.justNow, R.string.hs_beacon_just_now, "Just Now")
    }

    fun confirmEmailToViewError(): String {
        return resources.getString(R.string.hs_beacon_confirm_email_address_to_view_conversations)
    }

    fun conversationShowMore(): String {
        return resources.getString(R.string.hs_beacon_conversation_show_more)
    }

    fun preferredChannelLabel(): String {
        return resolveString(labels.whatMethodWorks, R.string.hs_beacon_what_method_works, "What channel do you prefer?")
    }

    fun notificationChannelName(): String {
        return resources.getString(R.string.hs_beacon_notification_channel_name)
    }

    fun notificationChannelId(): String {
        return resources.getString(R.string.hs_beacon_notification_channel_id)
    }

    fun chatNotificationChannelId(): String {
        return resources.getString(R.string.hs_beacon_chat_notification_channel_id)
    }

    fun receivedLabel(): String {
        return resolveString(labels.received, R.string.hs_beacon_received, "Received. ")
    }

    fun conversationDefaultAgentName(): String {
        return resources.getString(R.string.hs_beacon_conversation_notification_default_agent_name)
    }

    fun defaultUsersName(): String {
        return resources.getString(R.string.hs_beacon_notification_default_users_name)
    }

    fun conversationDefaultTitle(): String {
        return resources.getString(R.string.hs_beacon_conversation_notification_default_title)
    }

    fun viewConversationLabel(): String {
        return resources.getString(R.string.hs_beacon_chat_view_conversation)
    }

    fun discardLabel(): String {
        return resources.getString(R.string.hs_beacon_discard)
    }

    fun noTimeToWaitText(): String {
        return resolveString(labels.noTimeToWaitAround, R.string.hs_beacon_no_time_to_wait_around, "No time to wait around? We usually respond within a few hours")
    }

    fun weAreOnItText(): String {
        return resolveString(labels.weAreOnIt, R.string.hs_beacon_we_are_on_it, "We\'re on it!")
    }

    fun howCanWeHelpLabel(): String {
        // Its default text matches messageLabel's default, but the two resolve through different
        // configured labels and resource ids, so they can differ.
        return resolveString(labels.howCanWeHelp, R.string.hs_beacon_what_help_with, "How can we help?")
    }

    fun escalationSearchText(): String {
        return resolveString(labels.escalationSearchText, R.string.hs_beacon_escalation_search_text, "Browse our help docs for an answer to your question")
    }

    fun escalationTalkText(): String {
        return resolveString(labels.escalationTalkText, R.string.hs_beacon_escalation_talk_text, "Talk with a friendly member of our support team")
    }

    fun escalationThanksFeedback(): String {
        return resolveString(labels.escalationThanksFeedback, R.string.hs_beacon_escalation_thanks_feedback, "Thanks for the feedback")
    }

    fun escalationQuestionFeedback(): String {
        return resolveString(labels.escalationQuestionFeedback, R.string.hs_beacon_escalation_question_feedback, "Did this answer your question?")
    }

    fun escalationSearchTitle(): String {
        return resolveString(labels.escalationSearchTitle, R.string.hs_beacon_escalation_search_title, "Keep searching")
    }

    fun escalationTalkTitle(): String {
        return resolveString(labels.escalationTalkTitle, R.string.hs_beacon_escalation_talk_title, "Talk to us")
    }

    fun escalationWhatNextLabel(): String {
        return resolveString(labels.escalationWhatNext, R.string.hs_beacon_escalation_whats_next, "What next?")
    }

    fun suggestedForYouLabel(): String {
        return resolveString(labels.suggestedForYou, R.string.hs_beacon_suggested_for_you, "Instant Answers")
    }

    fun tooManyFilesError(): String {
        return resources.getString(R.string.hs_beacon_message_error_too_many_files)
    }

    fun invalidAttachmentExtensionError(ext: String): String {
        return resources.getString(R.string.hs_beacon_message_error_invalid_attachment_extension, ext)
    }

    fun attachmentSizeErrorText(): String {
        // The size in this text is only wording, and nothing in this class checks attachment
        // sizes.
        return resolveString(labels.attachmentSizeErrorText, R.string.hs_beacon_message_error_attachment_too_large, "Attachments may be no larger than 10MB")
    }

    fun attachmentErrorText(): String {
        return resolveString(labels.attachmentErrorText, R.string.hs_beacon_sorry_attachment_failed, "There was a problem uploading your attachment. Please try again in a moment.")
    }

    fun loadingMoreError(): String {
        return resources.getString(R.string.hs_beacon_error_loading_more)
    }

    fun invalidLinkTappedError(): String {
        return resources.getString(R.string.hs_beacon_message_error_invalid_link_tapped)
    }

    fun noPreviousMessagesError(): String {
        return resources.getString(R.string.hs_beacon_message_error_no_previous_messages_found)
    }

    fun maxAttachmentsError(): String {
        return resources.getString(R.string.hs_beacon_chat_max_attachments_reached)
    }

    fun tapToRetryLabel(): String {
        return resources.getString(R.string.hs_beacon_chat_tap_to_retry)
    }

    fun chatMessageFailedError(): String {
        return resources.getString(R.string.hs_beacon_chat_message_failed)
    }

    fun chatAttachmentUploadError(): String {
        return resources.getString(R.string.hs_beacon_chat_attachment_upload_error)
    }

    fun cantFindAnswerText(): String {
        return resolveString(labels.cantFindAnswer, R.string.hs_beacon_cant_find_any_articles, "We couldn't find any articles that match your question. Try searching a broader term or Get in Touch")
    }

    fun openUnknownError(): String {
        return resources.getString(R.string.hs_beacon_error_open_unknown)
    }

    fun chatEmailHint(): String {
        return resources.getString(R.string.hs_beacon_chat_email_hint)
    }

    fun chatHeadingSublabel(): String {
        // Resource id 0 resolves to no resource, so the configured label and then the default apply.
        return resolveString(labels.chatHeadingSublabel, 0, "We’ll be with you soon")
    }

    fun imageAttachmentDownloadLabel(): String {
        return resources.getString(R.string.hs_beacon_chat_attachment_image_download)
    }

    fun agentRepliedDefaultTitle(): String {
        return resources.getString(R.string.hs_beacon_chat_notification_agent_replied_default_title)
    }

    fun attachmentDownloadWait(filename: String): String {
        // filename fills the resource's format placeholder, as in the other file-name error
        // getters below.
        return resources.getString(R.string.hs_beacon_attachment_downloading_please_wait, filename)
    }

    fun attachmentUploadError(filename: String): String {
        return resources.getString(R.string.hs_beacon_message_error_uploading_attachment, filename)
    }

    fun attachmentDownloadError(filename: String): String {
        return resources.getString(R.string.hs_beacon_message_error_downloading_attachment, filename)
    }

    fun downloadingImageAttachment(): String {
        return resources.getString(R.string.hs_beacon_chat_downloading_image_attachment)
    }

    fun downloadingImageFailedError(): String {
        return resources.getString(R.string.hs_beacon_chat_downloading_image_attachment_failed)
    }

    fun requiredFieldError(fieldName: String): String {
        return resources.getString(R.string.hs_beacon_custom_fields_required, fieldName)
    }

    fun invalidExtensionError(ext: String): String {
        return resources.getString(R.string.hs_beacon_chat_attachment_invalid_extension_error, ext)
    }

    fun selectOptionLabel(): String {
        return resources.getString(R.string.hs_beacon_customfield_select_option)
    }

    fun leaveBlankLabel(): String {
        return resources.getString(R.string.hs_beacon_customfield_dropdown_leave_blank)
    }

    fun chatDownloadError(): String {
        return resources.getString(R.string.hs_beacon_chat_download_error)
    }

    fun chatChannelId(): String {
        // This reads the same resource as chatNotificationChannelId, so both methods return the
        // same channel id.
        return resources.getString(R.string.hs_beacon_chat_notification_channel_id)
    }

    fun chatbotGenericErrorText(): String {
        return resolveString(labels.chatbotGenericErrorMessage, R.string.hs_beacon_chat_bot_generic_error, "Something went wrong sending your message, please try again in a few minutes.")
    }

    /**
     * nameOrDefault calls this to get a replacement for a null or blank agent name.
     */
    fun chatAgentNameIfMissing(): String {
        return resources.getString(R.string.hs_beacon_chat_agent_name_if_missing)
    }

    /**
     * Replaces the whole labels object rather than merging fields, so any label missing from the
     * new object falls back to the resource or the default on later calls.
     */
    fun setLabels(labels: LabelsConfigApi) {
        this.labels = labels
    }

    /**
     * The order of branches matters because SocketTimeoutException is a subclass of IOException.
     * Checked second, a timeout would get the generic network message. Retrofit's HttpException is
     * not an IOException, so it reaches its own branch, and any other Throwable, such as
     * IllegalStateException, gets the unknown-error text.
     */
    fun networkErrorText(exception: Throwable): String = when (exception) {
        is SocketTimeoutException -> resources.getString(R.string.hs_beacon_error_timeout)
        is IOException -> resources.getString(R.string.hs_beacon_error_network)
        is HttpException -> resources.getString(R.string.hs_beacon_error_server)
        else -> resources.getString(R.string.hs_beacon_error_unknown)
    }

    /* Falls back to the default agent name when no usable name is given */
    private fun String?.nameOrDefault(): String {
        // For example, "   " is blank, so the default agent name is returned, while "Ana" is
        // returned unchanged.
        return if (this == null || this.isBlank()) chatAgentNameIfMissing() else this
    }

    /**
     * fallback is a string resource id, and it may be 0 when there is no resource.
     * ultimateFallback is always non-null, so the method always returns a string. Nothing is
     * cached, so each call reads the resource again.
     */
    private fun resolveString(configString: String?, fallback: Int, ultimateFallback: String): String {
        /* A non-blank string resource takes precedence, then a non-blank configured label,
        * then the built-in default text.
        * */
        val resourceString: String? = try {
            // Resources.getString throws Resources.NotFoundException for an id with no resource,
            // including 0. Catching it turns that case into null so the next choice is tried.
            resources.getString(fallback)
        } catch (exception: Resources.NotFoundException) {
            null
        }

        val resolvedString: String = when {
            // For example, with a resource "Message" and a configured label "Send", the result is
            // "Message". With an empty resource "", the configured label "Send" is returned
            // instead.
            !resourceString.isNullOrBlank() -> resourceString
            // For example, with a missing resource and a configured label "  ", both tests fail,
            // so the literal default such as "Message" is returned.
            configString.isNullOrBlank() -> ultimateFallback
            else -> configString
        }

        return resolvedString
    }
}
