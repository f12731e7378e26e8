/*
 * Click action for a history record that opens its minute only when the record's status is Ready;
 * any other status does nothing.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryStatus

private class OpenMinuteAction(
    private val record: ListeningHistoryRecord,
    private val onOpenMinute: (ListeningHistoryRecord) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (record.status == ListeningHistoryStatus.Ready) onOpenMinute(record)
    }
}
