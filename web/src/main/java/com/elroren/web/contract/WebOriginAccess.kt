/*
 * Describes which web origins a page may reach: optionally the page's own entry origin, plus an
 * explicit origin set, with shorthand presets.
 */
package com.elroren.web.contract

data class WebOriginAccess(
    val includesEntryOrigin: Boolean = false,
    val additionalOrigins: Set<String> = emptySet(),
) {
    companion object {
        val none = WebOriginAccess()

        val entryOnly = WebOriginAccess(includesEntryOrigin = true)

        /**
         * Duplicate varargs collapse through toSet, so entryAnd("a", "a") yields one additional
         * origin.
         */
        fun entryAnd(vararg origins: String): WebOriginAccess =
            WebOriginAccess(includesEntryOrigin = true, additionalOrigins = origins.toSet())

        fun explicit(vararg origins: String): WebOriginAccess =
            WebOriginAccess(additionalOrigins = origins.toSet())
    }
}
