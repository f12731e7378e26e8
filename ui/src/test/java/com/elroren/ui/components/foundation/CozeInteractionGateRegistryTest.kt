/*
 * Checks that the registry counts holds, not labels: two acquires with one label keep it blocked
 * until both are released.
 */
package com.elroren.ui.components.foundation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The interaction gate that open panels and overlays hold. */
class CozeInteractionGateRegistryTest {

    @Test
    fun twoPanelsWithTheSameLabelKeepTheGateUntilBothClose() {
        val first = CozeInteractionGateRegistry.acquire("basic-panel")
        val second = CozeInteractionGateRegistry.acquire("basic-panel")
        // Releasing one handle must not clear the other's hold.
        first.release()
        assertTrue(CozeInteractionGateRegistry.isBlocked())
        second.release()
        assertFalse(CozeInteractionGateRegistry.isBlocked())
    }
}
