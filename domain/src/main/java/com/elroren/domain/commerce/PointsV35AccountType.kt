/*
 * Two points account kinds, personal or organization, held by PointsV35AccountContext.accountType.
 */
package com.elroren.domain.commerce

enum class PointsV35AccountType {
    Personal,
    Organization
}
