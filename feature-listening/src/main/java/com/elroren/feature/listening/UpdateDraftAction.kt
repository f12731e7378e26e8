/*
 * One-argument callback that forwards each draft string unchanged to store.updateDraft.
 */
package com.elroren.feature.listening

internal class UpdateDraftAction(
    private val store: ListeningMinuteShareStore
) : (String) -> Unit {
    override fun invoke(draft: String) {
        store.updateDraft(draft)
    }
}
