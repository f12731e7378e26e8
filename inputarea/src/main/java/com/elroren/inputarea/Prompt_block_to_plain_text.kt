/*
 * Flattens prompt blocks into one string, turning each block type into its readable field and
 * joining the results with single spaces.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPromptBlock

fun promptBlockToPlainText(content: List<ClientPromptBlock>): String {
    // Unknown types give "" but still add a separating space.
    return content.joinToString(" ") { segment ->
        when (segment.type) {
            "text" -> segment.content?.text.orEmpty()
            "file" -> {
                // Only the first element of each range is used, so path "a.kt" with from [3.0] and
                // to [7.0] gives "a.kt 3 7 ", with a trailing space.
                val file = segment.content?.file
                "${file?.path.orEmpty()} ${file?.from?.firstOrNull()?.toPromptNumber().orEmpty()} ${file?.to?.firstOrNull()?.toPromptNumber().orEmpty()} "
            }
            "console" -> segment.content?.console?.content.orEmpty()
            "node" -> segment.content?.node?.nodeTitle.orEmpty()
            "upload_file" -> segment.content?.uploadFile?.fileName.orEmpty()
            "page" -> segment.content?.page?.pageTitle.orEmpty()
            "page_elements" -> segment.content?.pageElements?.firstOrNull()?.path?.firstOrNull()?.nodeName.orEmpty()
            "wf_canvas_change" -> segment.content?.wfCanvasChange?.query.orEmpty()
            else -> ""
        }
    }
}
/**
 * Whole values drop ".0" (12.0 becomes "12"), and any other value keeps toString (2.5 stays
 * "2.5").
 */
private fun Double.toPromptNumber(): String {
    return if (this % 1.0 == 0.0) toLong().toString() else toString()
}
