/*
 * Lists the three states a preview server can report.
 */
package com.elroren.domain.coding

enum class CodingPreviewServerState {
    Loading,
    Ready,
    Error
}
