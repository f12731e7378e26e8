package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPromptBlock
import com.elroren.api.build_agent_api.ClientPromptBlockContent
import com.elroren.api.build_agent_api.ClientUploadFileBlockDetail

/**
 * Arguments are positional, so their order must match the ClientPromptBlockContent constructor.
 */
private fun ChatContentTypes.toPromptBlock(): ClientPromptBlock {
    val blockContent =
        ClientPromptBlockContent(
            content.text,
            content.file,
            content.console,
            content.node,
            content.uploadFile?.let {
                // Only name, path and url are carried over, and a null upload stays null.
                ClientUploadFileBlockDetail(
                    it.fileName,
                    it.filePath,
                    it.url,
                )
            },
            content.page,
            content.pageElements?.elements,
            content.wfCanvasChange,
        )

    return ClientPromptBlock(
        type,
        blockContent,
    )
}
