/*
 * Holds one callback and invokes it each time run() is called.
 */
package com.elroren.feature.video

class NoBrandGateNotifier(
    private val onNoBrandExportGateShown: () -> Unit
) {
    fun run() {
        onNoBrandExportGateShown()
    }
}
