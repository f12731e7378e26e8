/*
 * Dispatches a prompt-driven edit of the item's current edit file under the given task, returning
 * the repository's Result unchanged.
 */
package com.elroren.feature.settings

import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditRepository

private suspend fun submitSpaceImageEdit(
    repository: ImageEditRepository,
    taskId: String,
    prompt: String,
    item: ImageDetailItem,
): Result<ImageEditDispatch> =
    repository.dispatchSpaceImageEdit(
        taskId = taskId,
        prompt = prompt,
        file = currentEditFile(item),
    )
