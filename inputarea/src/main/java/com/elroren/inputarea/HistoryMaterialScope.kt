/*
 * Scopes for history materials, either the current conversation or the project, each with a label.
 */
package com.elroren.inputarea

enum class HistoryMaterialScope(
    val label: String,
) {
    Conversation("当前对话"),
    Project("项目素材"),
}
