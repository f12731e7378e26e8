/*
 * Converts prompt blocks into chat content items, keeping each block's type string and copying its
 * payload. Blocks that have no type or no content are skipped.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPromptBlock

fun promptContentToChatContent(content: List<ClientPromptBlock>): List<ChatContentTypes> {
    return try {
        content.mapNotNull { segment: ClientPromptBlock ->
            val segContent = segment.content ?: return@mapNotNull null
            val segType = segment.type ?: return@mapNotNull null

            // For page_elements blocks only the element list is carried, as an empty list when
            // absent, and every other field is left unset.
            val value = if (segType == "page_elements") {
                ChatContentValue(
                    pageElements = ChatPageElementsValue(segContent.pageElements ?: emptyList())
                )
            } else {
                // For all other types every payload field is copied side by side, whatever the
                // type, and an upload file is rebuilt from its name, path and url.
                ChatContentValue(
                    text = segContent.text,
                    file = segContent.file,
                    console = segContent.console,
                    node = segContent.node,
                    uploadFile = segContent.uploadFile?.let { uploadFile ->
                        ChatUploadFileValue(
                            fileName = uploadFile.fileName,
                            filePath = uploadFile.filePath,
                            url = uploadFile.url
                        )
                    },
                    page = segContent.page,
                    wfCanvasChange = segContent.wfCanvasChange
                )
            }

            ChatContentTypes(type = segType, content = value)
        }
    } catch (e: Throwable) {
        // Any throwable thrown during mapping discards the whole result, not only the block that
        // failed.
        emptyList()
    }
}
