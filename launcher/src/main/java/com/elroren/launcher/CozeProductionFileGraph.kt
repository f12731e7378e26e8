package com.elroren.launcher

import com.elroren.data.file.CozeFilesRepository
import com.elroren.feature.ratingprompt.RatingPromptCoordinator

/**
 * 文件生产依赖 owner。
 *
 * 它把文件仓库、文件传输和评分提示 coordinator 收在同一组里。
 */
internal data class CozeProductionFileGraph(
    val files: CozeFilesRepository,
    val transfers: CozeProductionFileTransfers,
    val ratingPromptCoordinator: RatingPromptCoordinator,
)
