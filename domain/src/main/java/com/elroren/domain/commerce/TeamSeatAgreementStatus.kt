/*
 * Gives the three seat agreement states: Pending, Active and Failed.
 */
package com.elroren.domain.commerce

enum class TeamSeatAgreementStatus {
    Pending,
    Active,
    Failed,
}
