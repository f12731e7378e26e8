/*
 * Fetches one template by ID and maps it to a TaskMessageTemplate, returning null when the
 * response holds no template or the request fails.
 */
package com.elroren.data.task

import com.elroren.api.coze_space.TemplateGetTemplateRequest
import com.elroren.domain.task.TaskMessageTemplate
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CozeTaskDetailRepository.fetchTemplate(templateId: String): TaskMessageTemplate? =
    runCatching {
        val response = cozeSpaceApi.getTemplate(
            TemplateGetTemplateRequest(templateId),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
        val item = response.data?.templateInfo ?: return@runCatching null
        TaskMessageTemplate(
            item.templateId.orEmpty().ifBlank { templateId },
            item.webTemplateConf?.templateName.orEmpty(),
            item.webTemplateConf?.coverInfo?.firstOrNull()?.fileUrl.orEmpty(),
            item.abilityType?.name.orEmpty(),
        )
    }.onFailure { if (it is CancellationException) throw it }.getOrNull()
