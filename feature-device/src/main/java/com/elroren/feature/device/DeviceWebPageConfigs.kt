/*
 * Builds the embedded HTML page configs for the two remote device players, computer VNC and mobile
 * realtime. Each wraps the caller's contentId with a fixed entry id, base URL and packaged script,
 * plus matching network and protocol profiles.
 */
package com.elroren.feature.device

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebRemoteNetworkProfile
import com.elroren.web.contract.WebResourceAccessConfig
import com.elroren.web.policy.WebProtocolProfile

/**
 * Allows media playback but, unlike the mobile config, sets no media capture flag.
 */
internal fun computerVncEmbeddedPageConfig(contentId: String): EmbeddedWebPageConfig = EmbeddedWebPagePresets.htmlDocument(
    entryId = WebEntryId("device.computer_vnc"),
    contentId = contentId,
    resources = WebResourceAccessConfig(
        baseUrl = "https://app.example/computer-player/",
        packagedUrls = setOf("resource://rawfile/coze-novnc/rfb.min.js"),
        remoteNetworkProfile = WebRemoteNetworkProfile.ComputerVnc
    ),
    protocolProfile = WebProtocolProfile.ComputerVnc,
    allowsMediaPlayback = true
)

/**
 * Same shape as the computer config, with its own mobile entry, script and profiles, and media
 * capture enabled as well.
 */
internal fun mobileRealtimeEmbeddedPageConfig(contentId: String): EmbeddedWebPageConfig = EmbeddedWebPagePresets.htmlDocument(
    entryId = WebEntryId("device.mobile_realtime"),
    contentId = contentId,
    resources = WebResourceAccessConfig(
        baseUrl = "https://app.example/mobile-player/",
        packagedUrls = setOf("resource://rawfile/coze-mobile/index.umd.min.js"),
        remoteNetworkProfile = WebRemoteNetworkProfile.MobileRealtime
    ),
    protocolProfile = WebProtocolProfile.MobileRealtime,
    allowsMediaPlayback = true,
    allowsMediaCapture = true
)
