/*
 * Holds an option button's texts and its disabled and checked flags.
 */
package com.elroren.feature.chat

data class ChatA2uiOptionButtonPresentation(
    val no: String,
    val title: String,
    val subTitle: String,
    val opText: String,
    val disabled: Boolean,
    val checked: Boolean,
) {
    /**
     * True for any non-empty subtitle, even one that is only whitespace.
     */
    val hasSubTitle: Boolean
        get() = subTitle.isNotEmpty()

    val hasOpText: Boolean
        get() = opText.isNotEmpty()
}
