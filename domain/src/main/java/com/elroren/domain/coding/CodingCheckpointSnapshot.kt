package com.elroren.domain.coding

/** 工作區最新快照與畫面上的展示資訊。 */
data class CodingCheckpointSnapshot(
    val screenshotUrl: String,
    val committedAtMillis: Long? = null,
    val projectType: CodingProjectType? = null
)
