/*
 * Lists the actions a skill supports, each carrying its display label.
 */
package com.elroren.feature.agent

enum class AgentSkillOperation(val label: String) {
    Modify("与 AI 对话改造"),
    UploadEdited("上传当前改动版"),
    Upgrade("升级到最新"),
    Delete("删除"),
}
