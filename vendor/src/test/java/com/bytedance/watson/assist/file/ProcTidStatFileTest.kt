/*
 * Feeds a fake thread stat line whose name holds spaces and parentheses, and checks the parsed
 * fields. The reader is pointed at a temp file through mPath, and refresh(0x01) returns the parsed
 * ThreadStatInfo.
 */
package com.bytedance.watson.assist.file

import com.bytedance.watson.assist.core.cpu.ThreadStatInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class ProcTidStatFileTest {
    @Test
    fun aThreadNameHoldingParenthesesKeepsItsFieldsInPlace() {
        // After the name: state S, then field k + 3 holds k (utime 11, stime 12, minflt 7, policy 38).
        val stat = File.createTempFile("stat", null).apply {
            deleteOnExit()
            // Fields after the state are 1 to 49 in order, so each value shows its position.
            writeText("42 (w(1) x) S " + (1..49).joinToString(" ") + "\n")
        }
        val file = object : ProcTidStatFile(42) {
            // A subclass init runs after the superclass constructor, so this path replaces the one
            // the constructor set.
            init { mPath = stat.path }
        }

        val info = file.refresh(0x01) as ThreadStatInfo

        assertEquals("w(1) x", info.processName)
        assertEquals("S", info.state)
        // 230 is ten times the sum of utime 11 and stime 12.
        assertEquals(230L, info.cpuTime)
        assertEquals(7L, info.minFlt)
        assertEquals(38, info.policy)
    }
}
