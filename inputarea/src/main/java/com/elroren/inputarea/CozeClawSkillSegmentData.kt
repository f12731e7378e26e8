/*
 * Holds one skill segment; only id and name are required, other fields default.
 */
package com.elroren.inputarea

data class CozeClawSkillSegmentData(
    val alias: String? = null,
    val iconUrl: String? = null,
    val id: String,
    val isDataset: Boolean = false,
    val isReal: Boolean = false,
    val name: String,
)
