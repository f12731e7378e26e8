/*
 * Wraps a clipboard transport. Writes pass straight through, while reads fetch the raw content and
 * parse it into segments using the caller's definitions.
 */
package com.elroren.inputarea

class InputAreaSemanticClipboard(private val transport: InputAreaClipboardTransport) {
    fun write(data: InputSegmentsClipboardData) {
        transport.write(data)
    }

    fun read(definitions: List<InputAreaSegmentDefinition>): InputSegmentsClipboardPayload? {
        // An empty clipboard returns null before any parsing.
        val content = transport.read() ?: return null
        return readInputSegmentsClipboardPayload(
            serializedPayload = content.serializedPayload,
            html = content.html,
            definitions = definitions,
        )
    }
}
