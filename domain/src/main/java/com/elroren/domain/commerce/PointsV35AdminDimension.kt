/*
 * Two dimensions for admin usage: by organization or by member.
 */
package com.elroren.domain.commerce

enum class PointsV35AdminDimension {
    Organization,
    Member,
}
