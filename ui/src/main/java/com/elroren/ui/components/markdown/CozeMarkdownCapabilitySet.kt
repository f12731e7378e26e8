/*
 * Holds a protocol version, profile, supported capabilities and limits as one value whose fields
 * all default, with shared defaults in the companion.
 */
package com.elroren.ui.components.markdown

data class CozeMarkdownCapabilitySet(
    val protocolVersion: CozeMarkdownProtocolVersion = CozeMarkdownProtocolVersion.CMP_1_0,
    val profile: CozeMarkdownProfile = CozeMarkdownProfile.CMP_1_0,
    val supported: Set<CozeMarkdownCapability> = BaselineSupported,
    val limits: CozeMarkdownCapabilityLimits = CozeMarkdownCapabilityLimits(),
) {
    /**
     * Plain set membership; limits play no part in the answer.
     */
    fun supports(capability: CozeMarkdownCapability): Boolean = capability in supported

    companion object {
        val BaselineSupported: Set<CozeMarkdownCapability> = setOf(
            CozeMarkdownCapability.SafeRawHtml,
            CozeMarkdownCapability.RemoteImage,
            CozeMarkdownCapability.FileResource,
            CozeMarkdownCapability.InternalLink,
            CozeMarkdownCapability.InlineMath,
            CozeMarkdownCapability.BlockMath,
        )

        /**
         * Must stay below BaselineSupported: companion fields initialize in order, and this
         * default call reads that set.
         */
        val Baseline = CozeMarkdownCapabilitySet()
    }
}
