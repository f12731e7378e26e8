/*
 * Declares the suspend operations for choosing where a conversation runs: listing online devices,
 * checking and enabling drive volume sync between a source and target environment, reading and
 * storing a session's environment, and reading or setting a device's full-access flag. Each
 * operation wraps its outcome in a Result.
 */
package com.elroren.domain.device

interface ConversationExecutionEnvironmentRepository {
    suspend fun listOnlineDevices(
        currentDeviceId: String? = null
    ): Result<List<ConversationExecutionDevice>>

    suspend fun listBridgeOnlineDevices(): Result<List<ConversationExecutionDevice>>

    suspend fun checkDriveVolumeSyncRequired(
        volumeId: String,
        source: ConversationExecutionEnvironment,
        target: ConversationExecutionEnvironment
    ): Result<Boolean>

    suspend fun enableDriveVolumeSync(
        volumeId: String,
        source: ConversationExecutionEnvironment,
        target: ConversationExecutionEnvironment
    ): Result<Boolean>

    suspend fun updateEnvironment(
        sessionId: String,
        environment: ConversationExecutionEnvironment
    ): Result<Unit>

    /**
     * The environment is nullable inside the Result, so a successful lookup can still report that
     * the session has none.
     */
    suspend fun getEnvironment(
        sessionId: String
    ): Result<ConversationExecutionEnvironment?>

    suspend fun getDeviceFullAccess(deviceId: String): Result<Boolean>

    suspend fun updateDeviceFullAccess(
        deviceId: String,
        enabled: Boolean
    ): Result<Unit>
}
