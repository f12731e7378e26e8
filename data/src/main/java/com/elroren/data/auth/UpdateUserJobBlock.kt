/*
 * Passes the job id straight to authRepository and returns its Result unchanged.
 */
package com.elroren.data.auth

internal suspend fun LoginRepository.updateUserJobBlock(jobId: String): Result<Unit> {
    return authRepository.updateUserJob(jobId)
}
