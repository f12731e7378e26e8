/*
 * Carries one external share request: an id, an optional action, text and files.
 */
package com.elroren.launcher

import com.elroren.domain.share.InboundShareAction
import com.elroren.domain.share.InboundShareFile

internal data class CozeExternalShareRequest(
    val id: Int,
    val action: InboundShareAction? = null,
    val text: String,
    val files: List<InboundShareFile>,
) {
    /**
     * Joins the action name (empty if null), the text and each file's name:size with '|'; the id
     * and file bytes are left out, so files with equal names and sizes match.
     */
    fun fingerprintSource(): String = buildString {
        append(action?.name.orEmpty())
        append('|')
        append(text)
        files.forEach { file ->
            append('|')
            append(file.name)
            append(':')
            append(file.content.size)
        }
    }
}
