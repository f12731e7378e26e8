package com.elroren.data.query

/**
 * Retry tells the caller to run the operation again; Value ends it.
 */
internal sealed interface QueryEntryOperationResult<out ResultData> {
    data class Value<ResultData>(
        val value: ResultData,
    ) : QueryEntryOperationResult<ResultData>

    data object Retry : QueryEntryOperationResult<Nothing>
}
