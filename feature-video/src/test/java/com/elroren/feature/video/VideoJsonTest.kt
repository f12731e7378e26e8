/*
 * Checks that parseVideoJsonObjectOrNull keeps integer ids above 2^53 exact, where a double would
 * round them.
 */
package com.elroren.feature.video

import org.junit.Assert.assertEquals
import org.junit.Test

class VideoJsonTest {
    @Test
    fun a64BitIdAboveTwoToTheFiftyThirdIsReadExactly() {
        val json = parseVideoJsonObjectOrNull("""{"id": 9007199254740993}""")!!

        assertEquals(9007199254740993L, json.longValue("id"))
    }
}
