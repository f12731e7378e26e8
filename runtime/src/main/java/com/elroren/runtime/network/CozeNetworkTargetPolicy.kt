/*
 * Names three network target policies; the enum carries no data or behavior.
 */
package com.elroren.runtime.network

public enum class CozeNetworkTargetPolicy {
    DEFAULT,
    PUBLIC_HTTPS_SINGLE_HOP,
    DEVELOPMENT_HTTPS_PROXY_SINGLE_HOP,
}
