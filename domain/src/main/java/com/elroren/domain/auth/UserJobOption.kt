/*
 * Pairs a job id with its name; both are required, with no defaults.
 */
package com.elroren.domain.auth

data class UserJobOption(
    val jobId: String,
    val jobName: String,
)
