/*
 * Function object that maps each history record to its recordId string.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningHistoryRecord

private object RecordIdGetter : (ListeningHistoryRecord) -> String {
    override fun invoke(record: ListeningHistoryRecord): String = record.recordId
}
