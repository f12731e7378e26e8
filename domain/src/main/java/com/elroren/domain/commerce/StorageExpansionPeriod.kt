/*
 * Offers exactly two choices, Month and Year, and no other period.
 */
package com.elroren.domain.commerce

enum class StorageExpansionPeriod {
    Month,
    Year,
}
