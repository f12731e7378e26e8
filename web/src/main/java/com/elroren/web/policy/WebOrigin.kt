package com.elroren.web.policy

data class WebOrigin(
    val scheme: String,
    val host: String,
    val port: Int,
) {
    override fun toString(): String =
        buildString {
            append(scheme).append("://").append(host)
            // The port is printed only when it differs from the scheme's default, so https on 443
            // prints no port and http on 8080 prints ":8080".
            if (port != scheme.defaultPort()) append(':').append(port)
        }
}
