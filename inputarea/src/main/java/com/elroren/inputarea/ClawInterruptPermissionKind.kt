/*
 * Permission categories a question's kind may hold, each paired with a lowercase wire string.
 */
package com.elroren.inputarea

/**
 * Interrupt permission category.
 */
enum class ClawInterruptPermissionKind(val wireValue: String) {
    Execute("execute"),
    Edit("edit"),
    Read("read"),
    Network("network"),
    Other("other")
}
