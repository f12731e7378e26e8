/*
 * Enumerates four fixed cases for classifying an external app route's support.
 */
package com.elroren.experience

enum class ExternalAppRouteSupport {
    NOT_OWNED,
    SUPPORTED_BOTH,
    IONIC_ONLY,
    UNSUPPORTED
}
