/*
 * Contract for storing one string, reading it back (possibly null) and erasing it.
 */
package com.elroren.runtime.stability

interface StabilityCrashJournal {
    fun write(value: String)
    fun read(): String?
    fun clear()
}
