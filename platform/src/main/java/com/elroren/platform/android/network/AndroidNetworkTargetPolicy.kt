package com.elroren.platform.android.network

import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkPolicyException
import com.elroren.runtime.network.CozeNetworkTargetPolicy

import java.net.InetAddress
import java.net.UnknownHostException

internal class AndroidNetworkTargetPolicy(
    private val addressResolver: AndroidAddressResolver = AndroidAddressResolver { host ->
        InetAddress.getAllByName(host).toList()
    },
) {
    fun validateRequest(request: CozeHttpRequest) {
        // Only policies that require a public HTTPS target are checked here. Any other policy lets
        // the request through.
        if (!request.context.targetPolicy.requiresPublicHttpsTarget()) return

        val target = request.url.toSecureTargetUri()
        val addresses = try {
            addressResolver.resolve(requireNotNull(target.host))
        } catch (error: CozeNetworkPolicyException) {
            throw error
        } catch (e: Exception) {
            throw CozeNetworkPolicyException("Unable to resolve the request target")
        }
        // An empty result is rejected explicitly, because the any check below would pass on an
        // empty list.
        if (addresses.isEmpty()) {
            throw CozeNetworkPolicyException("The request target did not resolve to an address")
        }
        // Every resolved address must be public. A single non-public address rejects the request.
        if (addresses.any { !it.isPublicNetworkAddress() }) {
            throw CozeNetworkPolicyException("The request target resolves to a non-public address")
        }
    }

    @Throws(CozeNetworkPolicyException::class, UnknownHostException::class)
    fun validateResponse(request: CozeHttpRequest, response: AndroidNetworkResponse) {
        if (request.context.targetPolicy != CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP) return

        // A missing or blank remote IP skips the check. An IP that is present but not numeric is
        // rejected.
        val remoteIp = response.metrics?.remoteIp?.trim()?.takeIf { it.isNotEmpty() } ?: return
        val address = remoteIp.toNumericAddressOrNull()
            ?: throw CozeNetworkPolicyException("MelveRen reported an invalid remote address")
        if (!address.isPublicNetworkAddress()) {
            throw CozeNetworkPolicyException("MelveRen connected to a non-public address")
        }
    }
}
