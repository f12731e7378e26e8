/*
 * Click action that writes its record into shared MutableState, so whatever observes that state
 * sees which record was chosen.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import com.elroren.domain.listening.ListeningHistoryRecord

private class SetActionRecordAction(
    private val record: ListeningHistoryRecord,
    private val actionRecord: MutableState<ListeningHistoryRecord?>,
) : () -> Unit {
    override fun invoke() {
        actionRecord.value = record
    }
}
