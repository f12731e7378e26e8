/*
 * Reference data carried inside plugin segments of the draft body.
 */
package com.elroren.inputarea

data class HistoryTaskReference(
    val id: String,
    val name: String,
    val type: HistoryTaskReferenceType,
    val uri: String = "",
    val url: String = "",
)
