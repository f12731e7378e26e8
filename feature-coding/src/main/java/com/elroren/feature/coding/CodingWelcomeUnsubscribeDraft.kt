/*
 * Forwards a draft change's editable text to onValueChange.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.DraftChangePayload

private class CodingWelcomeUnsubscribeDraft(
    private val onValueChange: (String) -> Unit,
) {
    suspend operator fun invoke(event: Any?) {
        // Any other event, or a payload with a null draft, is ignored.
        val draft = (event as? DraftChangePayload)?.draft ?: return
        onValueChange(draft.editableText)
    }
}
