/*
 * Clipboard access, where read returns content or null and write stores outgoing data.
 */
package com.elroren.inputarea

interface InputAreaClipboardTransport {
    fun read(): InputAreaClipboardContent?
    fun write(data: InputAreaClipboardWriteData)
}
