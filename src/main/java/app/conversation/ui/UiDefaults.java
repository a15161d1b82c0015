/*
 * Holds two shared empty UI values: a MissingFields with four false flags and an empty list, and a
 * Form that embeds that MissingFields.
 */
package app.conversation.ui;

import com.melvinia.beacon.internal.core.model.ApiModelsKt;
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageState;
import com.melvinia.beacon.model.ModelsKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class UiDefaults {
    /**
     * Must stay above emptyForm: statics initialize in source order, and emptyForm reads this
     * field through getEmptyForm(), which would otherwise return null.
     */
    private static final MissingFields emptyState = new MissingFields(false, false, false, false, CollectionsKt.emptyList());
    // 128 leaves the eighth constructor argument at its default value
    private static final SendMessageState.Form emptyForm = new SendMessageState.Form(new AgentsUi(CollectionsKt.emptyList()), CollectionsKt.emptyList(), ApiModelsKt.getInvalidContactFormConfig(),
            MapsKt.emptyMap(), getEmptyForm(), false,
            ModelsKt.getEMPTY_PREFILLED_FORM(), null, true);

    /**
     * Returns emptyForm, the Form, not the MissingFields.
     */
    public static final SendMessageState.Form getEmptyState() {
        return emptyForm;
    }

    public static final MissingFields getEmptyForm() {
        return emptyState;
    }
}
