/*
 * Implements the domain DeviceRepository on top of the claw API: cloud and personal devices,
 * agents, projects and their members, messaging channels and authorized folders. A single-request
 * member sends its request and passes the Result through checked, which turns a non-success
 * business code into a failure before a mapper converts wire types into domain models. The
 * ...OrNull converters return null for items with a blank id, and callers drop those with
 * mapNotNull. Composite reads such as the device page, the player data and the project profile
 * chain several calls inside resultOf or runCatching, rethrow cancellations, and let optional
 * parts fall back to null. Per instance, the repository keeps the resource usage of the computers
 * it last listed and one pending project invite.
 */
package com.elroren.data.device

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.claw.*
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.device.*
import com.elroren.domain.device.DevicePurpose
import com.elroren.api.claw.DevicePurpose as ApiDevicePurpose
import com.elroren.api.claw.DeviceResourceUsage as ApiDeviceResourceUsage
import com.elroren.api.claw.DeviceSpecAvailability as ApiDeviceSpecAvailability
import com.elroren.domain.device.DeviceResourceUsage
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.data.query.CozeQueryClient
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import java.util.concurrent.CancellationException
import com.elroren.domain.query.DataQueryNamespace

/**
 * 1e12 lies between ten-digit seconds counts and thirteen-digit milliseconds counts, which is how
 * toEpochMillisOrNull tells the two apart.
 */
private const val MillisecondsTimestampThreshold = 1_000_000_000_000L

internal val AgentProfileQueryNamespace: DataQueryNamespace<AgentProfile> = DataQueryNamespace("agent-profile")

/**
 * getProjectMembersQuery keys cached member lists in this namespace together with the project id.
 */
internal val ProjectMembersQueryNamespace: DataQueryNamespace<List<ProjectMember>> = DataQueryNamespace("project-members")

// Values below the threshold are treated as seconds and converted to milliseconds.
internal fun String?.toEpochMillisOrNull(): Long? {
    // Null or non-numeric text, including decimals such as "1.5", gives null.
    val numeric = this?.toLongOrNull() ?: return null
    // For example, "1700000000" becomes 1700000000000, while "1700000000000" is kept as it is.
    // Zero and negative values are outside the range, so they are returned unchanged.
    return if (numeric in 1 until MillisecondsTimestampThreshold) numeric * 1_000 else numeric
}

internal fun deviceRealtimeAccountMatches(eventAccountId: String, currentOrganizationId: String): Boolean {
    // After normalization, "0", "" and blank ids compare equal; an event id of " 0 " matches an
    // organization id of "".
    val eventAccount = eventAccountId.normalizeRealtimeAccountId()
    // "-1" matches every account.
    if (eventAccount == "-1") return true
    return eventAccount == currentOrganizationId.normalizeRealtimeAccountId()
}

/**
 * Trims the id and maps "0" to "", so a zero id and an empty id are treated as the same account.
 */
private fun String.normalizeRealtimeAccountId(): String {
    val normalized = trim()
    return if (normalized == "0") "" else normalized
}

/**
 * Only numeric wire values count. toInt truncates, so 2.7 becomes 2, and 0 or negative levels give
 * null.
 */
internal fun BenefitUserLevel?.toPositiveUserLevel(): Int? =
    (this?.wireValue as? BamValue.NumberValue)
        ?.value
        ?.toInt()
        ?.takeIf { it > 0 }

private const val FeishuChannel = "feishu"
private const val WechatChannel = "wechat"
/**
 * This is the role text given to owners. getProjectProfile finds the creator by comparing against
 * it, so both sides change together.
 */
private const val OwnerRole = "项目所有者"
private const val MemberRole = "member"

/**
 * The keys fix the channel rows that getAgentChannels always lists, whether or not the agent has
 * bound them.
 */
private val AgentChannelNames = mapOf(FeishuChannel to "飞书", WechatChannel to "微信")

private val AgentChannelIcons = mapOf(
    FeishuChannel to "https://cdn.example/obj/assets/lark_logo.png",
    WechatChannel to "https://cdn.example/obj/assets/wechat_logo.png",
)

// The Lark prompt that authorizes an unbound Feishu channel, as the feature's built-in Feishu row holds it.
private const val FeishuAuthAppId = "YOUR_FEISHU_APP_ID"
/**
 * Attached only to the Feishu row in getAgentChannels; every other channel gets an empty scope
 * list.
 */
private val FeishuAuthScopes = listOf(
    "application:application:create",
    "application:application:patch",
    "application:custom_app:create",
)

/**
 * Shared by checked and by the mobile STS credential check to turn a business code and message
 * into success or an exception.
 */
private val apiErrors = ApiErrorMapper()

/**
 * Holds enum names, because DeviceSummary.status carries the status name as a string.
 * getAgentDeployDevices compares against it.
 */
private val DeployableComputerStatuses = setOf(
    DeviceComputerStatus.IDLE.name,
    DeviceComputerStatus.RUNNING.name,
    DeviceComputerStatus.BUSY.name,
)

/**
 * getComputerPlayerData picks the first task of the computer that is in one of these states.
 */
private val ActiveComputerTaskStatuses = setOf(
    CommonComputerComputerTaskStatus.RUNNING,
    CommonComputerComputerTaskStatus.INTERRUPTED,
    CommonComputerComputerTaskStatus.RESUMED,
)

/** Fails on a reply whose business code (number or text) is not a success code, else maps it. */
internal inline fun <R : BamJsonSerializable, T> Result<R>.checked(map: (R) -> T): Result<T> =
    mapCatching { response ->
        val fields = response.toJson().fields
        // The business code is read from the generic JSON so that numeric, int64 and text codes
        // all work. A number goes through toLong, so 0.0 becomes "0" and 4001.0 becomes "4001".
        // Any other type gives null.
        val code = when (val value = fields["code"]) {
            is BamValue.NumberValue -> value.value.toLong().toString()
            is BamValue.Int64NumberValue -> value.value
            is BamValue.StringValue -> value.value
            else -> null
        }
        apiErrors.ensureSuccess(code, (fields["msg"] as? BamValue.StringValue)?.value)
        // Runs only after the code check passes. An exception thrown by the mapper also becomes a
        // failure, through mapCatching.
        map(response)
    }

/** Like runCatching, but a cancellation is thrown again instead of returned. */
private inline fun <T> resultOf(block: () -> Result<T>): Result<T> =
    try {
        // The block returns a Result itself. An exception it throws, such as one from getOrThrow
        // on an inner call, becomes a failure, and a failure it returns is passed through as it
        // is.
        block()
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (error: Throwable) {
        Result.failure(error)
    }

/**
 * A missing status counts as Idle.
 */
private fun SessionSessionStatus?.toProjectStatus(): ProjectStatus = when (this) {
    SessionSessionStatus.Delete -> ProjectStatus.Deleted
    SessionSessionStatus.Running -> ProjectStatus.Running
    SessionSessionStatus.Ban -> ProjectStatus.Banned
    SessionSessionStatus.Idle, null -> ProjectStatus.Idle
}

/**
 * Builds the API constant name by prefixing the entry name, so ClaudeCode maps to
 * AgentFrameworkClaudeCode. When there is no such constant, valueOf throws
 * IllegalArgumentException.
 */
private fun NewAgentFramework.toApiFramework(): CozeAgentAgentFramework =
    CozeAgentAgentFramework.valueOf("AgentFramework$name")

/**
 * A blank or missing agent id gives null. A missing name becomes an empty string.
 */
private fun CozeAgentAgentInfo.toCreatedAgentOrNull(): CreatedAgent? {
    val id = agentId?.takeIf { it.isNotBlank() } ?: return null
    return CreatedAgent(id = id, name = agentName.orEmpty())
}

/** Members without any id are dropped; agents (with a claw id) are keyed by it, people by user id. */
internal fun CommonProjectMember.toProjectMemberOrNull(pending: Boolean): ProjectMember? {
    // The id comes from the first non-blank of claw id, user id and account id. For example, a
    // member with a blank claw id and user id "u1" gets the id "u1".
    val id = clawId?.takeIf { it.isNotBlank() } ?: userId?.takeIf { it.isNotBlank() }
        ?: accountId?.takeIf { it.isNotBlank() } ?: return null
    // Deleted members are dropped even when they have an id.
    if (isDeleted == true) return null
    // Owners get the owner role text and can't be removed; every other member gets the member role
    // and is removable.
    val owner = userLevel == CommonMemberLevel.Owner
    return ProjectMember(
        id = id,
        userId = userId?.takeIf { it.isNotBlank() },
        accountId = accountId?.takeIf { it.isNotBlank() },
        clawId = clawId?.takeIf { it.isNotBlank() },
        name = nickname.orEmpty(),
        avatarUrl = avatarUrl.orEmpty(),
        role = if (owner) OwnerRole else MemberRole,
        pending = pending,
        removable = !owner,
    )
}

/**
 * Personal devices have no cloud type, so this throws. Every caller shown runs it inside resultOf,
 * which turns the throw into a failure.
 */
private fun DeviceKind.toApiDeviceType(): DeviceDeviceType = when (this) {
    DeviceKind.Mobile -> DeviceDeviceType.MOBILE
    DeviceKind.Computer -> DeviceDeviceType.COMPUTER
    DeviceKind.Personal -> throw IllegalArgumentException("个人设备没有云端规格")
}

/**
 * The spec id must equal a DeviceDeviceSpec name exactly, which is what toExpansionSpecOrNull
 * hands out as the id. Anything else throws IllegalArgumentException.
 */
private fun String.toApiSpec(): DeviceDeviceSpec =
    DeviceDeviceSpec.entries.firstOrNull { it.name == this } ?: throw IllegalArgumentException("未知规格：$this")

/**
 * Unknown maps to null, so create requests carry no purpose for it.
 */
private fun DevicePurpose.toApiPurpose(): ApiDevicePurpose? = when (this) {
    DevicePurpose.Agent -> ApiDevicePurpose.AGENT
    DevicePurpose.DeployTarget -> ApiDevicePurpose.DEPLOYTARGET
    DevicePurpose.Unknown -> null
}

private fun ApiDevicePurpose?.toDomain(): DevicePurpose = when (this) {
    ApiDevicePurpose.AGENT -> DevicePurpose.Agent
    ApiDevicePurpose.DEPLOYTARGET -> DevicePurpose.DeployTarget
    null -> DevicePurpose.Unknown
}

private fun DeviceMode.toApiMode(): DeviceDeviceMode = when (this) {
    DeviceMode.LocalStorage -> DeviceDeviceMode.LOCALSTORAGE
    DeviceMode.CloudStorage -> DeviceDeviceMode.CLOUDSTORAGE
}

private fun DeviceDeviceMode?.toDomain(): DeviceMode? = when (this) {
    DeviceDeviceMode.LOCALSTORAGE -> DeviceMode.LocalStorage
    DeviceDeviceMode.CLOUDSTORAGE -> DeviceMode.CloudStorage
    null -> null
}

/**
 * Arguments are passed by position, so their order must follow the DeviceResourceUsage
 * constructor: cpu, then memory, then storage, each as total and used.
 */
private fun ApiDeviceResourceUsage.toDomain(): DeviceResourceUsage =
    DeviceResourceUsage(cpuTotal, cpuUsed, memTotal, memUsed, storageTotal, storageUsed)

/**
 * A null usage, or any health other than WARNING or CRITICAL, counts as Healthy.
 */
private fun ApiDeviceResourceUsage?.toCapacityStatus(): DeviceCapacityStatus = when (this?.health) {
    DeviceResourceHealth.WARNING -> DeviceCapacityStatus.Warning
    DeviceResourceHealth.CRITICAL -> DeviceCapacityStatus.Critical
    else -> DeviceCapacityStatus.Healthy
}

/**
 * A computer without an id is dropped. The status is the enum name, or empty when it is missing.
 */
private fun CommonComputerComputerItem.toDeviceSummaryOrNull(): DeviceSummary? {
    val id = computerId?.takeIf { it.isNotBlank() } ?: return null
    return DeviceSummary(
        id = id,
        name = name.orEmpty(),
        kind = DeviceKind.Computer,
        spec = computerSpec.orEmpty(),
        status = status?.name.orEmpty(),
        capacityStatus = resourceUsage.toCapacityStatus(),
        purpose = purpose.toDomain(),
    )
}

/**
 * A mobile without an id is dropped. Mobiles carry a storage mode, and computers carry a purpose
 * instead.
 */
internal fun CommonMobileMobileItem.toDeviceSummaryOrNull(): DeviceSummary? {
    val id = mobileId?.takeIf { it.isNotBlank() } ?: return null
    return DeviceSummary(
        id = id,
        name = name.orEmpty(),
        kind = DeviceKind.Mobile,
        spec = mobileSpec.orEmpty(),
        status = status?.name.orEmpty(),
        capacityStatus = resourceUsage.toCapacityStatus(),
        mode = mode.toDomain(),
    )
}

/**
 * The screen size is set only when both width and height are present; 1080.0 and 2400.0 give
 * "1080x2400". Density and fps are truncated to whole numbers, so 420.0 gives "420".
 */
private fun CommonMobileMobileItem.toDeviceDetailOrNull(): DeviceDetail? {
    val summary = toDeviceSummaryOrNull() ?: return null
    return DeviceDetail(
        id = summary.id,
        name = summary.name,
        kind = summary.kind,
        status = summary.status,
        spec = summary.spec,
        podId = podId.orEmpty(),
        system = imageName.orEmpty(),
        storageTotal = dataSize.orEmpty(),
        storageUsed = dataSizeUsed.orEmpty(),
        screenSize = screenWidth?.let { width -> screenHeight?.let { height -> "${width.toInt()}x${height.toInt()}" } }.orEmpty(),
        screenDensity = screenDensity?.toInt()?.toString().orEmpty(),
        screenFps = screenFps?.toInt()?.toString().orEmpty(),
        resourceUsage = resourceUsage?.toDomain(),
        capacityStatus = summary.capacityStatus,
        mode = summary.mode,
    )
}

/**
 * A personal device uses its OS text as the spec. It gets no capacity status or purpose.
 */
private fun DesktopDesktopItem.toDeviceSummaryOrNull(): DeviceSummary? {
    val id = deviceId?.takeIf { it.isNotBlank() } ?: return null
    return DeviceSummary(id = id, name = name.orEmpty(), kind = DeviceKind.Personal, spec = os.orEmpty(), status = status?.name.orEmpty())
}

/** A card without a spec is dropped; the id is the spec's wire name, which create and change send back. */
internal fun DevicePreflightSpecItem.toExpansionSpecOrNull(): DeviceExpansionSpec? {
    // A card with no spec item, or with a spec item whose wire spec is missing, is dropped.
    val item = spec ?: return null
    val wireSpec = item.spec ?: return null
    // The price goes through BigDecimal.valueOf and stripTrailingZeros, so 1.50 shows as "1.5",
    // 2.0 as "2", and 0.10 as "0.1". The raw Double is kept as well, in pricePerHourAmount.
    return DeviceExpansionSpec(
        id = wireSpec.name,
        name = item.specName.orEmpty(),
        title = item.title.orEmpty(),
        description = item.desc.orEmpty(),
        storageDescription = item.storageDesc.orEmpty(),
        pricePerHour = item.pricePerHour?.let { java.math.BigDecimal.valueOf(it).stripTrailingZeros().toPlainString() }.orEmpty(),
        availability = when (availability) {
            ApiDeviceSpecAvailability.NEEDUPGRADEPLAN -> DeviceSpecAvailability.NeedUpgradePlan
            ApiDeviceSpecAvailability.NOTALLOWEDDOWNGRADE -> DeviceSpecAvailability.NotAllowedDowngrade
            ApiDeviceSpecAvailability.CURRENTSPEC -> DeviceSpecAvailability.CurrentSpec
            // A missing availability counts as Available.
            ApiDeviceSpecAvailability.AVAILABLE, null -> DeviceSpecAvailability.Available
        },
        minUserLevel = minUserLevel.toPositiveUserLevel(),
        isDefault = isDefault == true,
        mode = item.mode.toDomain(),
        agentCapacity = agentQuota?.toInt(),
        pricePerHourAmount = item.pricePerHour,
    )
}

/** Matches "claude_code", "ClaudeCode" or "claude-code" alike; unknown names give null. */
internal inline fun <reified E : Enum<E>> String.toEnumLooselyOrNull(): E? {
    // Keeps only letters and digits, so "claude_code" becomes "claudecode". That then matches the
    // ClaudeCode constant because the comparison ignores case.
    val key = filter { it.isLetterOrDigit() }
    return enumValues<E>().firstOrNull { it.name.equals(key, ignoreCase = true) }
}

/** Takes the wire names ("AgentFrameworkClaudeCode"), their codes ("1") and plain names ("claude_code"). */
internal fun String.toNewAgentFrameworkOrNull(): NewAgentFramework? {
    // A numeric input is compared with each API entry's numeric wire value to recover that entry's
    // name.
    val code = trim().toDoubleOrNull()
    val wireName = CozeAgentAgentFramework.entries.firstOrNull { (it.wireValue as? BamValue.NumberValue)?.value == code }?.name
    // The "AgentFramework" prefix is removed before the loose match, so a wire name ends up as the
    // same key as a plain name.
    return (wireName ?: this).trim().removePrefix("AgentFramework").toEnumLooselyOrNull<NewAgentFramework>()
}

internal fun CozeAgentAgentDetailInfo.toAgentProfileOrNull(): AgentProfile? {
    // An agent without an id gives null. Other fields fall back to defaults: a missing deploy type
    // becomes Managed, a blank name becomes "Agent", and an unmatched status becomes Offline.
    val id = agentId?.takeIf { it.isNotBlank() } ?: return null
    val deploy = when (deployType) {
        CozeAgentAgentDeployType.Cloud -> AgentProfileDeployType.Cloud
        CozeAgentAgentDeployType.Local -> AgentProfileDeployType.Local
        CozeAgentAgentDeployType.Managed, null -> AgentProfileDeployType.Managed
    }
    // projectId is left empty and permission-mode support is false. createdAt goes through
    // toEpochMillisOrNull, so a value in seconds is scaled to milliseconds.
    return AgentProfile(
        id = id,
        name = agentName?.takeIf { it.isNotBlank() } ?: "Agent",
        description = description.orEmpty(),
        avatarUrl = icon.orEmpty(),
        typeTitle = agentTypeTitle(deploy, framework),
        status = AgentProfileStatus.entries.firstOrNull { it.name == status?.name } ?: AgentProfileStatus.Offline,
        deployType = deploy,
        framework = framework.orEmpty(),
        projectId = "",
        ownerId = owner?.ownerId.orEmpty(),
        ownerName = owner?.name.orEmpty(),
        ownerAvatarUrl = owner?.avatarUrl.orEmpty(),
        createdAtMillis = createdAt.toEpochMillisOrNull(),
        quotaStatus = quota?.status?.takeIf { it.isNotBlank() },
        conversationSessionId = mainSessionId?.takeIf { it.isNotBlank() },
        conversationPinned = null,
        supportsPermissionMode = false,
        bridgeUpgradeState = bridgeUpgradeState?.toEnumLooselyOrNull<AgentBridgeUpgradeState>(),
        isDeleted = isDeleted == true,
        isDefault = isMain,
    )
}

/**
 * Unlike toPositiveUserLevel, this keeps the raw Double, including zero and negative values.
 */
private fun BenefitUserLevel?.wireNumber(): Double? = (this?.wireValue as? BamValue.NumberValue)?.value

/**
 * A model without a name is dropped, and the display name falls back to the name. A model is
 * available unless access is explicitly false or it is flagged as pending offline, so a missing
 * access flag counts as access.
 */
private fun ResourceModelInfo.toAgentModelOptionOrNull(): AgentModelOption? {
    val modelName = name?.takeIf { it.isNotBlank() } ?: return null
    return AgentModelOption(
        name = modelName,
        displayName = displayName?.takeIf { it.isNotBlank() } ?: modelName,
        description = modelDesc.orEmpty(),
        selected = selected == true,
        available = hasModelAccess != false && isPendingOffline != true,
        custom = custom == true,
        capabilities = capability.orEmpty(),
        remainingQuotaPercent = remainingQuotaPercent,
        limitQuota = limitQuota == true,
        hasQuota = hasQuota != false,
        discount = discount == true,
        modelTags = modelTags.orEmpty(),
        hasModelAccess = hasModelAccess != false,
        minRequiredBenefit = minRequiredBenefit.wireNumber(),
        isQuotaLimited = isQuotaLimited,
        minUnlimitedBenefit = minUnlimitedBenefit.wireNumber(),
        iconUrl = iconUrl?.takeIf { it.isNotBlank() },
    )
}

/**
 * Only members with a claw id become agents. They are always reported as non-local and enabled.
 */
private fun CommonProjectMember.toProjectAgentOrNull(): ProjectAgent? {
    val id = clawId?.takeIf { it.isNotBlank() } ?: return null
    if (isDeleted == true) return null
    return ProjectAgent(
        id = id,
        name = nickname.orEmpty(),
        ownerName = ownerMember?.ownerName.orEmpty(),
        avatarUrl = avatarUrl.orEmpty(),
        local = false,
        enabled = true,
        ownerId = ownerMember?.ownerId.orEmpty(),
    )
}

/**
 * Copies the member's user id, account id, name and avatar into the invite payload, which
 * cancelProjectInvite and inviteProjectMember send.
 */
private fun ProjectMember.toInviteUser(): ProjectInviteProjectUser =
    ProjectInviteProjectUser(userId = userId, accountId = accountId, username = name, avatarUrl = avatarUrl)

/**
 * DeviceRepository on the claw API. Members that have no API call behind them here fail with
 * [UnsupportedOperationException]; [accountGenerationProvider] tells which account a result belongs to,
 * [currentOrganizationIdProvider] which organization an invitation must match (null: not known),
 * [currentUserIdProvider] who the signed-in user is, for owner rights; [httpClient] downloads a generated avatar.
 */
class CozeDeviceRepository(
    private val clawApi: ClawApi,
    internal val accountGenerationProvider: () -> Long = { 0L },
    private val currentOrganizationIdProvider: () -> String? = { null },
    private val currentUserIdProvider: () -> String? = { null },
    private val queryClient: CozeQueryClient = CozeQueryClient(accountGenerationProvider = accountGenerationProvider),
    private val httpClient: CozeNetworkService? = null,
) : DeviceRepository {

    /** Owner rights need the signed-in user; without one nobody counts as owner. */
    private fun isCurrentUser(userId: String?): Boolean =
        !userId.isNullOrBlank() && currentUserIdProvider() == userId

    // A response with no session becomes a failure, so callers that need the session stop here.
    private suspend fun projectSession(projectId: String): Result<SessionSession> =
        clawApi.getProjectInfo(ProjectGetProjectInfoRequest(projectId = projectId)).checked { response ->
            response.data?.session ?: throw IllegalStateException("项目信息异常")
        }

    /** Held until consumed, e.g. an invitation opened before sign-in. */
    @Volatile
    private var pendingProjectInvite: PendingProjectInvite? = null

    /** Resource usage of the computers last listed, for their detail pages. */
    private val computerUsage = java.util.concurrent.ConcurrentHashMap<String, DeviceResourceUsage>()

    // As a side effect, stores the resource usage of each listed computer that has both an id and
    // usage, which getDeviceDetail and getAgentDeployDevices read back. Entries are overwritten by
    // later listings and never removed here.
    private suspend fun listComputers(ids: List<String>? = null): Result<List<DeviceSummary>> =
        clawApi.listComputer(CozeClawGatewayComputerListComputerRequest(computerIds = ids)).checked { response ->
            response.data?.computers.orEmpty().mapNotNull { item ->
                item.resourceUsage?.toDomain()?.let { usage -> item.computerId?.let { computerUsage[it] = usage } }
                // The usage is stored before the summary is built, so a computer with usage but a
                // blank id would still be skipped here, since its id is null.
                item.toDeviceSummaryOrNull()
            }
        }

    // A blank or missing generated name becomes a failure.
    private suspend fun generateAgentName(request: CozeAgentGenerateAgentNameRequest): Result<String> =
        clawApi.generateAgentName(request).checked { response ->
            response.data?.name?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("名称生成失败")
        }

    // Fills the drive and extension fields onto the given request; a null binding sends null for
    // all three drive fields. The result is the first returned agent with a non-blank id, and none
    // at all is a failure.
    private suspend fun createSingleAgent(
        request: CozeAgentCreateAgentRequest,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?,
    ): Result<CreatedAgent> =
        clawApi.createAgent(
            request.copy(
                volumeId = driveBinding?.volumeId,
                prefixPath = driveBinding?.prefixPath,
                volumeName = driveBinding?.volumeName,
                extensions = extensions?.normalized()?.takeUnless { it.isEmpty }?.let {
                    // Extensions are normalized first, and an empty set is sent as null instead of
                    // an empty object.
                    CozeAgentAgentExtensions(plugin = it.pluginIds, skill = it.skillIds, mcp = it.mcpIds)
                },
            ),
        ).checked { response ->
            response.data?.agents.orEmpty().firstNotNullOfOrNull { it.toCreatedAgentOrNull() }
                ?: throw IllegalStateException("Agent 创建失败")
        }

    /** Refreshes the member list alone, failing if the account changed meanwhile. */
    internal suspend fun refreshProjectProfileMembers(
        memberQuery: DataQuery<List<ProjectMember>>,
        generation: Long,
    ) {
        // Refreshes first and checks the account afterwards, so a switch that happens during the
        // refresh still fails here with IllegalStateException.
        memberQuery.refresh(true).getOrThrow()
        ensureProjectMemberAccountGeneration(generation)
    }

    // Compares the given generation with the provider's current one, and throws when they differ.
    internal fun ensureProjectMemberAccountGeneration(generation: Long) {
        check(accountGenerationProvider() == generation) { "账号已切换" }
    }

    /**
     * Null members leave the profile as it is. Otherwise people and agents (members with a claw id)
     * are counted apart, and pending invitees only in pendingMemberCount. A refresh that yields no
     * profile fails here.
     */
    internal fun withProjectMembers(projectProfile: ProjectProfile?, members: List<ProjectMember>?): ProjectProfile {
        val profile = projectProfile ?: throw IllegalStateException("项目信息异常")
        if (members == null) return profile
        // Pending members are removed before the split, so a pending agent counts only in
        // pendingMemberCount. For example, two joined people, one joined agent and one pending
        // person give memberCount 2, agentCount 1 and pendingMemberCount 1.
        val joined = members.filterNot { it.pending }
        val (agents, people) = joined.partition { !it.clawId.isNullOrBlank() }
        return profile.copy(
            memberNames = people.map { it.name },
            memberPreviews = people.map { ProjectProfilePerson(it.name, it.avatarUrl) },
            memberCount = people.size,
            agentNames = agents.map { it.name },
            agentPreviews = agents.map { ProjectProfilePerson(it.name, it.avatarUrl) },
            agentCount = agents.size,
            pendingMemberCount = members.count { it.pending },
        )
    }

    /** runCatching captures cancellation too; it is thrown again here instead of returned. */
    internal fun <T> rethrowCancellation(result: Result<T>): Result<T> {
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        return result
    }

    // The three listings run one after another, and any failure fails the whole page. Cloud
    // devices list computers first, then mobiles.
    override suspend fun getDeviceManagePageData(): Result<DeviceManagePageData> =
        runCatching {
            // Goes through listComputers, so this also refreshes the cached computer usage.
            val computers = listComputers().getOrThrow()
            val mobiles = clawApi.listMobile().checked { response -> response.data?.mobiles.orEmpty().mapNotNull { it.toDeviceSummaryOrNull() } }
                .getOrThrow()
            val personal = clawApi.listDesktop(DesktopListDesktopRequest()).checked { response ->
                response.data?.devices.orEmpty().mapNotNull { it.toDeviceSummaryOrNull() }
            }.getOrThrow()
            DeviceManagePageData(cloudDevices = computers + mobiles, personalDevices = personal)
        }.let(::rethrowCancellation)

    // The action is sent as the literal text "wake".
    override suspend fun wakeMobileDevice(id: String): Result<Unit> =
        clawApi.operateMobile(CozeClawGatewayMobileOperateMobileRequest(mobileId = id, action = "wake")).checked { }

    // Cloud devices are unsubscribed by kind. A personal device fails at once, without a request.
    override suspend fun deleteCloudDevice(device: DeviceSummary): Result<Unit> =
        when (device.kind) {
            DeviceKind.Mobile -> clawApi.unsubscribeMobile(CozeClawGatewayMobileUnsubscribeMobileRequest(mobileId = device.id)).checked { }
            DeviceKind.Computer -> clawApi.unsubscribeComputer(CozeClawGatewayComputerUnsubscribeComputerRequest(computerId = device.id)).checked { }
            DeviceKind.Personal -> Result.failure(IllegalArgumentException("个人设备不能删除"))
        }

    // The action string is passed through unchanged; the server decides which values are valid.
    override suspend fun operateComputerTask(runId: String, action: String): Result<Unit> =
        clawApi.operateComputerTask(CozeClawGatewayComputerOperateComputerTaskRequest(runId = runId, action = action)).checked { }

    override suspend fun operateMobileTask(taskId: String, action: String): Result<Unit> =
        clawApi.operateMobileTask(CozeClawGatewayMobileOperateMobileTaskRequest(mobileTaskId = taskId, action = action)).checked { }

    // Maps the domain operation one-to-one onto the API's resume and terminate actions.
    override suspend fun operateBrowserTask(
        sessionId: String,
        clawId: String,
        operation: BrowserTaskOperation,
    ): Result<Unit> =
        clawApi.operateBrowserUse(
            BrowserUseOperateBrowserUseRequest(
                sessionId = sessionId,
                clawId = clawId,
                action = when (operation) {
                    BrowserTaskOperation.Resume -> BrowserUseOperateAction.Resume
                    BrowserTaskOperation.Terminate -> BrowserUseOperateAction.Terminate
                },
            ),
        ).checked { }

    // The computer lookup is required, while the VNC link and the current task are optional. A VNC
    // failure is kept as vncErrorText with an empty URL, and a failed task listing gives a null
    // task.
    override suspend fun getComputerPlayerData(
        id: String,
        taskContext: ComputerPlayerTaskContext,
    ): Result<ComputerPlayerData> =
        resultOf {
            // Calls the API directly rather than listComputers, so the cached usage is not updated
            // here. A computer missing from the reply fails the whole call.
            val computer = clawApi.listComputer(CozeClawGatewayComputerListComputerRequest(computerIds = listOf(id))).checked { response ->
                response.data?.computers.orEmpty().firstOrNull { it.computerId == id } ?: throw IllegalStateException("设备不存在")
            }.getOrThrow()
            val browser = taskContext as? ComputerPlayerTaskContext.Browser
            // The browser fields are null when the context is not a browser task, in which case
            // only the computer id identifies the sandbox.
            val vnc = clawApi.getSandboxToken(
                BrowserUseGetSandboxTokenRequest(
                    sessionId = browser?.sessionId,
                    clawId = browser?.clawId,
                    sessionKey = browser?.sessionKey,
                    computerId = id,
                ),
            ).checked { response -> response.url?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("画面连接失败") }
                .let(::rethrowCancellation)
            // In a browser context, the task comes from the computer's message, and only when that
            // message belongs to the same session.
            val task = if (browser != null) {
                computer.msg?.takeIf { it.sessionId == browser.sessionId }?.let { message ->
                    ComputerTask(
                        runId = message.sessionKey.orEmpty(),
                        name = message.title.orEmpty(),
                        status = message.status?.name.orEmpty(),
                        userPrompt = message.description.orEmpty(),
                        interruptContent = "",
                    )
                }
            } else {
                // Otherwise, the task is the first listed one on this computer that is in an
                // active state and has a run id.
                clawApi.listComputerTask(CozeClawGatewayComputerListComputerTaskRequest()).checked { response ->
                    response.data?.computerTasks.orEmpty().firstOrNull { item ->
                        item.computerId == id && item.status in ActiveComputerTaskStatuses && !item.runId.isNullOrBlank()
                    }
                }.let(::rethrowCancellation).getOrNull()?.let { item ->
                    ComputerTask(
                        runId = item.runId.orEmpty(),
                        name = item.taskName.orEmpty(),
                        status = item.status?.name.orEmpty(),
                        userPrompt = item.userPrompt.orEmpty(),
                        interruptContent = item.interruptContent.orEmpty(),
                    )
                }
            }
            Result.success(
                ComputerPlayerData(
                    id = id,
                    name = computer.name.orEmpty(),
                    status = computer.status?.name.orEmpty(),
                    spec = computer.computerSpec.orEmpty(),
                    instanceId = computer.instanceId.orEmpty(),
                    primaryIpAddress = computer.primaryIpAddress.orEmpty(),
                    vncUrl = vnc.getOrNull().orEmpty(),
                    currentTask = task,
                    vncErrorText = vnc.exceptionOrNull()?.message,
                    taskContext = taskContext,
                ),
            )
        }

    // The mobile detail is required. The screenshot and stream credentials are optional and fall
    // back to empty or null when they fail.
    override suspend fun getMobilePlayerData(id: String): Result<MobilePlayerData> =
        resultOf {
            val mobile = clawApi.detailMobile(CozeClawGatewayMobileDetailMobileRequest(mobileId = id)).checked { response ->
                response.data?.mobile ?: throw IllegalStateException("设备不存在")
            }.getOrThrow()
            val podId = mobile.podId.orEmpty()
            // A screenshot failure leaves screenshotUrl empty instead of failing the player.
            val screenshot = clawApi.mobileScreenShot(CozeClawGatewayMobileMobileScreenShotRequest(mobileId = id))
                .checked { response -> response.data?.downloadUrl }
                .let(::rethrowCancellation).getOrNull()
            // Credentials are requested only for a mobile with a pod id. This reply carries
            // errorCode and errorMsg instead of code, so it is checked directly rather than
            // through checked.
            val stream = if (podId.isBlank()) null else {
                clawApi.getMobileSTSCredentials(CozeClawGatewayMobileGetMobileSTSCredentialsRequest(podId = podId)).mapCatching { response ->
                    apiErrors.ensureSuccess(response.errorCode, response.errorMsg)
                    // Missing credential data gives a null stream config. The pod id falls back to
                    // the device's own, and the user id comes from the signed-in user.
                    response.data?.let { credentials ->
                        MobileStreamConfig(
                            productId = credentials.productId.orEmpty(),
                            podId = credentials.podId?.takeIf { it.isNotBlank() } ?: podId,
                            accountId = credentials.accountId.orEmpty(),
                            userId = currentUserIdProvider().orEmpty(),
                            accessKeyId = credentials.accessKeyId.orEmpty(),
                            secretAccessKey = credentials.secretAccessKey.orEmpty(),
                            sessionToken = credentials.sessionToken.orEmpty(),
                            expiredTime = credentials.expiredTime.orEmpty(),
                        )
                    }
                }.let(::rethrowCancellation).getOrNull()
            }
            Result.success(
                MobilePlayerData(
                    id = id,
                    name = mobile.name.orEmpty(),
                    status = mobile.status?.name.orEmpty(),
                    podId = podId,
                    screenshotUrl = screenshot.orEmpty(),
                    streamConfig = stream,
                    currentTask = mobile.currentTask?.let { task ->
                        MobileTask(
                            id = task.mobileTaskId.orEmpty(),
                            name = task.taskName.orEmpty(),
                            status = MobileTaskStatus.entries.firstOrNull { it.name.equals(task.status?.name, ignoreCase = true) }
                                ?: MobileTaskStatus.Unknown,
                            userPrompt = task.userPrompt.orEmpty(),
                            interruptContent = task.interruptContent.orEmpty(),
                            failReason = task.failReason.orEmpty(),
                        )
                    },
                ),
            )
        }

    // Each kind reads its detail from its own endpoint. A device absent from the reply becomes a
    // failure in the trailing mapCatching.
    override suspend fun getDeviceDetail(kind: DeviceKind, id: String): Result<DeviceDetail> =
        when (kind) {
            DeviceKind.Mobile -> clawApi.detailMobile(CozeClawGatewayMobileDetailMobileRequest(mobileId = id)).checked { response ->
                response.data?.mobile?.toDeviceDetailOrNull()
            }
            // listComputers has just refreshed the usage cache, so the detail reads this
            // computer's usage from it.
            DeviceKind.Computer -> listComputers(listOf(id)).map { devices ->
                devices.firstOrNull { it.id == id }?.let { summary ->
                    DeviceDetail(
                        id = summary.id,
                        name = summary.name,
                        kind = summary.kind,
                        status = summary.status,
                        spec = summary.spec,
                        resourceUsage = computerUsage[summary.id],
                        capacityStatus = summary.capacityStatus,
                        purpose = summary.purpose,
                    )
                }
            }
            // There is no detail endpoint for personal devices, so the desktop list is searched by
            // id, and the OS text fills both spec and system.
            DeviceKind.Personal -> clawApi.listDesktop(DesktopListDesktopRequest()).checked { response ->
                response.data?.devices.orEmpty().firstOrNull { it.deviceId == id }?.toDeviceSummaryOrNull()?.let { summary ->
                    DeviceDetail(id = summary.id, name = summary.name, kind = summary.kind, status = summary.status, spec = summary.spec, system = summary.spec)
                }
            }
        }.mapCatching { it ?: throw IllegalStateException("设备不存在") }

    override suspend fun getDeviceName(kind: DeviceKind, id: String): Result<DeviceNameDetail> =
        getDeviceDetail(kind, id).map { DeviceNameDetail(id = it.id, name = it.name) }

    // A Personal kind fails inside resultOf before any request. deviceCreatePreflightSpecs chooses
    // between the general and the deploy-target cards; cards without a spec are dropped, and
    // missing counts default to 0.
    override suspend fun getDeviceCreatePreflight(
        kind: DeviceKind,
        purpose: DevicePurpose,
    ): Result<DeviceCreatePreflight> =
        resultOf {
            clawApi.getDeviceCreatePreflight(DeviceExpandGetDeviceCreatePreflightRequest(cloudDeviceType = kind.toApiDeviceType()))
                .checked { response ->
                    val data = response.data
                    DeviceCreatePreflight(
                        specs = deviceCreatePreflightSpecs(kind, purpose, data?.specs.orEmpty(), data?.deployTargetSpecs)
                            .mapNotNull { it.toExpansionSpecOrNull() },
                        allowed = data?.allowed == true,
                        maxCreatable = data?.maxCreatable?.toInt() ?: 0,
                        currentCount = data?.currentCount?.toInt() ?: 0,
                    )
                }
        }

    // The spec id and kind are converted before sending, so an unknown spec or a Personal kind
    // fails without a request. A blank returned device id is a failure.
    override suspend fun createDevice(
        kind: DeviceKind,
        name: String,
        specId: String,
        purpose: DevicePurpose,
        mode: DeviceMode?,
        sourceMessageId: String?,
    ): Result<String> =
        resultOf {
            clawApi.subscribeDevice(
                DeviceExpandSubscribeDeviceRequest(
                    cloudDeviceType = kind.toApiDeviceType(),
                    spec = specId.toApiSpec(),
                    name = name,
                    purpose = purpose.toApiPurpose(),
                    mode = mode?.toApiMode(),
                    messageId = sourceMessageId,
                ),
            ).checked { response ->
                response.data?.cloudDeviceId?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("设备创建失败")
            }
        }

    // The device detail is read first only for its purpose and mode. If that read fails, the
    // preflight still runs with an Unknown purpose and a null mode.
    override suspend fun getDeviceExpansionPreflight(
        kind: DeviceKind,
        id: String,
    ): Result<DeviceExpansionPreflight> =
        resultOf {
            getDeviceDetail(kind, id).let(::rethrowCancellation).getOrNull().let { detail ->
                clawApi.getDeviceCreatePreflight(
                    DeviceExpandGetDeviceCreatePreflightRequest(cloudDeviceType = kind.toApiDeviceType(), cloudDeviceId = id),
                ).checked { response ->
                    val data = response.data
                    DeviceExpansionPreflight(
                        specs = deviceExpansionPreflightSpecs(
                            kind,
                            detail?.purpose ?: DevicePurpose.Unknown,
                            detail?.mode,
                            data?.specs.orEmpty(),
                            data?.deployTargetSpecs,
                        ).mapNotNull { it.toExpansionSpecOrNull() },
                        canChangeSpec = data?.canChangeSpec == true,
                        denyReason = data?.denyReason.orEmpty(),
                    )
                }
            }
        }

    // The target spec id must be a wire spec name; otherwise toApiSpec throws, and resultOf
    // returns the throw as a failure.
    override suspend fun changeDeviceSpec(
        kind: DeviceKind,
        id: String,
        specId: String,
    ): Result<Unit> =
        resultOf {
            clawApi.changeDeviceSpec(
                DeviceExpandChangeDeviceSpecRequest(cloudDeviceType = kind.toApiDeviceType(), cloudDeviceId = id, targetSpec = specId.toApiSpec()),
            ).checked { }
        }

    // Mobiles and computers are renamed with the "rename" action; personal devices fail without a
    // request.
    override suspend fun renameDevice(kind: DeviceKind, id: String, name: String): Result<Unit> =
        when (kind) {
            DeviceKind.Mobile -> clawApi.operateMobile(CozeClawGatewayMobileOperateMobileRequest(mobileId = id, action = "rename", newName = name)).checked { }
            DeviceKind.Computer -> clawApi.operateComputer(CozeClawGatewayComputerOperateComputerRequest(computerId = id, action = "rename", newName = name)).checked { }
            DeviceKind.Personal -> Result.failure(IllegalArgumentException("个人设备不能重命名"))
        }

    // Mobiles and computers are rebooted with the "reboot" action; personal devices fail without a
    // request.
    override suspend fun rebootDevice(kind: DeviceKind, id: String): Result<Unit> =
        when (kind) {
            DeviceKind.Mobile -> clawApi.operateMobile(CozeClawGatewayMobileOperateMobileRequest(mobileId = id, action = "reboot")).checked { }
            DeviceKind.Computer -> clawApi.operateComputer(CozeClawGatewayComputerOperateComputerRequest(computerId = id, action = "reboot")).checked { }
            DeviceKind.Personal -> Result.failure(IllegalArgumentException("个人设备不能重启"))
        }

    // Reuses the full manage page, so a failure listing desktops also fails here. Only cloud
    // devices are kept, and mobiles are removed when hideMobile is set.
    override suspend fun getDeviceExpansionPageData(
        hideMobile: Boolean,
    ): Result<DeviceExpansionPageData> =
        getDeviceManagePageData().map { page ->
            DeviceExpansionPageData(devices = page.cloudDevices.filterNot { hideMobile && it.kind == DeviceKind.Mobile })
        }

    // The session is required, but the member list is optional. Without members, the counts come
    // from the session and the name lists stay empty.
    override suspend fun getProjectProfile(projectId: String): Result<ProjectProfile> =
        resultOf {
            val session = projectSession(projectId).getOrThrow()
            val members = getProjectMembers(projectId).let(::rethrowCancellation).getOrNull()
            // The creator is the first member with the owner role and no claw id.
            // toProjectMemberOrNull stores blank claw ids as null, so every person passes the null
            // test.
            val owner = members?.firstOrNull { it.role == OwnerRole && it.clawId == null }
            // The online status is fetched only for local projects, and a failed fetch leaves it
            // null.
            val local = session.subType == CommonSessionSubType.Local
            val profile = ProjectProfile(
                id = session.id ?: projectId,
                name = session.name.orEmpty(),
                description = session.desc.orEmpty(),
                ownerId = session.ownerUid.orEmpty(),
                canEditProfile = isCurrentUser(session.ownerUid),
                createdAtMillis = session.createTime.toEpochMillisOrNull(),
                memberNames = emptyList(),
                agentNames = emptyList(),
                memberPreviews = emptyList(),
                agentPreviews = emptyList(),
                memberCount = session.memberCount?.toInt() ?: 0,
                agentCount = session.agentCount?.toInt() ?: 0,
                pendingMemberCount = 0,
                creatorName = owner?.name.orEmpty(),
                creatorAvatarUrl = owner?.avatarUrl.orEmpty(),
                clawAvatarUrl = session.clawAvatarUri.orEmpty(),
                pinned = session.isPin == true,
                video = session.subType == CommonSessionSubType.Video,
                isLocal = local,
                onlineStatus = if (local) getLocalProjectOnlineStatus(projectId).let(::rethrowCancellation).getOrNull() else null,
            )
            // When members loaded, withProjectMembers replaces the session's counts and fills the
            // name and preview lists from them.
            Result.success(withProjectMembers(profile, members))
        }

    // A reply without a non-blank session id is a failure. The workspace id returned is the one
    // passed in, not one read from the reply.
    override suspend fun createProject(
        name: String,
        clawIds: List<String>,
        sourceMessageIds: List<String>,
        driveBinding: DriveCreationBinding?,
        workspaceId: String?,
    ): Result<CreatedProject> =
        clawApi.createProject(
            ProjectCreateProjectRequest(
                clawIds = clawIds,
                name = name,
                sourceMessageIds = sourceMessageIds,
                workspaceId = workspaceId,
                volumeId = driveBinding?.volumeId,
                prefixPath = driveBinding?.prefixPath,
                volumeName = driveBinding?.volumeName,
            ),
        ).checked { response ->
            val session = response.data?.session
            CreatedProject(
                sessionId = session?.id?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("项目创建失败"),
                workspaceId = workspaceId,
                name = session.name,
            )
        }

    // Null fields are sent as null.
    override suspend fun updateProjectProfile(
        projectId: String,
        name: String?,
        description: String?,
        pinned: Boolean?,
    ): Result<Unit> =
        clawApi.updateProject(
            ProjectUpdateProjectRequest(projectId = projectId, name = name, description = description, isPin = pinned),
        ).checked { }

    // Pins or unpins the conversation session by its id.
    override suspend fun updateAgentConversationPinned(
        sessionId: String,
        pinned: Boolean,
    ): Result<Unit> =
        clawApi.updateSession(SessionUpdateSessionRequest(sessionId = sessionId, isPin = pinned)).checked { }

    // Only members with a claw id that are not deleted become agents.
    override suspend fun getProjectAgents(projectId: String): Result<List<ProjectAgent>> =
        clawApi.getProjectMembers(ProjectMemberGetProjectMembersRequest(projectId = projectId)).checked { response ->
            response.data?.members.orEmpty().mapNotNull { it.toProjectAgentOrNull() }
        }

    // Two calls: the project's agents first, then every agent of the user. An agent is enabled
    // when its id is already in the project; deleted agents and those without an id are left out,
    // and a failure of either call fails the result.
    override suspend fun getMyProjectAgents(projectId: String): Result<List<ProjectAgent>> =
        getProjectAgents(projectId).mapCatching { inProject ->
            val enabledIds = inProject.mapTo(HashSet()) { it.id }
            clawApi.listAgents(CozeAgentListAgentsRequest()).checked { response ->
                response.data?.agents.orEmpty().filter { it.isDeleted != true }.mapNotNull { agent ->
                    agent.toAgentProfileOrNull()?.let { profile ->
                        ProjectAgent(
                            id = profile.id,
                            name = profile.name,
                            ownerName = profile.ownerName,
                            avatarUrl = profile.avatarUrl,
                            local = profile.deployType == AgentProfileDeployType.Local,
                            enabled = profile.id in enabledIds,
                            typeTitle = profile.typeTitle,
                            ownerId = profile.ownerId,
                        )
                    }
                }
            }.getOrThrow()
        }

    // Looks up this project's entry in the batch reply. Anything other than Online, including a
    // missing entry, counts as Offline.
    override suspend fun getLocalProjectOnlineStatus(
        projectId: String,
    ): Result<LocalProjectOnlineStatus> =
        clawApi.getProjectStatus(ProjectGetProjectStatusRequest(projectIds = listOf(projectId))).checked { response ->
            val item = response.data?.projects?.firstOrNull { it.projectId == projectId }
            if (item?.status == ProjectProjectOnlineStatus.Online) LocalProjectOnlineStatus.Online else LocalProjectOnlineStatus.Offline
        }

    // Returns the command text from the reply; a blank command is a failure.
    override suspend fun reconnectLocalProject(projectId: String): Result<String> =
        clawApi.reconnectBridge(
            BridgeReconnectBridgeRequest(targetType = BridgeBridgeReconnectTargetType.Project, targetId = projectId),
        ).checked { response ->
            response.data?.command?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("重连指令获取失败")
        }

    // Adds the agent by inviting its id as an agent.
    override suspend fun addProjectAgent(projectId: String, agent: ProjectAgent): Result<Unit> =
        clawApi.inviteProjectUser(ProjectInviteInviteProjectUserRequest(projectId = projectId, inviteAgent = listOf(agent.id))).checked { }

    // Sends a member record holding only the Agent type and the claw id.
    override suspend fun removeProjectAgent(projectId: String, agent: ProjectAgent): Result<Unit> =
        clawApi.removeProjectMember(
            ProjectMemberRemoveProjectMemberRequest(
                projectId = projectId,
                projectMember = listOf(CommonProjectMember(userType = CommonMemberType.Agent, clawId = agent.id)),
            ),
        ).checked { }

    // Unlike projectSession, a missing session here is not an error: a null status maps to Idle.
    override suspend fun getProjectStatus(projectId: String): Result<ProjectStatus> =
        clawApi.getProjectInfo(ProjectGetProjectInfoRequest(projectId = projectId)).checked { response ->
            response.data?.session?.status.toProjectStatus()
        }

    // Overwrites any invite that was saved before.
    override suspend fun savePendingProjectInvite(invite: PendingProjectInvite): Result<Unit> =
        runCatching { pendingProjectInvite = invite }

    override suspend fun consumePendingProjectInvite(): Result<PendingProjectInvite?> =
        runCatching {
            // Reading and clearing happen under one lock, so only one caller receives a given
            // invite and later calls get null until another is saved.
            synchronized(this) { pendingProjectInvite.also { pendingProjectInvite = null } }
        }

    override suspend fun generateProjectJoinLink(projectId: String): Result<ProjectJoinLink> =
        clawApi.genProjectJoinLink(ProjectJoinGenProjectJoinLinkRequest(projectId = projectId)).checked { response ->
            val data = response.data
            // The full join URL is preferred; the short URL is used only when the full one is
            // blank.
            val url = data?.joinUrl?.takeIf { it.isNotBlank() } ?: data?.shortUrl?.takeIf { it.isNotBlank() }
            ProjectJoinLink(url = url ?: throw IllegalStateException("邀请链接生成失败"), qrCodeUrl = data?.qrCodeUrl.orEmpty())
        }

    override suspend fun getProjectJoinLanding(
        token: String,
        projectType: String,
    ): Result<ProjectJoinLanding> =
        clawApi.getJoinLanding(ProjectJoinGetJoinLandingRequest(token = token)).checked { response ->
            val data = response.data ?: throw IllegalStateException("邀请信息异常")
            // A programming project is reported as Coding whatever projectType says; otherwise
            // "video" in any case gives Video. The organization counts as matched when the current
            // organization is unknown or the invite has no account id; otherwise
            // deviceRealtimeAccountMatches decides, so "-1" matches any organization.
            ProjectJoinLanding(
                projectId = data.projectId.orEmpty(),
                projectName = data.projectName.orEmpty(),
                ownerName = data.ownerName.orEmpty(),
                ownerAvatarUrl = data.ownerAvatarUrl.orEmpty(),
                memberCount = data.memberCount?.toInt() ?: 0,
                projectType = when {
                    data.isProgramming == true -> ProjectInviteProjectType.Coding
                    projectType.equals("video", ignoreCase = true) -> ProjectInviteProjectType.Video
                    else -> ProjectInviteProjectType.Project
                },
                // Link status 1 is valid and 2 invalid; relation 1 is applied, 2 member and 3 owner.
                linkExpired = data.linkStatus?.toInt() == 2,
                relation = when (data.myRelation?.toInt()) {
                    1 -> ProjectInviteRelation.Applied
                    2, 3 -> ProjectInviteRelation.Member
                    else -> ProjectInviteRelation.None
                },
                organizationMatched = currentOrganizationIdProvider()
                    ?.let { current -> data.accountId.let { it.isNullOrBlank() || deviceRealtimeAccountMatches(it, current) } }
                    ?: true,
            )
        }

    override suspend fun applyProjectJoin(
        token: String,
        projectType: String,
    ): Result<ProjectJoinApplyResult> =
        clawApi.applyJoinProject(ProjectJoinApplyJoinProjectRequest(token = token)).checked { response ->
            val data = response.data
            // Checks run in order, so an expired link wins over the already-member and
            // already-applied flags, and a reply with no data counts as Applied.
            when {
                data?.linkStatus?.toInt() == 2 -> ProjectJoinApplyResult.Expired
                data?.alreadyMember == true -> ProjectJoinApplyResult.AlreadyMember
                data?.alreadyApplied == true -> ProjectJoinApplyResult.AlreadyApplied
                else -> ProjectJoinApplyResult.Applied
            }
        }

    // A missing validity flag counts as invalid. A blank reason becomes null.
    override suspend fun validateAgentName(name: String): Result<AgentNameValidation> =
        clawApi.validateAgentName(CozeAgentValidateAgentNameRequest(agentName = name)).checked { response ->
            AgentNameValidation(valid = response.data?.valid == true, reason = response.data?.reason?.takeIf { it.isNotBlank() })
        }

    // Gives null when the user has no claw, when it is deleted, or when its id is blank or "0".
    override suspend fun getCurrentAgentId(): Result<String?> =
        clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).checked { response ->
            response.data?.userClawInfo?.takeIf { it.isDeleted != true }?.clawId?.takeIf { it.isNotBlank() && it != "0" }
        }

    override suspend fun generateAgentPairCode(): Result<AgentPairCode> =
        clawApi.generatePairCode(CozeAgentGeneratePairCodeRequest()).checked { response ->
            val data = response.data
            // The pair code must be non-blank or the call fails; after that check, data is known
            // to be non-null.
            AgentPairCode(
                pairCode = data?.pairCode?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("配对码生成失败"),
                command = data.command.orEmpty(),
                expiresAt = data.expiresAt,
            )
        }

    // A reply with no data gives a null result. Framework strings that can't be parsed are
    // dropped, and the device is kept only when it has a non-blank id.
    override suspend fun getAgentPairResult(pairCode: String): Result<AgentPairResult?> =
        clawApi.getPairResult(CozeAgentGetPairResultRequest(pairCode = pairCode)).checked { response ->
            response.data?.let { data ->
                AgentPairResult(
                    paired = data.paired == true,
                    frameworks = data.frameworks.orEmpty().mapNotNull { it.toNewAgentFrameworkOrNull() },
                    adapterVersion = data.adapterVersion,
                    device = data.device?.takeIf { !it.deviceId.isNullOrBlank() }?.let { device ->
                        LocalPairDevice(
                            id = device.deviceId.orEmpty(),
                            name = device.deviceName.orEmpty(),
                            os = device.os.orEmpty(),
                            bridgeVersion = device.bridgeVersion,
                            isNew = device.isNew == true,
                        )
                    },
                )
            }
        }

    override suspend fun getAgentCreationStatuses(
        agentIds: List<String>,
    ): Result<List<AgentCreationStatus>> =
        clawApi.getAgentStatus(CozeAgentGetAgentStatusRequest(agentIds = agentIds)).checked { response ->
            response.data?.agents.orEmpty().mapNotNull { info ->
                val id = info.agentId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // A missing or unmatched status counts as Offline. A blank error message becomes
                // null.
                AgentCreationStatus(
                    agentId = id,
                    status = AgentProfileStatus.entries.firstOrNull { it.name == info.status?.name } ?: AgentProfileStatus.Offline,
                    errorMessage = info.errorMsg?.takeIf { it.isNotBlank() },
                )
            }
        }

    // Deploy-target computers are left out. A computer is selectable when its capacity is not
    // Critical and its status name is IDLE, RUNNING or BUSY; a Warning computer in IDLE is still
    // selectable.
    override suspend fun getAgentDeployDevices(): Result<List<AgentDeployDevice>> =
        listComputers().map { computers ->
            computers.filter { it.purpose != DevicePurpose.DeployTarget }.map { device ->
                AgentDeployDevice(
                    id = device.id,
                    name = device.name,
                    status = device.status,
                    spec = device.spec,
                    purpose = device.purpose,
                    resourceUsage = computerUsage[device.id],
                    capacityStatus = device.capacityStatus,
                    selectable = device.capacityStatus != DeviceCapacityStatus.Critical && device.status in DeployableComputerStatuses,
                )
            }
        }

    // Creates every listed local agent in one request. Returned agents without an id are dropped,
    // so the result can be shorter than the input.
    override suspend fun createLocalAgents(
        pairCode: String,
        agents: List<LocalAgentCreateItem>,
        targetDeviceId: String?,
    ): Result<List<CreatedAgent>> =
        clawApi.createAgent(
            CozeAgentCreateAgentRequest(
                createMode = CozeAgentCreateMode.CreateModeLocalThirdParty,
                targetDeviceId = targetDeviceId,
                pairCode = pairCode,
                localAgents = agents.map { agent ->
                    CozeAgentLocalAgentItem(
                        framework = agent.framework.toApiFramework(),
                        agentName = agent.name,
                        description = agent.description,
                    )
                },
            ),
        ).checked { response -> response.data?.agents.orEmpty().mapNotNull { it.toCreatedAgentOrNull() } }

    // No endpoint is wired for templates, so this fails with UnsupportedOperationException.
    override suspend fun getAgentTemplates(): Result<List<AgentTemplate>> = unavailable("getAgentTemplates")

    // Requests a name for the local third-party create mode and the given framework.
    override suspend fun generateLocalAgentName(framework: NewAgentFramework): Result<String> =
        generateAgentName(
            CozeAgentGenerateAgentNameRequest(createMode = CozeAgentCreateMode.CreateModeLocalThirdParty, framework = framework.toApiFramework()),
        )

    // Requests a name for the cloud third-party create mode and the given framework.
    override suspend fun generateCloudAgentName(framework: NewAgentFramework): Result<String> =
        generateAgentName(
            CozeAgentGenerateAgentNameRequest(createMode = CozeAgentCreateMode.CreateModeCloudThirdParty, framework = framework.toApiFramework()),
        )

    // Requests a name for the template create mode; no framework is sent.
    override suspend fun generateTemplateAgentName(templateId: String): Result<String> =
        generateAgentName(
            CozeAgentGenerateAgentNameRequest(createMode = CozeAgentCreateMode.CreateModeTemplate, templateId = templateId),
        )

    // Builds a cloud third-party request; createSingleAgent adds the drive binding and extensions.
    override suspend fun createCloudAgent(
        name: String,
        framework: NewAgentFramework,
        description: String?,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?,
    ): Result<CreatedAgent> =
        createSingleAgent(
            CozeAgentCreateAgentRequest(
                agentName = name,
                createMode = CozeAgentCreateMode.CreateModeCloudThirdParty,
                framework = framework.toApiFramework(),
                description = description,
            ),
            driveBinding,
            extensions,
        )

    // Builds a template request; createSingleAgent adds the drive binding and extensions.
    override suspend fun createTemplateAgent(
        name: String,
        templateId: String,
        description: String?,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?,
    ): Result<CreatedAgent> =
        createSingleAgent(
            CozeAgentCreateAgentRequest(
                agentName = name,
                createMode = CozeAgentCreateMode.CreateModeTemplate,
                templateId = templateId,
                description = description,
            ),
            driveBinding,
            extensions,
        )

    // Three steps run in order: generate an icon URL, download the image, and upload it as the
    // agent's avatar. Without an HTTP client it fails at once, and a failure at any step stops the
    // chain.
    override suspend fun generateAndUpdateAgentAvatar(
        agentId: String,
        name: String,
        description: String?,
    ): Result<Unit> {
        val client = httpClient ?: return unavailable("generateAndUpdateAgentAvatar")
        // The generated icon's image is uploaded as the agent's avatar, as updateAgentAvatar uploads a chosen one.
        return clawApi.generateAgentIcon(CozeAgentGenerateAgentIconRequest(agentName = name, description = description))
            .checked { response -> response.data?.iconUrl?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("头像生成失败") }
            .mapCatching { iconUrl ->
                val image = client.execute(CozeHttpRequest(url = iconUrl))
                // Any status outside 200 to 299 fails, before the upload.
                check(image.statusCode in 200..299) { "头像下载失败：${image.statusCode}" }
                // The file name is the last path segment with the query removed, so
                // ".../a/icon.png?x=1" gives "icon.png".
                val fileName = iconUrl.substringBefore('?').substringAfterLast('/')
                clawApi.updateAgent(CozeAgentUpdateAgentRequest(agentId = agentId, fileName = fileName, fileContent = image.body))
                    .checked { }.getOrThrow()
            }
    }

    // A reply without a usable agent gives null rather than a failure.
    override suspend fun getAgentProfile(agentId: String): Result<AgentProfile?> =
        clawApi.getAgentDetail(CozeAgentGetAgentDetailRequest(agentId = agentId)).checked { response ->
            response.data?.agent?.toAgentProfileOrNull()
        }

    // Null name or description is sent as null.
    override suspend fun updateAgentProfile(
        agentId: String,
        name: String?,
        description: String?,
    ): Result<Unit> =
        clawApi.updateAgent(CozeAgentUpdateAgentRequest(agentId = agentId, agentName = name, description = description)).checked { }

    // After the upload, the profile is read back; an agent that is missing at that point becomes a
    // failure.
    override suspend fun updateAgentAvatar(
        agentId: String,
        fileName: String,
        mimeType: String?,
        content: ByteArray,
    ): Result<AgentProfile> =
        clawApi.updateAgent(CozeAgentUpdateAgentRequest(agentId = agentId, fileName = fileName, fileContent = content))
            .checked { }
            .mapCatching { getAgentProfile(agentId).getOrThrow() ?: throw IllegalStateException("Agent 不存在") }

    // A reply with no data gives null. Models without a name are dropped, and a blank banner
    // becomes null.
    override suspend fun getAgentModelConfig(agentId: String): Result<AgentModelConfig?> =
        clawApi.getModelList(ResourceGetModelListRequest(clawId = agentId)).checked { response ->
            response.data?.let { data ->
                AgentModelConfig(
                    models = data.models.orEmpty().mapNotNull { it.toAgentModelOptionOrNull() },
                    autoFallback = data.autoFallback == true,
                    modelListBanner = data.extra?.modelListBanner?.takeIf { it.isNotBlank() },
                )
            }
        }

    // After the selection succeeds, the model list is read again so the result shows the new
    // selection.
    override suspend fun selectAgentModel(
        agentId: String,
        modelName: String,
        autoFallback: Boolean?,
    ): Result<AgentModelConfig?> =
        clawApi.selectModel(ResourceSelectModelRequest(clawId = agentId, name = modelName, setAutoFallback = autoFallback))
            .checked { }
            .mapCatching { getAgentModelConfig(agentId).getOrThrow() }

    // A missing or blank session id gives null.
    override suspend fun getAgentMainSessionId(agentId: String): Result<String?> = 
        clawApi.getMainSession(SessionGetMainSessionRequest(clawId = agentId)).checked { response ->
            response.data?.session?.id?.takeIf { it.isNotBlank() }
        }

    // Sessions without an id are dropped. Video wins over Project, and anything else is Agent. The
    // project counts as multi-user only with more than one member, and a missing count is 0.
    override suspend fun getAgentProjects(agentId: String): Result<AgentProjectsPageData> =
        clawApi.getProjectByClawID(ProjectGetProjectByClawIDRequest(clawId = agentId)).checked { response ->
            AgentProjectsPageData(
                projects = response.data?.sessions.orEmpty().filterNotNull().mapNotNull { session ->
                    val id = session.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    AgentProject(
                        id = id,
                        name = session.name.orEmpty(),
                        kind = when {
                            session.subType == CommonSessionSubType.Video -> AgentProjectKind.Video
                            session.type == CommonSessionType.Project -> AgentProjectKind.Project
                            else -> AgentProjectKind.Agent
                        },
                        multiUser = (session.memberCount ?: 0.0) > 1.0,
                    )
                },
            )
        }

    // The list holds the channels bound to the agent (a channel and its app id, no status): the page offers every
    // channel, each authorized when the list holds it, as the feature's built-in rows stand with none bound.
    override suspend fun getAgentChannels(clawId: String): Result<List<AgentChannel>> =
        clawApi.listChannel(ChannelListChannelRequest(clawId = clawId)).checked { response ->
            val bound = response.data?.channels.orEmpty().mapNotNull { item -> item.channel?.takeIf { it.isNotBlank() } }
            (AgentChannelNames.keys + bound).map { channel ->
                AgentChannel(
                    name = AgentChannelNames[channel] ?: channel,
                    channel = channel,
                    iconUrl = AgentChannelIcons[channel].orEmpty(),
                    authorized = channel in bound,
                    feishuAppId = FeishuAuthAppId.takeIf { channel == FeishuChannel },
                    feishuScopes = FeishuAuthScopes.takeIf { channel == FeishuChannel }.orEmpty(),
                )
            }
        }

    // Returns the mode the server reports, or the requested mode when the reply has none.
    override suspend fun setAgentPermissionMode(
        agentId: String,
        sessionId: String,
        mode: String,
    ): Result<String> =
        clawApi.setAgentPermissionMode(
            CozeAgentSetAgentPermissionModeRequest(agentId = agentId, sessionId = sessionId, permissionMode = mode),
        ).checked { response -> response.data?.currentMode?.takeIf { it.isNotBlank() } ?: mode }

    // The project id is sent in the session field with the project-session flag set. The returned
    // mode follows the same fallback as above.
    override suspend fun setProjectAgentPermissionMode(
        projectId: String,
        agentId: String,
        mode: String,
    ): Result<String> =
        clawApi.setAgentPermissionMode(
            CozeAgentSetAgentPermissionModeRequest(
                agentId = agentId,
                sessionId = projectId,
                permissionMode = mode,
                isProjectSession = true,
            ),
        ).checked { response -> response.data?.currentMode?.takeIf { it.isNotBlank() } ?: mode }

    // A reply with no data is a failure. Missing counts default to 0, and spec counts without a
    // spec are dropped.
    override suspend fun getAgentComputerQuota(): Result<AgentComputerQuota> =
        clawApi.getAgentComputerQuota().checked { response ->
            val data = response.data ?: throw IllegalStateException("云电脑额度信息异常")
            AgentComputerQuota(
                totalCapacity = data.cloudTotalCapacity?.toInt() ?: 0,
                usedCapacity = data.cloudUsed?.toInt() ?: 0,
                availableCapacity = data.cloudAvailable?.toInt() ?: 0,
                deployableAvailableCapacity = data.cloudDeployableAvailable?.toInt() ?: 0,
                hasDeployableComputer = data.hasDeployableComputer == true,
                computerCount = data.computerCount?.toInt() ?: 0,
                maxCreate = data.maxCreate?.toInt() ?: 0,
                singleComputerSpecId = data.singleComputerSpec?.name,
                specCounts = data.computerSpecCounts.orEmpty().mapNotNull { item ->
                    val spec = item.spec ?: return@mapNotNull null
                    AgentComputerSpecCount(specId = spec.name, displayName = item.displayName.orEmpty(), count = item.count?.toInt() ?: 0)
                },
            )
        }

    // Returns the QR code URL; a blank one is a failure.
    override suspend fun startWechatChannelAuth(clawId: String): Result<String> =
        clawApi.wechatBindStart(ChannelWechatBindStartRequest(clawId = clawId)).checked { response ->
            response.data?.qrcodeUrl?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("微信授权二维码获取失败")
        }

    // Anything other than an explicit connected flag, including a missing one, is Pending.
    override suspend fun waitWechatChannelAuth(clawId: String): Result<WechatChannelAuthStatus> =
        clawApi.wechatBindWait(ChannelWechatBindWaitRequest(clawId = clawId)).checked { response ->
            if (response.data?.connected == true) WechatChannelAuthStatus.Connected else WechatChannelAuthStatus.Pending
        }

    // Only an explicit false success flag fails; a missing flag passes.
    override suspend fun completeFeishuChannelAuth(
        clawId: String,
        code: String,
        verifyState: String,
        authContext: String?,
    ): Result<Unit> =
        clawApi.feishuAuthCallback(
            ChannelFeishuAuthCallbackRequest(code = code, verifyState = verifyState, authContext = authContext),
        ).checked { response -> check(response.data?.success != false) { "飞书授权处理失败" } }

    // Authorized means a non-blank access token is present. A blank auth context becomes null.
    override suspend fun getFeishuChannelAuthInfo(clawId: String): Result<FeishuChannelAuthInfo> =
        clawApi.getFeishuAuthInfo(ChannelGetFeishuAuthInfoRequest(clawId = clawId)).checked { response ->
            val data = response.data
            FeishuChannelAuthInfo(
                authorized = !data?.accessToken.isNullOrBlank(),
                verifyState = data?.verifyState.orEmpty(),
                authContext = data?.authContext?.takeIf { it.isNotBlank() },
            )
        }

    override suspend fun createFeishuChannelApp(clawId: String): Result<Unit> =
        clawApi.createFeishuApp(ChannelCreateFeishuAppRequest(clawId = clawId)).checked { }

    // Only the Feishu and WeChat channels can be cancelled; any other name fails without a
    // request.
    override suspend fun cancelAgentChannelAuth(clawId: String, channel: String): Result<Unit> =
        when (channel) {
            FeishuChannel -> clawApi.cancelFeishuAuth(ChannelCancelFeishuAuthRequest(clawId = clawId)).checked { }
            WechatChannel -> clawApi.wechatUnbind(ChannelWechatUnbindRequest(clawId = clawId)).checked { }
            else -> Result.failure(IllegalArgumentException("不支持的渠道：$channel"))
        }

    // Devices without an id, paths without a file path, and agents without a permission id are
    // dropped at each level. A missing scope stays null.
    override suspend fun getAuthorizedFolders(
        sessionId: String,
    ): Result<AuthorizedFoldersPageData> =
        clawApi.listPermission(PermissionListPermissionRequest(sessionId = sessionId)).checked { response ->
            AuthorizedFoldersPageData(
                devices = response.data?.devices.orEmpty().mapNotNull { device ->
                    val id = device.deviceId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    AuthorizedFolderDevice(
                        id = id,
                        desktopId = device.desktopId.orEmpty(),
                        name = device.name.orEmpty(),
                        online = device.isOnline == true,
                        paths = device.paths.orEmpty().mapNotNull { path ->
                            val filePath = path.filePath?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                            AuthorizedFolderPath(
                                filePath = filePath,
                                agents = path.agents.orEmpty().mapNotNull { agent ->
                                    val permissionId = agent.permissionId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                                    AuthorizedFolderAgent(
                                        id = agent.clawId.orEmpty(),
                                        name = agent.clawName.orEmpty(),
                                        avatarUrl = agent.clawAvatar.orEmpty(),
                                        permissionId = permissionId,
                                        scope = when (agent.scope) {
                                            PermissionPermissionScope.Session -> AuthorizedFolderPermissionScope.Session
                                            PermissionPermissionScope.Agent -> AuthorizedFolderPermissionScope.Agent
                                            null -> null
                                        },
                                    )
                                },
                            )
                        },
                    )
                },
            )
        }

    // Changes the scope of a single permission, mapping the domain scope one-to-one onto the API
    // scope.
    override suspend fun updateAuthorizedFolderScope(
        sessionId: String,
        permissionId: String,
        scope: AuthorizedFolderPermissionScope,
    ): Result<Unit> =
        clawApi.operatePermission(
            PermissionOperatePermissionRequest(
                sessionId = sessionId,
                action = PermissionPermissionAction.UpdateScope,
                target = PermissionPermissionOperateTarget.Single,
                permissionId = permissionId,
                scope = when (scope) {
                    AuthorizedFolderPermissionScope.Session -> PermissionPermissionScope.Session
                    AuthorizedFolderPermissionScope.Agent -> PermissionPermissionScope.Agent
                },
            ),
        ).checked { }

    // Revokes a single permission by its id.
    override suspend fun revokeAuthorizedFolder(
        sessionId: String,
        permissionId: String,
    ): Result<Unit> =
        clawApi.operatePermission(
            PermissionOperatePermissionRequest(
                sessionId = sessionId,
                action = PermissionPermissionAction.Revoke,
                target = PermissionPermissionOperateTarget.Single,
                permissionId = permissionId,
            ),
        ).checked { }

    // Joined members are fetched first and pending invitees appended after them, each pending
    // entry flagged as such. A failure of either call fails the whole list.
    override suspend fun getProjectMembers(projectId: String): Result<List<ProjectMember>> =
        clawApi.getProjectMembers(ProjectMemberGetProjectMembersRequest(projectId = projectId)).checked { response ->
            response.data?.members.orEmpty().mapNotNull { it.toProjectMemberOrNull(pending = false) }
        }.mapCatching { joined ->
            val pending = clawApi.listProjectInvitee(ProjectInviteListProjectInviteeRequest(projectId = projectId))
                .checked { response -> response.data?.projectInvitee.orEmpty().mapNotNull { it.toProjectMemberOrNull(pending = true) } }
                .getOrThrow()
            joined + pending
        }

    // The query is keyed by namespace and project id. The fetcher throws on failure because the
    // query reports errors by exception.
    override fun getProjectMembersQuery(projectId: String): DataQuery<List<ProjectMember>> =
        queryClient.query(DataQueryKey(ProjectMembersQueryNamespace, listOf(projectId))) {
            getProjectMembers(projectId).getOrThrow()
        }

    // Unlike getProjectProfile, a member failure fails this call. Agents come from a separate
    // getProjectAgents request, so the project's members are fetched twice.
    override suspend fun getProjectCollaboration(projectId: String): Result<ProjectCollaboration> =
        resultOf {
            val session = projectSession(projectId).getOrThrow()
            val members = getProjectMembers(projectId).getOrThrow()
            // People are members without a claw id; they are then split into joined and pending.
            val people = members.filter { it.clawId == null }
            Result.success(
                ProjectCollaboration(
                    isOwner = isCurrentUser(session.ownerUid),
                    isVideo = session.subType == CommonSessionSubType.Video,
                    status = session.status.toProjectStatus(),
                    joined = people.filterNot { it.pending },
                    pending = people.filter { it.pending },
                    agents = getProjectAgents(projectId).getOrThrow(),
                ),
            )
        }

    // Applies without an id are dropped. The name is the nickname, or the username when the
    // nickname is blank; the apply time may be in seconds or milliseconds.
    override suspend fun getProjectJoinApplies(projectId: String): Result<List<ProjectJoinApply>> =
        clawApi.listJoinApplies(ProjectJoinListJoinAppliesRequest(projectId = projectId)).checked { response ->
            response.data?.items.orEmpty().mapNotNull { item ->
                val id = item.applyId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                ProjectJoinApply(
                    id = id,
                    name = item.nickname?.takeIf { it.isNotBlank() } ?: item.username.orEmpty(),
                    avatarUrl = item.avatarUrl.orEmpty(),
                    appliedAtMillis = item.applyTime.toEpochMillisOrNull(),
                    userId = item.applyUserId.orEmpty(),
                )
            }
        }

    // Candidates without a user id are dropped. Each is a person with the member role, not
    // removable and not pending.
    override suspend fun getProjectMemberInviteCandidates(
        projectId: String,
    ): Result<List<ProjectMember>> =
        clawApi.listRecentInvitees(ProjectInviteListRecentInviteesRequest(projectId = projectId)).checked { response ->
            response.data?.items.orEmpty().mapNotNull { item ->
                val userId = item.userId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                ProjectMember(
                    id = userId,
                    userId = userId,
                    accountId = item.accountId,
                    clawId = null,
                    name = item.nickname?.takeIf { it.isNotBlank() } ?: item.username.orEmpty(),
                    avatarUrl = item.avatarUrl.orEmpty(),
                    role = MemberRole,
                    pending = false,
                    removable = false,
                )
            }
        }

    // Filters by name on the client side, ignoring case. A blank keyword returns every candidate.
    override suspend fun searchProjectMemberInviteCandidates(
        projectId: String,
        keyword: String,
    ): Result<List<ProjectMember>> =
        getProjectMemberInviteCandidates(projectId).map { candidates ->
            val query = keyword.trim()
            if (query.isEmpty()) candidates else candidates.filter { it.name.contains(query, ignoreCase = true) }
        }

    // A member with a claw id is invited as an agent; anyone else is invited as a user.
    override suspend fun inviteProjectMember(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit> =
        clawApi.inviteProjectUser(
            if (!member.clawId.isNullOrBlank()) {
                ProjectInviteInviteProjectUserRequest(projectId = projectId, inviteAgent = listOf(member.clawId.orEmpty()))
            } else {
                ProjectInviteInviteProjectUserRequest(projectId = projectId, inviteMember = listOf(member.toInviteUser()))
            },
        ).checked { }

    // Cancels the invite by sending the member as a user invite.
    override suspend fun cancelProjectInvite(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit> =
        clawApi.cancelProjectInvite(
            ProjectInviteCancelProjectInviteRequest(projectId = projectId, inviteMember = listOf(member.toInviteUser())),
        ).checked { }

    // The member type follows the claw id: blank means User, otherwise Agent. All three ids are
    // sent as they are.
    override suspend fun removeProjectMember(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit> =
        clawApi.removeProjectMember(
            ProjectMemberRemoveProjectMemberRequest(
                projectId = projectId,
                projectMember = listOf(
                    CommonProjectMember(
                        userType = if (member.clawId.isNullOrBlank()) CommonMemberType.User else CommonMemberType.Agent,
                        userId = member.userId,
                        accountId = member.accountId,
                        clawId = member.clawId,
                    ),
                ),
            ),
        ).checked { }

    // The flag chooses Approve or Reject for the apply.
    override suspend fun handleProjectJoinApply(
        projectId: String,
        applyId: String,
        approved: Boolean,
    ): Result<Unit> =
        clawApi.handleJoinApply(
            ProjectJoinHandleJoinApplyRequest(
                action = if (approved) ProjectJoinJoinApplyAction.Approve else ProjectJoinJoinApplyAction.Reject,
                projectId = projectId,
                applyId = applyId,
            ),
        ).checked { }

    // Leaves the project as the signed-in user.
    override suspend fun leaveProject(projectId: String): Result<Unit> =
        clawApi.leaveProject(ProjectMemberLeaveProjectRequest(projectId = projectId)).checked { }

    override suspend fun deleteProject(projectId: String): Result<Unit> =
        clawApi.deleteProject(ProjectDeleteProjectRequest(projectId = projectId)).checked { }

    // Starts the bridge upgrade for the agent.
    override suspend fun upgradeAgentBridge(agentId: String): Result<Unit> =
        clawApi.upgradeBridge(CozeAgentUpgradeBridgeRequest(agentId = agentId)).checked { }

    override suspend fun disconnectAgent(agentId: String): Result<Unit> = 
        clawApi.disconnectAgent(CozeAgentDisconnectAgentRequest(agentId = agentId)).checked { }

    // A blank or missing command gives null rather than a failure.
    override suspend fun reconnectAgent(agentId: String): Result<String?> =
        clawApi.reconnectAgent(CozeAgentReconnectAgentRequest(agentId = agentId)).checked { response ->
            response.data?.command?.takeIf { it.isNotBlank() }
        }

    // A missing profile or a missing upgrade state both count as UpToDate.
    override suspend fun getAgentBridgeUpgradeState(
        agentId: String,
    ): Result<AgentBridgeUpgradeState> =
        getAgentProfile(agentId).map { profile -> profile?.bridgeUpgradeState ?: AgentBridgeUpgradeState.UpToDate }

    // Blank notes are dropped. A missing command becomes empty.
    override suspend fun getAgentBridgeUpgradeGuide(
        agentId: String,
    ): Result<AgentBridgeUpgradeGuide> =
        clawApi.upgradeGuide(CozeAgentUpgradeGuideRequest(agentId = agentId)).checked { response ->
            AgentBridgeUpgradeGuide(
                notes = response.data?.notes.orEmpty().filter { it.isNotBlank() },
                command = response.data?.command.orEmpty(),
            )
        }

    // Reads the profile from the detail endpoint; a missing agent is a failure.
    override suspend fun getAgentDisplayProfile(
        agentId: String,
        forceRefresh: Boolean,
    ): Result<AgentDisplayProfile> =
        getAgentProfile(agentId).mapCatching { profile ->
            profile ?: throw IllegalStateException("Agent 不存在")
            AgentDisplayProfile(name = profile.name, avatarUrl = profile.avatarUrl)
        }

    override suspend fun resetAgent(agentId: String): Result<Unit> =
        clawApi.resetAgent(CozeAgentResetAgentRequest(agentId = agentId)).checked { }

    override suspend fun deleteAgent(agentId: String): Result<Unit> = 
        clawApi.deleteAgent(CozeAgentDeleteAgentRequest(agentId = agentId)).checked { }

    // No endpoint is wired for reports, so this fails with UnsupportedOperationException.
    override suspend fun reportAgent(agent: AgentProfile, description: String): Result<Unit> = unavailable("reportAgent")

    // Gives true only when the reply confirms the banner was claimed.
    override suspend fun consumeProjectAgentGuide(): Result<Boolean> =
        clawApi.claimProjectBanner(OnboardingClaimProjectBannerRequest()).checked { response -> response.data?.claimed == true }

    // Builds a failure naming the action, for members that have no endpoint.
    private fun <T> unavailable(action: String): Result<T> =
        Result.failure(UnsupportedOperationException("$action is unavailable"))
}
