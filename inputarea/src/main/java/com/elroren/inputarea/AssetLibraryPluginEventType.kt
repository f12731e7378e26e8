/*
 * Event and action ids shared by the asset library plugin.
 */
package com.elroren.inputarea

object AssetLibraryPluginEventType {
    const val Open: String = "asset-library.open"
    const val Confirm: String = "asset-library.confirm"
}
