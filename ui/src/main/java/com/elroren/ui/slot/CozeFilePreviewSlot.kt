/*
 * Suspending contract that presents a file preview request and returns a result or null.
 */
package com.elroren.ui.slot

interface CozeFilePreviewSlot {
    suspend fun present(request: CozeFilePreviewSlotRequest): CozeFilePreviewSlotResult?
}
