/*
 * Lists the actions a file preview may offer; defaults leaves out CopyLink.
 */
package com.elroren.ui.slot

enum class CozeFilePreviewAction {
    OpenExternal,
    Download,
    Share,
    CopyLink,
    ;

    companion object {
        val defaults: Set<CozeFilePreviewAction> = setOf(OpenExternal, Download, Share)
    }
}
