/*
 * String identifiers for the material library's open and confirm events.
 */
package com.elroren.inputarea

object MaterialLibraryPluginEventType {
    const val Open = "material-library.open"
    const val Confirm = "material-library.confirm"
}
