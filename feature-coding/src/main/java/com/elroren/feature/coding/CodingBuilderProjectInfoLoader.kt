package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectRepository

internal class CodingBuilderProjectInfoLoader(
    private val codingProjectRepository: CodingProjectRepository,
    private val requestProjectId: String,
) {
    /**
     * requestProjectId is passed on as is; failures come back inside the Result.
     */
    suspend operator fun invoke(): Result<CodingProjectInfo> = codingProjectRepository.getProjectInfo(requestProjectId)
}
