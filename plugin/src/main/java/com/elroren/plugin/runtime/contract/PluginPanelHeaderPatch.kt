/*
 * Describes a partial header change in which null fields are left out. Construction fails with
 * IllegalArgumentException unless the patch changes something and is unambiguous.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelHeaderPatch(
    val visible: Boolean? = null,
    val title: String? = null,
    val resetTitle: Boolean = false,
) {
    init {
        // An all-default patch, with visible and title null and resetTitle false, throws.
        require(visible != null || title != null || resetTitle) {
            "Panel Header patch must change visibility or title"
        }
        if (title != null) require(title.isNotBlank()) { "Panel Header title must not be blank" }
        // A title together with resetTitle is rejected, so at most one title change is requested.
        if (title != null) require(!resetTitle) { "Panel Header title patch is ambiguous" }
    }
}
