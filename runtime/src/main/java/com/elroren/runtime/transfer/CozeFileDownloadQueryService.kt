/*
 * Extends the basic download service with a lookup that queryDownloadResult calls directly.
 */
package com.elroren.runtime.transfer

interface CozeFileDownloadQueryService : CozeFileDownloadService {
    /**
     * 查询下载任务结果，可区分任务不存在与临时不可用。
     */
    fun queryResult(downloadId: Long): CozeFileDownloadQueryResult
}
