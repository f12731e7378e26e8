/*
 * Lists the two scopes a usage query can cover: personal or enterprise.
 */
package com.elroren.domain.commerce

enum class PointsV35UsageScope {
    Personal,
    Enterprise,
}
