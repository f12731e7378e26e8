/*
 * Material source tabs, conversation or project, each with a label string.
 */
package com.elroren.inputarea

enum class MaterialSourceTab(val label: String) {
    Conversation("当前对话"),
    Project("项目文件"),
}
