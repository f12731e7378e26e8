/*
 * Holds a non-negative major.minor version pair, printed as text such as "1.0".
 */
package com.elroren.ui.components.markdown

data class CozeMarkdownProtocolVersion(
    val major: Int,
    val minor: Int,
) {
    /**
     * Negative parts, e.g. (1, -1), throw IllegalArgumentException during construction.
     */
    init {
        require(major >= 0)
        require(minor >= 0)
    }

    override fun toString(): String = "$major.$minor"

    companion object {
        val CMP_1_0 = CozeMarkdownProtocolVersion(major = 1, minor = 0)
    }
}
