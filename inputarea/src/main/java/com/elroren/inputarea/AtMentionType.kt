/*
 * Lists two mention categories, each carrying a fixed upper-case string value.
 */
package com.elroren.inputarea

enum class AtMentionType(
    val value: String,
) {
    Agents("AGENTS"),
    People("PEOPLE"),
}
