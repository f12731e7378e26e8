/*
 * Actions from rendered Markdown: opening a link, image or resource, or copying text, each a data
 * class.
 */
package com.elroren.ui.components.markdown

sealed interface CozeMarkdownAction {

    data class OpenLink(
        val url: String
    ) : CozeMarkdownAction

    data class OpenImage(
        val url: String,
        val alt: String
    ) : CozeMarkdownAction

    data class OpenResource(
        val resource: CozeMarkdownResourceDescriptor
    ) : CozeMarkdownAction

    data class CopyText(
        val text: String
    ) : CozeMarkdownAction
}
