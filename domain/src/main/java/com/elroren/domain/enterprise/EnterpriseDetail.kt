/*
 * Holds enterprise people and seat totals plus a seat flag, all nullable.
 */
package com.elroren.domain.enterprise

data class EnterpriseDetail(
    val enterpriseId: String,
    val peopleTotalNumber: Long?,
    val seatTotalNumber: Long?,
    val hasSeat: Boolean?
)
