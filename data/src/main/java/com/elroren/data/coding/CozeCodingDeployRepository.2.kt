package com.elroren.data.coding

import com.elroren.api.deploy_api.CommonDeployConnectorConfig
import com.elroren.api.deploy_api.CommonDeployDeployConfig
import com.elroren.api.deploy_api.CommonDeployDeployConfigRange
import com.elroren.api.deploy_api.CommonDeployInt32Range
import com.elroren.api.deploy_api.PublicDeployCreateDeployHistoryData
import com.elroren.api.deploy_api.PublicDeployCreateDeployHistoryRequest
import com.elroren.api.permission_api.OpenapiCredProvider
import com.elroren.api.permission_api.OpenapiEncryptSecret
import com.elroren.api.permission_api.OpenapiEncryptSecretKeyType
import com.elroren.api.permission_api.OpenapiSecret
import com.elroren.api.permission_api.OpenapiSecretKeyType
import com.elroren.domain.coding.CodingDeployCreationResult
import com.elroren.domain.coding.CodingDeployIntRange
import com.elroren.domain.coding.CodingDeployMethod
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingDeployResourceRange

import java.util.concurrent.CancellationException

private const val MilliCpuPerCore = 1000.0
private const val MillisPerMinute = 60_000L
private const val MinutesPerHour = 60
private const val HoursPerDay = 24
private const val DaysInCommonYear = 365
private const val DaysInLeapYear = 366
private const val EpochYear = 1970
private const val DefaultDeployInstanceMin = 1
private const val DefaultDeployInstanceMax = 100
private const val DefaultDeployConcurrencyMin = 1
private const val DefaultDeployConcurrencyMax = 1000

fun buildCreateDeployRequest(
    projectId: String,
    commitHash: String?,
    deployConfig: CodingDeployResourceConfig,
    connectorIds: List<String>,
    sealedSecrets: String,
    deployMethod: CodingDeployMethod = CodingDeployMethod.Lite,
    computerId: String? = null,
): PublicDeployCreateDeployHistoryRequest {
    // A null or blank hash throws IllegalStateException before any request is built.
    val selectedCommitHash = commitHash?.takeIf { it.isNotBlank() }
        ?: error("请选择部署版本")
    check(deployMethod != CodingDeployMethod.Cloud) {
        "当前部署接口暂不支持云电脑部署"
    }
    val deployConnectorConfigs =
        connectorIds.filter(String::isNotBlank).distinct().map { connectorId ->
            CommonDeployConnectorConfig(id = connectorId)
        }.ifEmpty { null }
    val publicDeployConfig = CommonDeployDeployConfig(
            cpu = deployConfig.cpu,
            memory = deployConfig.memoryMb,
            maxInstance = deployConfig.maxInstance,
            maxConcurrency = deployConfig.maxConcurrency,
        )
    return PublicDeployCreateDeployHistoryRequest(
        projectId = projectId,
        commitHash = selectedCommitHash,
        connectorConfig = deployConnectorConfigs,
        deployConfig = publicDeployConfig,
        sealedSecrets = sealedSecrets,
    )
}

internal fun mergeCredentialProviders(
    devProviders: List<OpenapiCredProvider>,
    prodProviders: List<OpenapiCredProvider>,
): List<OpenapiCredProvider> {
    val devNames = devProviders.mapTo(mutableSetOf()) { it.name }
    // Dev entries come first and win on a name clash. Prod entries are added only when their name
    // is not already present.
    return devProviders + prodProviders.filter { provider -> provider.name !in devNames }
}

internal fun mergeProjectSecrets(
    devSecrets: List<OpenapiSecret>,
    prodSecrets: List<OpenapiSecret>,
): List<OpenapiSecret> {
    val devSecretIds = devSecrets.mapTo(mutableSetOf()) { it.secretId }
    // Same rule as the providers, keyed by secretId.
    return devSecrets + prodSecrets.filter { secret -> secret.secretId !in devSecretIds }
}

internal fun OpenapiSecret.toEncryptSecret(): OpenapiEncryptSecret =
    OpenapiEncryptSecret(
        secretId = secretId.orEmpty(),
        secretKey = secretKey.orEmpty(),
        secretVal = secretVal.orEmpty(),
        secretType = if (secretType == OpenapiSecretKeyType.Consumer) {
            OpenapiEncryptSecretKeyType.Consumer3
        } else {
            OpenapiEncryptSecretKeyType.UserCustom2
        },
    )

/**
 * Coroutine cancellation is rethrown rather than wrapped, so a cancelled caller stops instead of
 * receiving a failure Result; every other throwable becomes Result.failure.
 */
internal suspend fun <T> resultPreservingCancellation(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

fun mapDeployResourceRange(configRange: CommonDeployDeployConfigRange?): CodingDeployResourceRange =
    CodingDeployResourceRange(
        maxInstance = configRange?.maxInstance.toDomainRange(
            defaultMin = DefaultDeployInstanceMin,
            defaultMax = DefaultDeployInstanceMax,
        ),
        maxConcurrency = configRange?.maxConcurrency.toDomainRange(
            defaultMin = DefaultDeployConcurrencyMin,
            defaultMax = DefaultDeployConcurrencyMax,
        ),
    )

private fun CommonDeployInt32Range?.toDomainRange(
    defaultMin: Int,
    defaultMax: Int,
): CodingDeployIntRange {
    // Missing or non-positive bounds fall back to the defaults independently. If min exceeds max,
    // both defaults are used. Example: min 200 with max 100 gives the instance range 1..100.
    val min = this?.min?.toInt()?.takeIf { it > 0 } ?: defaultMin
    val max = this?.max?.toInt()?.takeIf { it > 0 } ?: defaultMax
    return if (min <= max) CodingDeployIntRange(min, max) else CodingDeployIntRange(defaultMin, defaultMax)
}

fun PublicDeployCreateDeployHistoryData?.toCreationResult(): CodingDeployCreationResult {
    // A blank or "0" id counts as absent. A new record id takes precedence over the previous
    // record id. With neither present, this throws.
    this?.deployHistoryId?.takeIf { id -> id.isNotBlank() && id != "0" }?.let { createdId ->
        return CodingDeployCreationResult.Created(createdId)
    }
    this?.prevDeployHistoryId?.takeIf { id -> id.isNotBlank() && id != "0" }?.let { runningId ->
        return CodingDeployCreationResult.AlreadyRunning(runningId)
    }
    error("部署任务创建成功但缺少部署记录")
}

internal fun formatUtcDeployTime(value: String?): String {
    val rawTime = value?.toLongOrNull() ?: return "--"
    // Values of up to 10 digits are taken as seconds, longer ones as milliseconds.
    val millis = if (rawTime.toString().length <= 10) rawTime * 1000 else rawTime
    // Arithmetic is plain UTC with seconds dropped. Example: "86400" has 5 digits, so it is
    // 86,400,000 ms, which is day 1 and formats as 1970/01/02 00:00.
    var minuteCursor = millis / MillisPerMinute
    val minute = (minuteCursor % MinutesPerHour).toInt()
    minuteCursor /= MinutesPerHour
    val hour = (minuteCursor % HoursPerDay).toInt()
    var dayCursor = minuteCursor / HoursPerDay
    // Whole years are subtracted from 1970 onward until the remaining day count fits inside the
    // current year.
    var year = EpochYear
    while (true) {
        val daysInYear = if (year.isLeapYear()) DaysInLeapYear.toLong() else DaysInCommonYear.toLong()
        if (dayCursor < daysInYear) break
        dayCursor -= daysInYear
        year++
    }
    var month = 1
    while (true) {
        val daysInMonth = daysInMonth(year, month).toLong()
        if (dayCursor < daysInMonth) break
        dayCursor -= daysInMonth
        month++
    }
    val day = dayCursor + 1
    return "$year/${month.pad2()}/${day.pad2()} ${hour.pad2()}:${minute.pad2()}"
}

private fun Int.isLeapYear(): Boolean =
    this % 4 == 0 && (this % 100 != 0 || this % 400 == 0)

private fun daysInMonth(year: Int, month: Int): Int =
    when (month) {
        1, 3, 5, 7, 8, 10, 12 -> 31
        4, 6, 9, 11 -> 30
        2 -> if (year.isLeapYear()) 29 else 28
        else -> error("Invalid month: $month")
    }

private fun Long.pad2(): String = if (this < 10) "0$this" else "$this"

private fun Int.pad2(): String = if (this < 10) "0$this" else "$this"
