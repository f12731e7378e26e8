/*
 * Turns a list of messages into clipboard content in both a structured and a plain-text form.
 * buildChatContentFromMessages walks the messages in order. Query, retry and edit messages
 * contribute their prompt blocks through the prompt converters. Answer, thinking and follow-up
 * messages contribute text, and any other type contributes nothing. copyMessages builds that
 * content and passes both forms, with an optional isolation key, to setClipboardData.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPromptBlock

fun buildChatContentFromMessages(messages: List<MessageLike>): MessageCopyContent {
    val chatContent = mutableListOf<ChatContentTypes>()
    val plainTextParts = mutableListOf<String>()

    messages.forEach { message ->
        if (isUserMessageType(message.type)) {
            val prompt = prompt(message)
            chatContent += promptContentToChatContent(prompt)
            plainTextParts += promptBlockToPlainText(prompt)
        } else {
            val text = plainText(message)
            // Empty text, such as a null answer or an unknown type, adds nothing to either form.
            if (text.isNotEmpty()) {
                val lastChatContent = chatContent.lastOrNull()
                // If the last entry has type "text", even one added from a prompt, the text is
                // appended after a newline; for example, answer "A" then thinking "B" give one
                // entry "A\nB".
                if (lastChatContent?.type == "text") {
                    val lastChatIndex = chatContent.lastIndex
                    chatContent[lastChatIndex] = lastChatContent.copy(
                        content = lastChatContent.content.copy(
                            text = ((lastChatContent.content.text ?: "") + "\n" + text),
                        ),
                    )
                } else {
                    chatContent += ChatContentTypes(
                        type = "text",
                        content = ChatContentValue(text = text),
                    )
                }
                // Plain text gets its own part either way, and the final newline join gives the
                // same "A\nB".
                plainTextParts += text
            }
        }
    }

    return MessageCopyContent(
        chatContent = chatContent,
        plainText = plainTextParts.joinToString("\n"),
    )
}

fun copyMessages(
    messages: List<MessageLike>,
    clipboard: InputAreaClipboardTransport,
    clipboardIsolationKey: String? = null,
): Boolean {
    val messageContent = buildChatContentFromMessages(messages)
    setClipboardData(
        clipboard,
        messageContent.chatContent,
        clipboardIsolationKey,
        messageContent.plainText,
    )
    // The result is always true, since nothing from setClipboardData is inspected.
    return true
}

private fun isUserMessageType(type: String): Boolean {
    return type == "query" || type == "retry" || type == "edit"
}

private fun prompt(message: MessageLike): List<ClientPromptBlock> {
    // A missing prompt or a type outside the three user kinds gives an empty block list.
    return when (message.type) {
        "query" -> message.content.query?.prompt
        "retry" -> message.content.retry?.prompt
        "edit" -> message.content.edit?.prompt
        else -> null
    }.orEmpty()
}

private fun plainText(message: MessageLike): String {
    // Each follow-up item becomes one line, and a missing list gives an empty string.
    return when (message.type) {
        "answer" -> message.content.answer.orEmpty()
        "thinking" -> message.content.thinking.orEmpty()
        "follow_up" -> message.content.followUp?.followUpList.orEmpty()
            .joinToString("\n") { it.content }
        else -> ""
    }
}
