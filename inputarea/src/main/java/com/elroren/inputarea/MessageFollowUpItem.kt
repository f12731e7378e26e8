/*
 * One follow-up entry, whose content becomes one copied line.
 */
package com.elroren.inputarea

data class MessageFollowUpItem(
    val content: String = "",
)
