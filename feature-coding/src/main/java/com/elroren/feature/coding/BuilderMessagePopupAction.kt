/*
 * Three popup choices offered for a message: Copy, Report and Regenerate.
 */
package com.elroren.feature.coding

enum class BuilderMessagePopupAction { Copy, Report, Regenerate }
