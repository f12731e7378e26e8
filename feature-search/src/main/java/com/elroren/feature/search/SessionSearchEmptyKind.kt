/*
 * Names the empty-result cases for all, messages and files, each with a text label.
 */
package com.elroren.feature.search

enum class SessionSearchEmptyKind(val label: String) {
    All("会话搜索无结果"),
    Message("会话消息无结果"),
    File("会话文件无结果"),
}
