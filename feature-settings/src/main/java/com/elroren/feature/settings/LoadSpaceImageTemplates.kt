package com.elroren.feature.settings

import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate

/**
 * currentEditFile(item) is read on each call, so templates follow the current edit file.
 */
internal suspend fun loadSpaceImageTemplates(
    repository: ImageEditRepository,
    item: ImageDetailItem?,
): Result<List<ImageEditTemplate>> =
    repository.listSpaceImageTemplates(
        file = currentEditFile(item),
    )
