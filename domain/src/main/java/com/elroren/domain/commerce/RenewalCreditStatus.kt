/*
 * The states of a renewal credit, held in RenewalCreditInfo.status.
 */
package com.elroren.domain.commerce

enum class RenewalCreditStatus {
    Unknown,
    Pending,
    Credited,
}
