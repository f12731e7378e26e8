/*
 * A sealed result of a download lookup that carries the state only when it is available.
 */
package com.elroren.runtime.transfer

/**
 * 下载查询结果：通过 `Available`、`TaskMissing`、`TemporarilyUnavailable` 表达查询结果。
 */
sealed interface CozeFileDownloadQueryResult {
    data class Available(val state: CozeFileDownloadState) : CozeFileDownloadQueryResult
    object TaskMissing : CozeFileDownloadQueryResult
    /**
     * queryDownloadResult also gives this when a plain service returns null or throws.
     */
    object TemporarilyUnavailable : CozeFileDownloadQueryResult
}
