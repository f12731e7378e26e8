/*
 * Abstracts a clipboard sink that stores string values keyed by MIME type.
 */
package com.elroren.inputarea

interface InputSegmentsClipboardDataTransfer {
    fun setData(mimeType: String, value: String)
}
