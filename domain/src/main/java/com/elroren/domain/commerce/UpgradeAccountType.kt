/*
 * Enumerates four account types, Unknown among them, each without fields.
 */
package com.elroren.domain.commerce

enum class UpgradeAccountType {
    Personal,
    CozeTeam,
    Enterprise,
    Unknown,
}
