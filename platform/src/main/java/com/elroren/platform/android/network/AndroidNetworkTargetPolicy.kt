/*
 * Keeps requests under a public-HTTPS policy to public addresses only. Before sending,
 * validateRequest checks the URL's shape, resolves the host and rejects any non-public result.
 * After connecting, validateResponse rechecks the remote IP reported in the response metrics.
 * Every failure is a CozeNetworkPolicyException. The top-level helpers classify addresses by their
 * leading bytes and strictly parse endpoint strings: IPv4, IPv6, bracketed forms and optional
 * ports.
 */
package com.elroren.platform.android.network

import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkPolicyException
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import java.net.InetAddress
import java.net.URI
import java.net.UnknownHostException

internal class AndroidNetworkTargetPolicy(
    private val addressResolver: AndroidAddressResolver = AndroidAddressResolver { host ->
        InetAddress.getAllByName(host).toList()
    },
) {
    fun validateRequest(request: CozeHttpRequest) {
        // Only the two policies accepted by requiresPublicHttpsTarget are checked; any other
        // policy skips both the URL check and the DNS check.
        if (!request.context.targetPolicy.requiresPublicHttpsTarget()) return

        val target = request.url.toSecureTargetUri()
        // A policy exception from the resolver is rethrown unchanged; any other failure, including
        // UnknownHostException, gets a generic message instead.
        val addresses = try {
            addressResolver.resolve(requireNotNull(target.host))
        } catch (error: CozeNetworkPolicyException) {
            throw error
        } catch (e: Exception) {
            throw CozeNetworkPolicyException("Unable to resolve the request target")
        }
        if (addresses.isEmpty()) {
            throw CozeNetworkPolicyException("The request target did not resolve to an address")
        }
        if (addresses.any { !it.isPublicNetworkAddress() }) {
            throw CozeNetworkPolicyException("The request target resolves to a non-public address")
        }
    }

    @Throws(CozeNetworkPolicyException::class, UnknownHostException::class)
    fun validateResponse(request: CozeHttpRequest, response: AndroidNetworkResponse) {
        // Only PUBLIC_HTTPS_SINGLE_HOP runs this check. A missing or blank remoteIp returns
        // without checking, while a present value that does not parse as a numeric address is
        // rejected.
        if (request.context.targetPolicy != CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP) return

        val remoteIp = response.metrics?.remoteIp?.trim()?.takeIf { it.isNotEmpty() } ?: return
        val address = remoteIp.toNumericAddressOrNull()
            ?: throw CozeNetworkPolicyException("MelveRen reported an invalid remote address")
        if (!address.isPublicNetworkAddress()) {
            throw CozeNetworkPolicyException("MelveRen connected to a non-public address")
        }
    }
}

private const val IPV4_BYTE_COUNT = 4

private const val IPV6_BYTE_COUNT = 16

private const val IPV6_GROUP_COUNT = 8

internal fun CozeNetworkTargetPolicy.requiresPublicHttpsTarget(): Boolean {
    return this == CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP ||
        this == CozeNetworkTargetPolicy.DEVELOPMENT_HTTPS_PROXY_SINGLE_HOP
}

/**
 * Rejects non-https schemes (in any case), missing hosts, user info, fragments, hosts containing
 * '%' (IPv6 zone IDs), and port 0 or any port above 65535. A port of -1 means none was given and
 * is allowed.
 */
internal fun String.toSecureTargetUri(): URI {
    val uri =
        try {
            URI(this)
        } catch (_: Exception) {
            throw CozeNetworkPolicyException("The request target is not a valid URL")
        }
    if (!uri.scheme.equals("https", ignoreCase = true)) {
        throw CozeNetworkPolicyException("The request target must use HTTPS")
    }
    val host = uri.host
    if (host.isNullOrBlank() || uri.rawUserInfo != null || uri.rawFragment != null) {
        throw CozeNetworkPolicyException("The request target is not a valid HTTPS URL")
    }
    val port = uri.port
    if (host.contains('%') || port < -1 || port == 0 || port > 65535) {
        throw CozeNetworkPolicyException("The request target has an invalid host or port")
    }
    return uri
}

/**
 * Checks the platform's address categories first, then the raw bytes. An address that is neither 4
 * nor 16 bytes long counts as non-public.
 */
fun InetAddress.isPublicNetworkAddress(): Boolean {
    if (isAnyLocalAddress ||
        isLoopbackAddress ||
        isLinkLocalAddress ||
        isSiteLocalAddress ||
        isMulticastAddress
    ) {
        return false
    }
    val bytes = address
    return when (bytes.size) {
        IPV4_BYTE_COUNT -> bytes.isPublicIpv4Address()
        IPV6_BYTE_COUNT -> bytes.isPublicIpv6Address()
        else -> false
    }
}

// Rejects private, shared, reserved, documentation and multicast IPv4 ranges.
private fun ByteArray.isPublicIpv4Address(): Boolean {
    val first = this[0].unsignedInt()
    val second = this[1].unsignedInt()
    val third = this[2].unsignedInt()
    return !(
        first == 0 ||
            first == 10 ||
            (first == 100 && second in 64..127) ||
            first == 127 ||
            (first == 169 && second == 254) ||
            (first == 172 && second in 16..31) ||
            (first == 192 && second == 0 && third == 0) ||
            (first == 192 && second == 0 && third == 2) ||
            (first == 192 && second == 88 && third == 99) ||
            (first == 192 && second == 168) ||
            (first == 198 && second in 18..19) ||
            (first == 198 && second == 51 && third == 100) ||
            (first == 203 && second == 0 && third == 113) ||
            first >= 224
    )
}

// Rejects unique-local, link-local, multicast, discard, documentation and other special IPv6 ranges.
private fun ByteArray.isPublicIpv6Address(): Boolean {
    // Only the first four bytes are compared. For example, fd12:: has first byte 0xfd, and 0xfd
    // and 0xfe gives 0xfc, so it is rejected; fe80:: is rejected because 0x80 and 0xc0 gives 0x80.
    val first = this[0].unsignedInt()
    val second = this[1].unsignedInt()
    val third = this[2].unsignedInt()
    val fourth = this[3].unsignedInt()
    return !(
        (first and 0xfe) == 0xfc || (first == 0xfe && (second and 0xc0) == 0x80) ||
            first == 0xff ||
            (first == 0x01 && second == 0 && third == 0 && fourth == 0) ||
            (first == 0x20 && second == 0x01 && third == 0x00 && fourth == 0x02) ||
            (first == 0x20 && second == 0x01 && third == 0x0d && fourth == 0xb8) ||
            (first == 0x20 && second == 0x01 && third == 0x00 && (fourth and 0xf0) == 0x10) ||
            (first == 0x20 && second == 0x01 && third == 0x00 && (fourth and 0xf0) == 0x20) ||
            (first == 0x3f && second == 0xff && (third and 0xf0) == 0) ||
            first == 0x5f
    )
}

internal fun String.toNumericAddressOrNull(): InetAddress? {
    // Brackets or an IPv4 port are stripped first. If the rest is not a valid address, the last
    // colon is tried as a port separator, e.g. 1:2:3:4:5:6:7:8:443 gives 1:2:3:4:5:6:7:8.
    val host = numericHostFromEndpointOrNull() ?: return null
    return host.toStrictNumericAddressOrNull() ?: host.unbracketedIpv6HostWithPortOrNull()?.toStrictNumericAddressOrNull()
}

private fun String.toStrictNumericAddressOrNull(): InetAddress? {
    // Strings with '%' or with characters other than hex digits, colons and dots never reach
    // getByName, and its failures become null. A string with no colon that fails strict IPv4
    // parsing returns null.
    if (isEmpty() || contains('%')) {
        return null
    }
    toStrictIpv4BytesOrNull()?.let { return InetAddress.getByAddress(it) }
    if (!contains(':')) {
        return null
    }
    val hasInvalidCharacter =
        any { character ->
            !character.isDigit() &&
                character.lowercaseChar() !in 'a'..'f' &&
                character != ':' &&
                character != '.'
        }
    if (hasInvalidCharacter) {
        return null
    }
    return runCatching { InetAddress.getByName(this) }.getOrNull()
}

// Splits an IPv6 literal written without brackets but followed by a ":port" suffix.
private fun String.unbracketedIpv6HostWithPortOrNull(): String? {
    if (startsWith('[')) {
        return null
    }
    val colonCount = count { it == ':' }
    // A full eight-group IPv6 address has seven colons, so eight or more suggests a port. The part
    // before the last colon must still parse to a 16-byte address.
    if (colonCount < IPV6_GROUP_COUNT) {
        return null
    }
    val portSeparator = lastIndexOf(':')
    val port = substring(portSeparator)
    if (!port.isValidPortSuffix()) {
        return null
    }
    val host = substring(0, portSeparator)
    return host.takeIf { it.toStrictNumericAddressOrNull()?.address?.size == IPV6_BYTE_COUNT }
}

private fun String.numericHostFromEndpointOrNull(): String? {
    // Bracketed form: [::1]:8443 gives ::1, while empty brackets or a bad suffix give null.
    if (startsWith('[')) {
        val closingBracket = indexOf(']')
        if (closingBracket <= 1) {
            return null
        }
        val suffix = substring(closingBracket + 1)
        if (suffix.isNotEmpty() && !suffix.isValidPortSuffix()) {
            return null
        }
        return substring(1, closingBracket)
    }

    val colonCount = count { it == ':' }
    if (colonCount == 1 && contains('.')) {
        val portSeparator = lastIndexOf(':')
        val port = substring(portSeparator)
        if (!port.isValidPortSuffix()) {
            return null
        }
        return substring(0, portSeparator)
    }
    return this
}

/**
 * The digit check rejects signs that toIntOrNull would accept, and toIntOrNull returns null for
 * digit strings too large for Int.
 */
private fun String.isValidPortSuffix(): Boolean {
    if (!startsWith(':')) {
        return false
    }
    val digits = drop(1)
    if (digits.isEmpty()) {
        return false
    }
    val hasInvalidDigit = digits.any { character -> !character.isDigit() }
    if (hasInvalidDigit) {
        return false
    }
    val port = digits.toIntOrNull() ?: return false
    return port in 1..65535
}

private fun String.toStrictIpv4BytesOrNull(): ByteArray? {
    val parts = split('.')
    if (parts.size != IPV4_BYTE_COUNT) {
        return null
    }
    val octets =
        parts.map { part ->
            if (part.isEmpty() || part.length > 3) {
                return null
            }
            val hasInvalidDigit = part.any { character -> !character.isDigit() }
            if (hasInvalidDigit) {
                return null
            }
            val octet = part.toIntOrNull() ?: return null
            octet.takeIf { it in 0..255 } ?: return null
        }
    return ByteArray(octets.size) { index -> octets[index].toByte() }
}

/**
 * Masks the sign so that byte 0xC0 reads as 192 rather than -64.
 */
private fun Byte.unsignedInt(): Int = toInt() and 0xff
