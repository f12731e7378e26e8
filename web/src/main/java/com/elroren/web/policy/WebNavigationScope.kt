/*
 * Declares six bare constants, from AllowedOrigins to AnyHttpsWithScopedBridge, with no other
 * members.
 */
package com.elroren.web.policy

enum class WebNavigationScope {
    AllowedOrigins,
    AnyHttps,
    AnyHttpsOAuth,
    AnyHttpsPublicDocument,
    AnyHttpsBrowser,
    AnyHttpsWithScopedBridge,
}
