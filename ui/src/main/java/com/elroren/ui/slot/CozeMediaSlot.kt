/*
 * Suspending contract that presents a media request and returns a result or null.
 */
package com.elroren.ui.slot

interface CozeMediaSlot {
    suspend fun present(request: CozeMediaSlotRequest): CozeMediaSlotResult?
}
