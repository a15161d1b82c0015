/*
 * Saves the user's current contact-form input as a draft, converting the field-value keys to Int
 * to match PreFilledForm.
 */
package app.chat.conversation

import app.conversation.ui.FormFieldValues
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.model.PreFilledForm

internal class UseCaseArticleB(private val datastore: BeaconDatastore) {

    fun saveFormDraft(formFieldValues: FormFieldValues) {
        val form = PreFilledForm(
            formFieldValues.toFieldValueMap().mapKeys { it.key.toInt() },
            formFieldValues.subject,
            formFieldValues.email,
            formFieldValues.attachments,
            formFieldValues.name,
            formFieldValues.message,
        )
        // Input that equals the preset form is not saved, so any draft already stored is left in
        // place.
        if (form != datastore.preFilledForm) {
            datastore.contactFormDraft = form
        }
    }
}
