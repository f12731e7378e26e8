/*
 * Holds chat content as optional fields, one per kind: text, file, console, node, uploaded file,
 * page, page elements or canvas change.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientConsoleBlockDetail
import com.elroren.api.build_agent_api.ClientFileBlockDetail
import com.elroren.api.build_agent_api.ClientNodeBlockDetail
import com.elroren.api.build_agent_api.ClientPageBlockDetail
import com.elroren.api.build_agent_api.ClientWFCanvasChangeInfo

/**
 * Every field defaults to null, so a caller passes only the fields it has.
 */
data class ChatContentValue(
    val text: String? = null,
    val file: ClientFileBlockDetail? = null,
    val console: ClientConsoleBlockDetail? = null,
    val node: ClientNodeBlockDetail? = null,
    val uploadFile: ChatUploadFileValue? = null,
    val page: ClientPageBlockDetail? = null,
    val pageElements: ChatPageElementsValue? = null,
    val wfCanvasChange: ClientWFCanvasChangeInfo? = null
)
