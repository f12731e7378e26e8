/*
 * Applies a template to the item's current edit file for a task; the repository's Result comes
 * back unchanged, typed to the ApiTemplate dispatch case.
 */
package com.elroren.feature.settings

import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate

private suspend fun applySpaceImageTemplate(
    repository: ImageEditRepository,
    taskId: String,
    template: ImageEditTemplate,
    item: ImageDetailItem,
): Result<ImageEditDispatch.ApiTemplate> =
    repository.applySpaceImageTemplate(
        taskId = taskId,
        file = currentEditFile(item),
        template = template,
    )
