/*
 * Turns a host name into its list of addresses and signals an unresolvable host with
 * UnknownHostException.
 */
package com.elroren.platform.android.network

import java.net.InetAddress
import java.net.UnknownHostException

fun interface AndroidAddressResolver {
    @Throws(UnknownHostException::class)
    fun resolve(host: String): List<InetAddress>
}
