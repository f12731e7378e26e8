/*
 * Billing modes for listening: free, points, blocked or unknown.
 */
package com.elroren.domain.listening

enum class ListeningBillingMode {
    Free,
    Points,
    Blocked,
    Unknown
}
