/*
 * Declares the set of platform services the runtime reads from its host, one property per service.
 * Core services such as networking, account, settings, files and logging have no default and must
 * be supplied. Optional ones default to null, so callers must handle their absence. A few others
 * default to non-null objects instead of null.
 */
package com.elroren.runtime

import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.commerce.CozeCommerceService
import com.elroren.runtime.debug.CozeAnyDoorService
import com.elroren.runtime.debug.UnavailableCozeAnyDoorService
import com.elroren.runtime.device.CozeDeviceService
import com.elroren.runtime.externalapp.CozeExternalAppService
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.haptic.CozeHapticService
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.listening.CozeListeningRecordingService
import com.elroren.runtime.listening.UnavailableCozeListeningRecordingService
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.media.CozeMediaService
import com.elroren.runtime.media.CozePhotoLibraryService
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.performance.CozePerformanceService
import com.elroren.runtime.permission.CozePermissionService
import com.elroren.runtime.plugin.PluginResourceStore
import com.elroren.runtime.push.CozePushService
import com.elroren.runtime.realtime.NoopRealtimeGateway
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.settings.CozeSettingsService
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCrashJournal
import com.elroren.runtime.tracker.CozeTracker
import com.elroren.runtime.transfer.CozeFileDownloadService
import com.elroren.runtime.transfer.CozeFileTransferStore
import com.elroren.runtime.web.CozeSystemWebService

interface CozeRuntimeDepend {
    val http: CozeNetworkService
    val account: CozeAccountService
    val settings: CozeSettingsService
    val push: CozePushService? get() = null
    val photoLibrary: CozePhotoLibraryService? get() = null
    val systemWeb: CozeSystemWebService
    val file: CozeFileService
    val haptic: CozeHapticService? get() = null
    val performance: CozePerformanceService? get() = null
    val fileDownload: CozeFileDownloadService? get() = null
    val fileTransferStore: CozeFileTransferStore? get() = null
    val media: CozeMediaService
    val device: CozeDeviceService

    val externalApp: CozeExternalAppService
    val permission: CozePermissionService
    val tracker: CozeTracker
    val logger: CozeLogger
    val stability: CozeStability? get() = null
    val stabilityCrashJournal: StabilityCrashJournal? get() = null
    val kv: CozeKeyValueStore
    val commerce: CozeCommerceService
    /**
     * Defaults to the UnavailableCozeAnyDoorService object, so reads never yield null.
     */
    val anyDoor: CozeAnyDoorService get() = UnavailableCozeAnyDoorService
    /**
     * Because this is a getter, each read of the default builds a new recorder. It uses platform
     * "unknown" and a message saying no listening recording implementation is wired for this
     * platform; implementers override it to supply a real one.
     */
    val listeningRecording: CozeListeningRecordingService
        get() = UnavailableCozeListeningRecordingService(
            "unknown",
            "当前平台尚未装配旁听录音实现"
        )
    /**
     * Defaults to NoopRealtimeGateway, so the property is never null even when no gateway is
     * supplied.
     */
    val realtime: RealtimeGateway get() = NoopRealtimeGateway
    val pluginResources: PluginResourceStore? get() = null
}
