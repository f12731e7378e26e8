/*
 * Plan status and end time in seconds, both of which may be null.
 */
package com.elroren.domain.enterprise

data class EnterprisePlanSnapshot(
    val instanceStatus: EnterprisePlanInstanceStatus? = null,
    val endAtSeconds: Long? = null
)
