/*
 * Defines exactly two tabs, Running and Completed, each with a display label.
 */
package com.elroren.feature.settings

enum class ProcessTab(val label: String) {
    Running("\u8fdb\u884c\u4e2d"),
    Completed("\u5df2\u5b8c\u6210"),
}
