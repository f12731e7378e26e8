package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectType

/**
 * Initial context of a coding project.
 */
data class CodingInitialProjectContext(
    val spaceId: String,
    val projectType: CodingProjectType,
    val selectedModelName: String,
    val models: List<CodingProjectModel> = emptyList(),
)
