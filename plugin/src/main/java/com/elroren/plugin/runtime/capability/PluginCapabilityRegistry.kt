/*
 * Builds the capability snapshot a plugin session gets: PluginCapabilityRegistry.snapshot reads
 * which host services are wired into PluginAppServices, turns each present service or sub-flag
 * into PluginCapability values, keeps those the given policy allows, and renders the survivors as
 * a host-capabilities JSON object. The file-level restrictedFor extension narrows a policy by
 * plugin trust level and surface type, and is applied before the policy reaches snapshot. Nothing
 * here holds mutable state, so every call starts only from the services and policy it is given.
 */
package com.elroren.plugin.runtime.capability

import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginComposerCapability
import com.elroren.plugin.runtime.service.PluginDriveCapability
import com.elroren.plugin.runtime.service.PluginEventId
import com.elroren.plugin.runtime.service.PluginGatewayCapability
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import com.elroren.domain.plugin.runtime.PluginTrustLevel
import com.elroren.plugin.runtime.contract.PluginSurfaceType

/**
 * Stateless object whose only public entry point is snapshot; the private helpers exist only to
 * fill the available set and to build the JSON tree.
 */
object PluginCapabilityRegistry {
    /**
     * A capability is enabled only when two independent checks pass: the host offers it (a
     * non-null service, or the matching flag inside that service) and policy.allows returns true
     * for it. The returned snapshot carries the same granted set twice, once as enum values and
     * once as JSON.
     */
    fun snapshot(
        services: PluginAppServices,
        policy: PluginCapabilityPolicy,
    ): PluginCapabilitySnapshot {
        // buildSet yields a set, so adding a capability twice cannot duplicate it. The order of
        // the checks below does not matter, because granted is rebuilt in enum order afterwards.
        val available =
            buildSet {
                // Services without finer flags map one-to-one: a non-null service adds its
                // capability, and null leaves it out.
                if (services.message != null) add(PluginCapability.MESSAGE_SEND)
                // A non-null composer contributes only the operations listed in its own
                // capabilities set. For example, a composer reporting INSERT and FOCUS yields
                // COMPOSER_INSERT and COMPOSER_FOCUS and nothing else.
                services.composer?.let { composer ->
                    val composerCapabilities = composer.capabilities
                    if (PluginComposerCapability.INSERT in composerCapabilities) {
                        add(PluginCapability.COMPOSER_INSERT)
                    }
                    if (PluginComposerCapability.INSERT_CHIP in composerCapabilities) {
                        add(PluginCapability.COMPOSER_INSERT_CHIP)
                    }
                    if (PluginComposerCapability.REPLACE in composerCapabilities) {
                        add(PluginCapability.COMPOSER_REPLACE)
                    }
                    // Adding references needs a second service: the composer must list
                    // ADD_REFERENCES and composerReferenceOwner must be non-null. A composer that
                    // advertises ADD_REFERENCES without an owner therefore yields no
                    // COMPOSER_ADD_REFERENCES.
                    if (PluginComposerCapability.ADD_REFERENCES in composerCapabilities &&
                        services.composerReferenceOwner != null
                    ) {
                        add(PluginCapability.COMPOSER_ADD_REFERENCES)
                    }
                    if (PluginComposerCapability.FOCUS in composerCapabilities) {
                        add(PluginCapability.COMPOSER_FOCUS)
                    }
                    if (PluginComposerCapability.GET in composerCapabilities) {
                        add(PluginCapability.COMPOSER_GET)
                    }
                    if (PluginComposerCapability.SUBSCRIBE in composerCapabilities) {
                        add(PluginCapability.COMPOSER_SUBSCRIBE)
                    }
                    if (PluginComposerCapability.SUBSCRIBE_SUBMIT in composerCapabilities) {
                        add(PluginCapability.COMPOSER_SUBSCRIBE_SUBMIT)
                    }
                    if (PluginComposerCapability.SUBMIT in composerCapabilities) {
                        add(PluginCapability.COMPOSER_SUBMIT)
                    }
                    if (PluginComposerCapability.SET_VISIBILITY in composerCapabilities) {
                        add(PluginCapability.COMPOSER_SET_VISIBILITY)
                    }
                    if (PluginComposerCapability.SET_THEME in composerCapabilities) {
                        add(PluginCapability.COMPOSER_SET_THEME)
                    }
                }
                // The safe calls mean a null gateway or a null capability set adds nothing; the
                // events and drive blocks below behave the same way.
                services.gateway?.capabilities?.let { gatewayCapabilities ->
                    if (PluginGatewayCapability.CALL_TOOL in gatewayCapabilities) add(PluginCapability.TOOLS_CALL)
                    if (PluginGatewayCapability.LIST_RESOURCES in gatewayCapabilities) add(PluginCapability.RESOURCES_LIST)
                    if (PluginGatewayCapability.READ_RESOURCE in gatewayCapabilities) add(PluginCapability.RESOURCES_READ)
                }
                // Comparing with true treats a null business service, null definitionIds and an
                // empty list alike, so none of them adds BUSINESS_INVOKE. Only at least one
                // definition id enables it.
                if (services.business?.definitionIds?.isNotEmpty() == true) {
                    add(PluginCapability.BUSINESS_INVOKE)
                }
                // Only the two event ids checked here become capabilities; any other id in
                // supportedEvents is ignored.
                services.events?.supportedEvents?.let { supportedEvents ->
                    if (PluginEventId.CONVERSATION_STREAM in supportedEvents) {
                        add(PluginCapability.EVENTS_CONVERSATION_STREAM)
                    }
                    if (PluginEventId.BROWSER_TASK_CHANGED in supportedEvents) {
                        add(PluginCapability.EVENTS_BROWSER_TASK_CHANGED)
                    }
                }
                // Each addTo call maps one drive flag to its PluginCapability, with this being the
                // set under construction.
                services.drive?.capabilities?.let { driveCapabilities ->
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.GET_CAPABILITIES,
                        target = PluginCapability.DRIVE_GET_CAPABILITIES,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.LIST_ENTRIES,
                        target = PluginCapability.DRIVE_LIST_ENTRIES,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.CREATE_DIRECTORY,
                        target = PluginCapability.DRIVE_CREATE_DIRECTORY,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.WRITE_FILE,
                        target = PluginCapability.DRIVE_WRITE_FILE,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.READ_FILE,
                        target = PluginCapability.DRIVE_READ_FILE,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.GET_URL,
                        target = PluginCapability.DRIVE_GET_URL,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.DOWNLOAD_FILE,
                        target = PluginCapability.DRIVE_DOWNLOAD_FILE,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.COPY_FILE,
                        target = PluginCapability.DRIVE_COPY_FILE,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.SEARCH_FILES,
                        target = PluginCapability.DRIVE_SEARCH_FILES,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.RENAME_ENTRY,
                        target = PluginCapability.DRIVE_RENAME_ENTRY,
                    )
                    driveCapabilities.addTo(
                        available = this,
                        source = PluginDriveCapability.DELETE_ENTRY,
                        target = PluginCapability.DRIVE_DELETE_ENTRY,
                    )
                }
                if (services.download != null) add(PluginCapability.FILE_DOWNLOAD)
                if (services.toolResult != null) add(PluginCapability.TOOL_RESULT_UPDATE)
                if (services.panel != null) add(PluginCapability.PANEL_OPEN)
                // A single panelHeader service enables both header capabilities together. The host
                // cannot offer them separately, though the policy may still drop one of them.
                if (services.panelHeader != null) {
                    add(PluginCapability.PANEL_SET_HEADER)
                    add(PluginCapability.PANEL_SET_HEADER_ACTIONS)
                }
                // Panel activation comes from a boolean flag on services, not from a nullable
                // service.
                if (services.supportsPanelActivation) add(PluginCapability.PANEL_ACTIVATION)
                if (services.dialog != null) add(PluginCapability.DIALOG_OPEN)
                if (services.commerce != null) add(PluginCapability.COMMERCE_OPEN_UPGRADE_DIALOG)
                if (services.toastShow != null) add(PluginCapability.TOAST_SHOW)
                if (services.toastDismiss != null) add(PluginCapability.TOAST_DISMISS)
                if (services.externalLink != null) add(PluginCapability.EXTERNAL_OPEN_LINK)
                if (services.log != null) add(PluginCapability.LOG_WRITE)
            }

        // Iterating PluginCapability.entries instead of available makes the granted set iterate in
        // enum declaration order, since toSet keeps insertion order. That order holds no matter
        // which block added a capability first.
        val granted =
            PluginCapability.entries
                .filter { it in available && policy.allows(it) }
                .toSet()
        // enabled and hostCapabilities are derived from the same granted set, so the two never
        // disagree within one snapshot.
        return PluginCapabilitySnapshot(
            enabled = granted,
            hostCapabilities = granted.toHostCapabilities(),
        )
    }

    /**
     * Adds target to available only when this drive capability set contains source; it never
     * removes anything.
     */
    private fun Set<PluginDriveCapability>.addTo(
        available: MutableSet<PluginCapability>,
        source: PluginDriveCapability,
        target: PluginCapability,
    ) {
        if (source in this) available.add(target)
    }

    /**
     * Renders granted capabilities as JSON in which each present feature is a key whose value is
     * an empty object, and a missing key means not granted. Standard features sit at the top
     * level, while the composer, panel, dialog, commerce, toast, events, drive and tool-result
     * groups sit under experimental and one nested vendor object. Example: {MESSAGE_SEND,
     * COMPOSER_INSERT, TOAST_SHOW} gives a top-level message object holding text and resourceLink,
     * plus an experimental branch holding composer.insert and toast.show.
     */
    private fun Set<PluginCapability>.toHostCapabilities(): JsonObject =
        buildJsonObject {
            // MESSAGE_SEND advertises both message content kinds, text and resourceLink, at once.
            if (PluginCapability.MESSAGE_SEND in this@toHostCapabilities) {
                put(
                    "message",
                    buildJsonObject {
                        put(
                            "text",
                            buildJsonObject {},
                        )
                        put(
                            "resourceLink",
                            buildJsonObject {},
                        )
                    },
                )
            }
            // Tool calling appears as the top-level serverTools key.
            if (PluginCapability.TOOLS_CALL in this@toHostCapabilities) {
                put(
                    "serverTools",
                    buildJsonObject {},
                )
            }
            // Either resource capability alone is enough. List and read share the one
            // serverResources key, so the JSON cannot tell them apart.
            if (
                PluginCapability.RESOURCES_LIST in this@toHostCapabilities ||
                PluginCapability.RESOURCES_READ in this@toHostCapabilities
            ) {
                put(
                    "serverResources",
                    buildJsonObject {},
                )
            }
            if (PluginCapability.EXTERNAL_OPEN_LINK in this@toHostCapabilities) {
                put(
                    "openLinks",
                    buildJsonObject {},
                )
            }
            if (PluginCapability.LOG_WRITE in this@toHostCapabilities) {
                put(
                    "logging",
                    buildJsonObject {},
                )
            }
            // This top-level downloadFile comes from FILE_DOWNLOAD. The drive group below has its
            // own downloadFile key for DRIVE_DOWNLOAD_FILE, and the two cannot collide because
            // they sit in different objects.
            if (PluginCapability.FILE_DOWNLOAD in this@toHostCapabilities) {
                put(
                    "downloadFile",
                    buildJsonObject {},
                )
            }
            // Group objects are built first and attached later, so a group with no granted entries
            // can be left out entirely instead of appearing as an empty object.
            val panel =
                buildJsonObject {
                    if (PluginCapability.PANEL_OPEN in this@toHostCapabilities) {
                        put(
                            "open",
                            buildJsonObject {},
                        )
                    }
                    if (PluginCapability.PANEL_SET_HEADER in this@toHostCapabilities) {
                        put(
                            "setHeader",
                            buildJsonObject {},
                        )
                    }
                    if (PluginCapability.PANEL_SET_HEADER_ACTIONS in this@toHostCapabilities) {
                        put(
                            "setHeaderActions",
                            buildJsonObject {},
                        )
                    }
                    if (PluginCapability.PANEL_ACTIVATION in this@toHostCapabilities) {
                        put(
                            "activation",
                            buildJsonObject {},
                        )
                    }
                }
            // Composer keys are filled through addHostCapability, so each key appears only for a
            // granted capability.
            val composer =
                buildJsonObject {
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_INSERT, "insert")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_INSERT_CHIP, "insertChip")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_REPLACE, "replace")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_ADD_REFERENCES, "addReferences")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_FOCUS, "focus")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_GET, "get")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_SUBSCRIBE, "subscribe")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_SUBSCRIBE_SUBMIT, "subscribeSubmit")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_SUBMIT, "submit")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_SET_VISIBILITY, "setVisibility")
                    addHostCapability(this@toHostCapabilities, PluginCapability.COMPOSER_SET_THEME, "setTheme")
                }
            val dialog =
                buildJsonObject {
                    if (PluginCapability.DIALOG_OPEN in this@toHostCapabilities) {
                        put(
                            "open",
                            buildJsonObject {},
                        )
                    }
                }
            val commerce =
                buildJsonObject {
                    if (PluginCapability.COMMERCE_OPEN_UPGRADE_DIALOG in this@toHostCapabilities) {
                        put(
                            "openUpgradeDialog",
                            buildJsonObject {},
                        )
                    }
                }
            // Only the two event capabilities produced in snapshot have keys here.
            val events =
                buildJsonObject {
                    if (PluginCapability.EVENTS_CONVERSATION_STREAM in this@toHostCapabilities) {
                        put(
                            "conversationStream",
                            buildJsonObject {},
                        )
                    }
                    if (PluginCapability.EVENTS_BROWSER_TASK_CHANGED in this@toHostCapabilities) {
                        put(
                            "browserTaskChanged",
                            buildJsonObject {},
                        )
                    }
                }
            val toast =
                buildJsonObject {
                    if (PluginCapability.TOAST_SHOW in this@toHostCapabilities) {
                        put(
                            "show",
                            buildJsonObject {},
                        )
                    }
                    if (PluginCapability.TOAST_DISMISS in this@toHostCapabilities) {
                        put(
                            "dismiss",
                            buildJsonObject {},
                        )
                    }
                }
            // Drive keys use addDriveHostCapability, which performs the same membership check as
            // addHostCapability.
            val drive =
                buildJsonObject {
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_GET_CAPABILITIES, "getCapabilities")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_LIST_ENTRIES, "listEntries")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_CREATE_DIRECTORY, "createDirectory")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_WRITE_FILE, "writeFile")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_READ_FILE, "readFile")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_GET_URL, "getUrl")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_DOWNLOAD_FILE, "downloadFile")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_COPY_FILE, "copyFile")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_SEARCH_FILES, "searchFiles")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_RENAME_ENTRY, "renameEntry")
                    addDriveHostCapability(this@toHostCapabilities, PluginCapability.DRIVE_DELETE_ENTRY, "deleteEntry")
                }
            val toolResult =
                buildJsonObject {
                    if (PluginCapability.TOOL_RESULT_UPDATE in this@toHostCapabilities) {
                        put(
                            "update",
                            buildJsonObject {},
                        )
                    }
                }
            // The experimental wrapper is written only if at least one group has a key. When none
            // do, hostCapabilities holds only the top-level entries, or nothing at all if none of
            // those were granted either.
            if (
                composer.isNotEmpty() ||
                panel.isNotEmpty() ||
                dialog.isNotEmpty() ||
                commerce.isNotEmpty() ||
                toast.isNotEmpty() ||
                events.isNotEmpty() ||
                drive.isNotEmpty() ||
                toolResult.isNotEmpty()
            ) {
                put(
                    "experimental",
                    buildJsonObject {
                        put(
                            "coze",
                            buildJsonObject {
                                // Each group is attached only when it is non-empty, so consumers
                                // never see an empty group object.
                                if (composer.isNotEmpty()) put("composer", composer)
                                if (panel.isNotEmpty()) put("panel", panel)
                                if (dialog.isNotEmpty()) put("dialog", dialog)
                                if (commerce.isNotEmpty()) put("commerce", commerce)
                                if (toast.isNotEmpty()) put("toast", toast)
                                if (events.isNotEmpty()) put("events", events)
                                if (drive.isNotEmpty()) put("drive", drive)
                                if (toolResult.isNotEmpty()) put("toolResult", toolResult)
                            },
                        )
                    },
                )
            }
        }

    /**
     * Puts key with an empty object when capability is in capabilities; otherwise the builder is
     * left unchanged.
     */
    private fun JsonObjectBuilder.addHostCapability(
        capabilities: Set<PluginCapability>,
        capability: PluginCapability,
        key: String,
    ) {
        if (capability in capabilities) put(key, buildJsonObject {})
    }

    /**
     * Same membership check as addHostCapability, used for the drive group.
     */
    private fun JsonObjectBuilder.addDriveHostCapability(
        capabilities: Set<PluginCapability>,
        capability: PluginCapability,
        key: String,
    ) {
        if (capability in capabilities) put(key, buildJsonObject {})
    }
}

/**
 * Removed from THIRD_PARTY plugins by restrictedFor: business invocation, dialogs, the upgrade
 * dialog and every drive operation.
 */
private val ThirdPartyDeniedCapabilities = setOf(
    PluginCapability.BUSINESS_INVOKE,
    PluginCapability.DIALOG_OPEN,
    PluginCapability.COMMERCE_OPEN_UPGRADE_DIALOG,
    PluginCapability.DRIVE_GET_CAPABILITIES,
    PluginCapability.DRIVE_LIST_ENTRIES,
    PluginCapability.DRIVE_CREATE_DIRECTORY,
    PluginCapability.DRIVE_WRITE_FILE,
    PluginCapability.DRIVE_READ_FILE,
    PluginCapability.DRIVE_GET_URL,
    PluginCapability.DRIVE_DOWNLOAD_FILE,
    PluginCapability.DRIVE_COPY_FILE,
    PluginCapability.DRIVE_SEARCH_FILES,
    PluginCapability.DRIVE_RENAME_ENTRY,
    PluginCapability.DRIVE_DELETE_ENTRY
)

/**
 * Removed for MESSAGE and COMPOSER surfaces by restrictedFor: changing composer visibility and
 * theme.
 */
private val EmbeddedSurfaceDeniedCapabilities = setOf(
    PluginCapability.COMPOSER_SET_VISIBILITY,
    PluginCapability.COMPOSER_SET_THEME
)

/**
 * Returns a copy of this policy whose trustAllowed and surfaceAllowed sets are each intersected
 * with what the trust level and surface type permit. Because it intersects, it can only narrow:
 * applying it again, or to an already narrowed policy, never restores a capability. Example: a
 * THIRD_PARTY plugin on a COMPOSER surface loses every entry of ThirdPartyDeniedCapabilities and
 * EmbeddedSurfaceDeniedCapabilities, while a TRUSTED plugin on a PAGE surface keeps the policy's
 * sets unchanged.
 */
fun PluginCapabilityPolicy.restrictedFor(
    trustLevel: PluginTrustLevel,
    surfaceType: PluginSurfaceType
): PluginCapabilityPolicy {
    // As a when expression without else, this must cover every trust level; TRUSTED permits every
    // capability.
    val trustAllowed = when (trustLevel) {
        PluginTrustLevel.TRUSTED -> PluginCapability.entries.toSet()
        PluginTrustLevel.THIRD_PARTY -> PluginCapability.entries.toSet() - ThirdPartyDeniedCapabilities
    }
    // PAGE, DIALOG and FLOATING surfaces impose no surface limit; only MESSAGE and COMPOSER drop
    // the embedded-surface set.
    val surfaceAllowed = when (surfaceType) {
        PluginSurfaceType.MESSAGE, PluginSurfaceType.COMPOSER -> {
            PluginCapability.entries.toSet() - EmbeddedSurfaceDeniedCapabilities
        }
        PluginSurfaceType.PAGE,
        PluginSurfaceType.DIALOG,
        PluginSurfaceType.FLOATING -> PluginCapability.entries.toSet()
    }
    // The local trustAllowed and surfaceAllowed shadow the policy's own properties, so the this
    // prefix is what keeps the existing sets apart from the newly computed ones.
    return copy(
        trustAllowed = this.trustAllowed intersect trustAllowed,
        surfaceAllowed = this.surfaceAllowed intersect surfaceAllowed
    )
}
