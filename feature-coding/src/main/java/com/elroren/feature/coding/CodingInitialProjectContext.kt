package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectType

/**
 * Initial context of a coding project. The default (an imported project) has no space, the web type
 * and the automatic model (a blank name).
 */
data class CodingInitialProjectContext(
    val spaceId: String = "",
    val projectType: CodingProjectType = CodingProjectType.Web,
    val selectedModelName: String = "",
    val models: List<CodingProjectModel> = emptyList(),
)
