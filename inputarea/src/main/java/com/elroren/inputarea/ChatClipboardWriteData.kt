package com.elroren.inputarea

/**
 * 剪贴板写入数据
 */
internal data class ChatClipboardWriteData(
    override val plainText: String,
    override val serializedPayload: String,
    override val mimeType: String = "application/x-chat-input",
    override val html: String = ""
) : InputAreaClipboardWriteData
