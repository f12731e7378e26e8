package com.elroren.domain.plan

/** Plan 文档仓库契约。 */
interface PlanDocRepository {

    /**
     * 拉取指定 Plan 任务的完整文档（Markdown + 解析出的条目）。
     */
    suspend fun getPlanDocument(taskId: String): Result<PlanDocument>
}
