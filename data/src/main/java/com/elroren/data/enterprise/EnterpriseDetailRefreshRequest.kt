/*
 * Token for one enterprise detail load; equality decides whether its result commits.
 */
package com.elroren.data.enterprise

internal data class EnterpriseDetailRefreshRequest(
    val generation: Long,
    val enterpriseId: String,
    val sequence: Long,
    val resetEpoch: Long,
)
