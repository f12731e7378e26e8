/*
 * Builds a task's plan document by loading, in parallel, the task's first file and the task's item
 * list, then attaching the items to the document. The file's markdown is downloaded over HTTP
 * through the network service with the supplied headers. getPlanDocument wraps all of this in a
 * Result and rethrows cancellation. A failure while loading the file fails the whole Result, while
 * a failure in the item list only leaves the items empty.
 */
package com.elroren.data.plan

import com.elroren.api.coze_space.CommonTaskItem
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.LttGetTaskItemListRequest
import com.elroren.api.coze_space.LttListTaskFileRequest
import com.elroren.domain.plan.PlanDocItem
import com.elroren.domain.plan.PlanDocRepository
import com.elroren.domain.plan.PlanDocument
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.cancellation.CancellationException
import kotlin.text.toLongOrNull as parseLongOrNull

class CozePlanDocRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val httpClient: CozeNetworkService,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
) : PlanDocRepository {
    // The blank check runs inside runCatching, so a blank id gives a failed Result instead of
    // throwing.
    override suspend fun getPlanDocument(taskId: String): Result<PlanDocument> = runCatching {
        require(taskId.isNotBlank()) { "任务 ID 为空" }
        coroutineScope {
            val documentDeferred = async {
                loadPlanDocumentFile(taskId)
            }
            val itemsDeferred = async {
                loadPlanItems(taskId)
            }
            // If the file load throws, coroutineScope cancels the item load and that exception
            // becomes the Result failure.
            val document = documentDeferred.await()
            document.copy(items = itemsDeferred.await())
        }
    }.onFailure { if (it is CancellationException) throw it }

    private suspend fun loadPlanDocumentFile(taskId: String): PlanDocument {
        val response = cozeSpaceApi.listTaskFile(
            LttListTaskFileRequest(
                taskId = taskId,
                size = PLAN_FILE_SIZE_LIMIT,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
        // A task with no files still succeeds, with empty markdown and no update time.
        val file = response.data?.files?.firstOrNull() ?: return PlanDocument(markdown = "", updateTime = null)
        // A missing or blank URL skips the download and leaves the markdown empty.
        val downloadUrl = file.fileUrl?.takeIf { it.isNotBlank() }
        return PlanDocument(
            markdown = downloadUrl?.let { fetchText(it) }.orEmpty(),
            updateTime = file.createTime.toLongOrNull(),
        )
    }

    private suspend fun loadPlanItems(taskId: String): List<PlanDocItem> = runCatching {
        val response = cozeSpaceApi.getTaskItemList(
            LttGetTaskItemListRequest(taskId = taskId),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
        // The index supplies fallback ids, so the third item with no id becomes "plan-item-2".
        response.data?.taskItems.orEmpty().mapIndexed { index, item -> item.toPlanDocItem(index) }
    }.getOrDefault(emptyList())

    private suspend fun fetchText(url: String): String {
        val response = httpClient.execute(
            CozeHttpRequest(
                url = url,
                headers = defaultHeaders(),
            ),
        )
        val rawText = response.body.decodeToString()
        // The body is decoded before the status check so that error text can go into the message,
        // and a blank body falls back to the default text.
        if (response.statusCode !in 200..299) {
            throw IllegalStateException("HTTP ${response.statusCode}: ${rawText.ifBlank { "计划文档加载失败" }}")
        }
        return rawText
    }

    private fun ensureSuccess(code: String?, message: String?) {
        // A null code counts as success, as does "0".
        if (code == null || code == "0") return
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "计划文档加载失败")
    }

    // The title falls back to the description, then to a fixed label, and scheduledAt prefers
    // executedAt over startTime.
    private fun CommonTaskItem.toPlanDocItem(index: Int): PlanDocItem = PlanDocItem(
        id = id?.takeIf { it.isNotBlank() } ?: "plan-item-$index",
        title = title?.takeIf { it.isNotBlank() } ?: description?.takeIf { it.isNotBlank() } ?: "计划事项",
        status = status?.name.orEmpty(),
        scheduledAt = executedAt?.takeIf { it.isNotBlank() } ?: startTime.orEmpty(),
    )

    // Uses the stdlib parser so this extension does not call itself.
    private fun String?.toLongOrNull(): Long? = this?.takeIf { it.isNotBlank() }?.parseLongOrNull()

    private companion object {
        const val PLAN_FILE_SIZE_LIMIT = 1024.0 * 1024 * 1024
    }
}
