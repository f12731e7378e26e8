/*
 * Functional interface with only cancel, so a lambda can implement it.
 */
package com.elroren.launcher

fun interface IosHostNetworkCall {
    fun cancel()
}
