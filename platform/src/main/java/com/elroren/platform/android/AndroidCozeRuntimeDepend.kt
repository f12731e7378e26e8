/*
 * Assembles the Android implementations behind the runtime's service interfaces, building most of
 * them from one shared Context as properties are initialized. Others come in from the caller, and
 * some of those have defaults: commerce falls back to a no-op service, and the file service is
 * built from the context and the optional file picker. One crash journal serves as the exposed
 * stabilityCrashJournal and also feeds the native stability monitor, which bindStability later
 * attaches to a CozeStability. close() shuts down the two monitors and the listening recorder and
 * stops media; it does not touch the other services.
 */
package com.elroren.platform.android

import android.app.Activity
import android.content.Context

import com.elroren.platform.android.appstate.AndroidCozeAppRecoveryMonitor
import com.elroren.platform.android.device.AndroidCozeDeviceService
import com.elroren.platform.android.externalapp.AndroidCozeExternalAppService
import com.elroren.platform.android.file.AndroidCozeFilePicker
import com.elroren.platform.android.file.AndroidCozeFileService
import com.elroren.platform.android.haptic.AndroidCozeHapticService
import com.elroren.platform.android.kv.AndroidCozeKeyValueStore
import com.elroren.platform.android.listening.AndroidCozeListeningRecordingService
import com.elroren.platform.android.logger.AndroidCozeLogger
import com.elroren.platform.android.media.AndroidCozeMediaService
import com.elroren.platform.android.network.AndroidCozeNetworkService
import com.elroren.platform.android.permission.AndroidCozePermissionRequester
import com.elroren.platform.android.permission.AndroidCozePermissionService
import com.elroren.platform.android.plugin.AndroidPluginResourceStorageBackend
import com.elroren.platform.android.settings.AndroidCozeSettingsService
import com.elroren.platform.android.stability.AndroidNativeStabilityMonitor
import com.elroren.platform.android.stability.AndroidStabilityCrashJournal
import com.elroren.platform.android.tracker.AndroidCozeTracker
import com.elroren.platform.android.transfer.AndroidCozeFileDownloadService
import com.elroren.platform.android.transfer.AndroidCozeFileTransferStore
import com.elroren.platform.android.web.AndroidCozeSystemWebService
import com.elroren.platform.android.web.AndroidCozeWebAuthenticator
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.NativeStabilitySignalRuntime
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.commerce.CozeCommerceService
import com.elroren.runtime.commerce.NoopCozeCommerceService
import com.elroren.runtime.debug.CozeAnyDoorService
import com.elroren.runtime.debug.UnavailableCozeAnyDoorService
import com.elroren.runtime.device.CozeDeviceService
import com.elroren.runtime.externalapp.CozeExternalAppService
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.listening.CozeListeningRecordingService
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.media.CozeMediaService
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.permission.CozePermissionService
import com.elroren.runtime.plugin.DefaultPluginResourceStore
import com.elroren.runtime.realtime.NoopRealtimeGateway
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.settings.CozeSettingsService
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCrashJournal
import com.elroren.runtime.tracker.CozeTracker
import com.elroren.runtime.transfer.CozeFileDownloadService
import com.elroren.runtime.transfer.CozeFileTransferStore
import com.elroren.runtime.web.CozeSystemWebService

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Default parameter expressions may use earlier parameters, so the default fileService is built
 * from the same context and filePicker. If a fileService is passed in, this class never uses
 * filePicker.
 */
class AndroidCozeRuntimeDepend(
    context: Context,
    initialForeground: Boolean = false,
    override val account: CozeAccountService,
    override val commerce: CozeCommerceService = NoopCozeCommerceService("Android 支付 SDK 未接入"),
    filePicker: AndroidCozeFilePicker? = null,
    permissionRequester: AndroidCozePermissionRequester? = null,
    webAuthenticator: AndroidCozeWebAuthenticator? = null,
    appChannelProvider: () -> String = { "" },
    httpClient: AndroidCozeNetworkService,
    fileService: CozeFileService = AndroidCozeFileService(context = context, filePicker = filePicker),
    override val tracker: CozeTracker = AndroidCozeTracker(),
    realtimeGateway: RealtimeGateway = NoopRealtimeGateway,
    override val anyDoor: CozeAnyDoorService = UnavailableCozeAnyDoorService,
    blockingDispatcher: CoroutineDispatcher,
    listeningDebugPcmFileName: String? = null,
    listeningDebugPcmStartDelayMillis: Long = 0L,
    initiallyStartedActivity: Activity? = null,
) : CozeRuntimeDepend, NativeStabilitySignalRuntime, AutoCloseable {
    // This is the first initializer, so app foreground and recovery tracking begins as soon as the
    // object is constructed. It is seeded with initialForeground and initiallyStartedActivity, and
    // close() stops it.
    private val appRecoveryMonitor = AndroidCozeAppRecoveryMonitor.start(
        context = context,
        isInitiallyForeground = initialForeground,
        initiallyStartedActivity = initiallyStartedActivity,
    )
    // The same injected client is also the plugin store's network further down.
    override val http: CozeNetworkService = httpClient
    override val file: CozeFileService = fileService
    override val kv: CozeKeyValueStore = AndroidCozeKeyValueStore(context)
    override val settings: CozeSettingsService = AndroidCozeSettingsService(context)
    // Held as the concrete journal so that one instance is both exposed through
    // stabilityCrashJournal and handed to the native monitor.
    private val crashJournal = AndroidStabilityCrashJournal(context)
    override val stabilityCrashJournal: StabilityCrashJournal = crashJournal
    private val nativeStabilityMonitor = AndroidNativeStabilityMonitor(context, crashJournal)
    override val haptic = AndroidCozeHapticService(context)
    override val fileDownload: CozeFileDownloadService = AndroidCozeFileDownloadService(context)
    override val fileTransferStore: CozeFileTransferStore = AndroidCozeFileTransferStore(context)
    override val logger: CozeLogger = AndroidCozeLogger()
    override val device: CozeDeviceService = AndroidCozeDeviceService(context, appChannelProvider)
    override val externalApp: CozeExternalAppService = AndroidCozeExternalAppService(context)
    override val permission: CozePermissionService = AndroidCozePermissionService(context, permissionRequester)
    override val systemWeb: CozeSystemWebService = AndroidCozeSystemWebService(context, webAuthenticator)
    // Plugin resources are fetched over the same httpClient that backs http. The storage backend
    // is given blockingDispatcher.
    override val pluginResources = DefaultPluginResourceStore(
        network = httpClient,
        backend = AndroidPluginResourceStorageBackend(context, blockingDispatcher),
    )
    // Held as the concrete type so close() can call stopAll on this same instance.
    private val mediaService = AndroidCozeMediaService(context)
    override val media: CozeMediaService = mediaService
    // A null or blank debug name gives no debug file. Otherwise the name resolves under the app's
    // filesDir, for example "rec.pcm" becomes filesDir/rec.pcm.
    private val listeningRecordingService = AndroidCozeListeningRecordingService(
        context = context,
        realtimeGateway = realtimeGateway,
        debugPcmFile = listeningDebugPcmFileName?.takeIf { it.isNotBlank() }?.let { File(context.filesDir, it) },
        debugPcmStartDelayMillis = listeningDebugPcmStartDelayMillis,
    )
    override val listeningRecording: CozeListeningRecordingService = listeningRecordingService

    // Passes the given stability object, or null, straight to the native monitor; this class keeps
    // no reference to it.
    override fun bindStability(stability: CozeStability?) {
        nativeStabilityMonitor.bind(stability)
    }

    // Stops the native monitor, then the recovery monitor, then the listening recorder, and last
    // halts all media. Caller-supplied services such as http, account and tracker are not closed
    // here.
    override fun close() {
        nativeStabilityMonitor.close()
        appRecoveryMonitor.close()
        listeningRecordingService.close()
        mediaService.stopAll()
    }
}
