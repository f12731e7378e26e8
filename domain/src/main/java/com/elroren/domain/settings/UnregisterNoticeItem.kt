/*
 * One notice entry with a required title and an optional description that defaults to empty.
 */
package com.elroren.domain.settings

data class UnregisterNoticeItem(
    val title: String,
    val description: String = ""
)
