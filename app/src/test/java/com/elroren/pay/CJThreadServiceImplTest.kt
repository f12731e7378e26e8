/*
 * A task handed to removeIO or removeCPU on CJThreadServiceImpl must not run, so the counter stays
 * at zero.
 */
package com.elroren.pay

import org.junit.Assert.assertEquals
import org.junit.Test

class CJThreadServiceImplTest {
    @Test
    fun removingATaskDoesNotRunIt() {
        var runs = 0
        CJThreadServiceImpl().apply {
            removeIO { runs++ }
            removeCPU { runs++ }
        }
        assertEquals(0, runs)
    }
}
