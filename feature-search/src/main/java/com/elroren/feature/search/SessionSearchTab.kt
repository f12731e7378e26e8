/*
 * The two search tabs, each carrying its display label.
 */
package com.elroren.feature.search

public enum class SessionSearchTab(val label: String) {
    Message(label = "消息"),
    File(label = "文件"),
}
