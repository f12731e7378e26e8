/*
 * Keeps Compose-observable state for the device-creation preflight and loads one preflight each
 * for Mobile and Computer whenever the repository, purpose or account generation changes.
 * replaceRepository records the new source, bumps both slot generations, marks both slots loading,
 * cancels old jobs and starts one request per kind through launchRequest. A request writes its
 * slot only if the source, account generation, registered job and slot generation all still match,
 * so late results are discarded. selectKind changes only the selection.
 */
package com.elroren.feature.device

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.device.DeviceCreatePreflight
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DevicePurpose
import com.elroren.domain.device.DeviceRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive

class DeviceCreatePreflightState(
    private val scope: CoroutineScope,
    initialKind: DeviceKind = DeviceKind.Mobile,
) {
    var value by mutableStateOf(DeviceCreatePreflightUiState(selectedKind = initialKind))
        private set

    /**
     * Starting as null and Long.MIN_VALUE means the first replaceRepository call never matches and
     * always loads.
     */
    private var repositoryIdentity: Any? = null
    private var repositoryPurpose = DevicePurpose.Unknown
    private var repositoryAccountGeneration = Long.MIN_VALUE
    /**
     * Current job per kind; a finished job removes itself only if no newer job replaced it.
     */
    private val requestJobs = mutableMapOf<DeviceKind, Job>()

    fun replaceRepository(
        repository: DeviceRepository,
        purpose: DevicePurpose,
        accountGeneration: Long,
    ) {
        replaceRepository(repository, purpose, accountGeneration) { kind ->
            repository.getDeviceCreatePreflight(kind, purpose)
        }
    }

    internal fun replaceRepository(
        repository: Any,
        purpose: DevicePurpose = DevicePurpose.Unknown,
        accountGeneration: Long = 0,
        loadPreflight: suspend (DeviceKind) -> Result<DeviceCreatePreflight>,
    ) {
        // The repository is compared by identity, so an equal but distinct instance still reloads,
        // while an exact repeat leaves in-flight loads running.
        if (
            repositoryIdentity === repository &&
            repositoryPurpose == purpose &&
            repositoryAccountGeneration == accountGeneration
        ) {
            return
        }
        repositoryIdentity = repository
        repositoryPurpose = purpose
        repositoryAccountGeneration = accountGeneration
        // Jobs are snapshotted and the map cleared before cancelling, so neither their completion
        // handlers nor their late results match anything afterwards.
        val previousJobs = requestJobs.values.toList()
        requestJobs.clear()
        // Bumping a generation, say from 3 to 4, makes any result still tagged 3 fail the check in
        // launchRequest.
        val nextMobileGeneration = (value.mobile.generation + 1).toLong()
        val nextComputerGeneration = (value.computer.generation + 1).toLong()
        value = value.copy(
            mobile = DeviceCreatePreflightSlot(
                generation = nextMobileGeneration,
                loading = true,
            ),
            computer = DeviceCreatePreflightSlot(
                generation = nextComputerGeneration,
                loading = true,
            ),
        )
        // Cancelling only after the state reset means a cancelled job cannot overwrite the new
        // loading slots.
        previousJobs.forEach { it.cancel() }
        launchRequest(
            repository = repository,
            accountGeneration = accountGeneration,
            kind = DeviceKind.Mobile,
            generation = nextMobileGeneration,
            loadPreflight = loadPreflight,
        )
        launchRequest(
            repository = repository,
            accountGeneration = accountGeneration,
            kind = DeviceKind.Computer,
            generation = nextComputerGeneration,
            loadPreflight = loadPreflight,
        )
    }

    /**
     * Starts no load.
     */
    fun selectKind(kind: DeviceKind) {
        value = value.copy(selectedKind = kind)
    }

    private fun launchRequest(
        repository: Any,
        accountGeneration: Long,
        kind: DeviceKind,
        generation: Long,
        loadPreflight: suspend (DeviceKind) -> Result<DeviceCreatePreflight>,
    ) {
        // Started lazily so the job is stored in requestJobs before its body runs; otherwise the
        // requestJobs check could see a missing or older job.
        lateinit var requestJob: Job
        requestJob = scope.launch(start = CoroutineStart.LAZY) {
            // Cancellation is rethrown instead of becoming an error slot, including when the
            // loader returns it wrapped in a failed Result.
            val result = try {
                loadPreflight(kind)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
            result.exceptionOrNull()?.let { throwable ->
                if (throwable is CancellationException) throw throwable
            }
            // Stops here if the job was cancelled while the loader still returned normally.
            currentCoroutineContext().ensureActive()
            // Drop results that belong to a replaced repository or a superseded request.
            if (
                repositoryIdentity !== repository ||
                repositoryAccountGeneration != accountGeneration ||
                requestJobs[kind] !== requestJob ||
                value.slot(kind).generation != generation
            ) {
                return@launch
            }
            // Both outcomes leave loading false; a null or blank message such as "  " falls back
            // to preflightLoadingError(kind).
            val nextSlot = result.fold(
                onSuccess = { preflight ->
                    DeviceCreatePreflightSlot(
                        generation = generation,
                        result = preflight,
                    )
                },
                onFailure = { throwable ->
                    DeviceCreatePreflightSlot(
                        generation = generation,
                        error = throwable.message?.takeIf(String::isNotBlank)
                            ?: preflightLoadingError(kind),
                    )
                },
            )
            value = value.withSlot(kind, nextSlot)
        }
        requestJobs[kind] = requestJob
        // The identity check keeps a newer job for the same kind registered.
        requestJob.invokeOnCompletion {
            if (requestJobs[kind] === requestJob) {
                requestJobs.remove(kind)
            }
        }
        requestJob.start()
    }
}
