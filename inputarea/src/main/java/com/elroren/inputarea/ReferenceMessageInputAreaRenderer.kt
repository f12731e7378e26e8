package com.elroren.inputarea

/**
 * Slot keys registered by [ReferenceMessageInputAreaPlugin].
 */
object ReferenceMessageInputAreaRenderer {
    /**
     * Rendered before the composer with order 10.
     */
    const val Card: String = "reference-message.card"
}
