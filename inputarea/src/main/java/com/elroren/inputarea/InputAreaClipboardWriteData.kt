/*
 * Outgoing clipboard data, where every format is non-null, unlike read content.
 */
package com.elroren.inputarea

interface InputAreaClipboardWriteData {
    val mimeType: String
    val plainText: String
    val serializedPayload: String
    val html: String
}
