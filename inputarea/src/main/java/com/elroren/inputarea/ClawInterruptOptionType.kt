/*
 * Option styles for a question, each mapped to its wire string.
 */
package com.elroren.inputarea

/**
 * Interrupt option type.
 */
enum class ClawInterruptOptionType(val wireValue: String) {
    PermissionRequest("permission_request"),
    Select("select"),
    MultiSelect("multi_select")
}
