/*
 * Assembles the initial contact-form state from stored data. buildFormState fetches featured
 * agents and picks one form to prefill: the saved draft first, then the preset form, else the
 * empty form. It derives both the attachment map and the custom-field list from that same form,
 * then packs everything into a FormState with loading off and no missing fields.
 */
package app.chat.conversation

import app.attachment.ResolveAttachmentsUseCase as UseCaseStorageC
import app.cache.ArticleSource
import app.conversation.ui.Attachment
import app.conversation.ui.UiDefaults
import app.conversation.ui.toAgentsUi
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.model.EMPTY_PREFILLED_FORM
import com.melvinia.beacon.model.PreFilledForm

internal class UseCaseArticleA(
    private val datastore: BeaconDatastore,
    private val repository: ArticleSource,
    private val resolveUrisToAttachmentUseCase: UseCaseStorageC,
) {

    /**
     * Returns the fetched custom fields untouched when showPrefilledCustomFields is set; otherwise
     * it passes them through applyPrefilledValues, which hides any field with a usable prefilled
     * value.
     */
    private suspend fun loadCustomFields(valuesToPrefill: Map<Int, String>) =
        repository.fetchAllArticles()
            .let { customFields ->
                if (datastore.showPrefilledCustomFields) {
                    customFields
                } else {
                    applyPrefilledValues(customFields, valuesToPrefill)
                }
            }


    /**
     * Sets the hidden flag on the given CustomField objects themselves and returns those same
     * instances; a field that fails the check keeps whatever hidden value it already had.
     */
    private fun applyPrefilledValues(
        customFields: List<CustomField>,
        valuesToPrefill: Map<Int, String>,
    ) = customFields.map { field ->
        if (field.isValidPrefilledValue(valuesToPrefill)) {
            field.hidden = true
        }
        field
    }

    /**
     * The LinkedHashMap keeps attachments in resolved order, and keying by nameWithExtension means
     * a later file with the same name replaces an earlier one. The index test uses each file's
     * original position, so with four files where the second is 12,000,000 bytes, only the first
     * and third are kept.
     */
    private fun buildAttachmentMap(form: PreFilledForm): Map<String, Attachment> =
        LinkedHashMap<String, Attachment>().apply {
            if (form.attachments.isNotEmpty()) {
                resolveUrisToAttachmentUseCase
                    .toAttachments(form.attachments)
                    .forEachIndexed { index, it ->
                        // Only the first three attachments below the size limit are kept
                        if (index < 3 && it.documentFileCompat.size < 10000000L) {
                            put(it.nameWithExtension, it)
                        }
                    }
            }
        }

    private fun getFormToPrefill() =
        if (datastore.contactFormDraft != EMPTY_PREFILLED_FORM) {
            datastore.contactFormDraft
        } else if (datastore.preFilledForm != EMPTY_PREFILLED_FORM) {
            datastore.preFilledForm
        } else {
            EMPTY_PREFILLED_FORM
        }

    suspend fun buildFormState(): FormState {
        val agents = repository.fetchFeatured().toAgentsUi()
        val formToPrefill = getFormToPrefill()
        val attachmentList = buildAttachmentMap(formToPrefill)
        val customFields = loadCustomFields(formToPrefill.customFieldValues)
        return FormState(
            agents = agents,
            customFields = customFields,
            formOptions = datastore.contactFormOptions,
            attachmentList = attachmentList,
            missingFields = UiDefaults.getEmptyForm(),
            loading = false,
            form = formToPrefill,
            isVisitor = datastore.isVisitor,
        )
    }
}
