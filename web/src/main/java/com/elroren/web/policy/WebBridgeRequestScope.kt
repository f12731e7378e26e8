/*
 * Declares two bare constants, AllowedOrigins and AnyPublicHttps, with no fields or methods.
 */
package com.elroren.web.policy

enum class WebBridgeRequestScope {
    AllowedOrigins,
    AnyPublicHttps,
}
