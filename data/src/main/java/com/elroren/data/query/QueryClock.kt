/*
 * Supplies elapsed time so query freshness and collection timing can be tested.
 */
package com.elroren.data.query

import kotlin.time.Duration

internal interface QueryClock {
    fun elapsed(): Duration
}
