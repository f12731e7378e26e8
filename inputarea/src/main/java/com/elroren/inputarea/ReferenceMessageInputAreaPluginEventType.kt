package com.elroren.inputarea

/**
 * Event names emitted by [ReferenceMessageInputAreaPlugin].
 */
object ReferenceMessageInputAreaPluginEventType {
    /**
     * Emitted only through apply; reset and dispose clear silently.
     */
    const val Change: String = "plugin.reference-message.change"
}
