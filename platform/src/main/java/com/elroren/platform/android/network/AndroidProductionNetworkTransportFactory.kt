/*
 * A functional interface, so a lambda can implement create to supply a transport.
 */
package com.elroren.platform.android.network

fun interface AndroidProductionNetworkTransportFactory {
    fun create(): AndroidProductionNetworkTransport
}
