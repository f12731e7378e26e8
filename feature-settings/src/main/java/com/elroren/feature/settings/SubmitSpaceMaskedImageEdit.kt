/*
 * Submits a masked edit: prompt, current edit file and the mask PNG bytes with their file name go
 * to the repository, and the mode supplies the template type.
 */
package com.elroren.feature.settings

import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditRepository

private suspend fun submitSpaceMaskedImageEdit(
    repository: ImageEditRepository,
    taskId: String,
    prompt: String,
    maskFileName: String,
    maskPng: ByteArray,
    mode: ImageEditMode,
    item: ImageDetailItem,
): Result<ImageEditDispatch.ApiTemplate> =
    repository.submitSpaceMaskedImageEdit(
        taskId = taskId,
        prompt = prompt,
        file = currentEditFile(item),
        maskFileName = maskFileName,
        maskPng = maskPng,
        templateType = mode.templateType,
    )
