/*
 * Two kinds of refresh work: waiting some milliseconds, or fetching for one account id.
 */
package com.elroren.launcher

internal sealed interface RefreshWork {
    data class Wait(val delayMillis: Long) : RefreshWork
    data class Fetch(val accountId: String) : RefreshWork
}
