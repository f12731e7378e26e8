/*
 * Converts deploy API response objects into domain deployment models. It trims strings, turns
 * blank text into empty or null values, and maps nullable API enums onto domain enums, falling
 * back to Unknown (or null for service status). The application mapper picks a resource id and
 * hands nested deployment briefs and enum fields to private helpers. Primary domains and domain
 * entries pass through one https check, so every URL this mapping emits starts with https. The
 * functions share no state and need no call order.
 */
package com.elroren.data.deployment

import com.elroren.api.deploy_api.CommonDeployDeployStatus
import com.elroren.api.deploy_api.CommonDeployDomainVisitStatus
import com.elroren.api.deploy_api.CommonDeployProjectType
import com.elroren.api.deploy_api.CommonDeployServiceStatus
import com.elroren.api.deploy_api.PublicDeployDomainRelated
import com.elroren.api.deploy_api.PublicDeployV2ApplicationStatus
import com.elroren.api.deploy_api.PublicDeployV2DeployApplicationV2
import com.elroren.api.deploy_api.PublicDeployV2DeploymentBrief
import com.elroren.domain.deployment.DeploymentApplication
import com.elroren.domain.deployment.DeploymentApplicationStatus
import com.elroren.domain.deployment.DeploymentApplicationType
import com.elroren.domain.deployment.DeploymentBrief
import com.elroren.domain.deployment.DeploymentDomain
import com.elroren.domain.deployment.DeploymentDomainVisitStatus
import com.elroren.domain.deployment.DeploymentServiceStatus
import com.elroren.domain.deployment.DeploymentStatus

fun PublicDeployV2DeployApplicationV2.toDomain(): DeploymentApplication =
    toDomainOrNull() ?: error("部署应用缺少 app_id 或 project_id")

fun PublicDeployV2DeployApplicationV2.toDomainOrNull(): DeploymentApplication? {
    // This local shadows the property, and a blank value becomes "", so deployUnitId is never
    // null.
    val appId = appId?.trim()?.takeIf { it.isNotBlank() }.orEmpty()
    // The id prefers the app id and falls back to the project id. For example, appId " " and
    // projectId " p1 " give id "p1" and deployUnitId "".
    val resourceId = appId.takeIf { it.isNotBlank() }
        ?: projectId?.trim()?.takeIf { it.isNotBlank() }
        ?: return null
    // The match ignores case and surrounding spaces, so " Pages " counts as pages.
    val rawApplicationType = applicationType?.trim()?.lowercase().orEmpty()
    val isPages = rawApplicationType == "pages"
    // Non-pages applications always get a null primaryDomain. A pages domain that fails the https
    // check also becomes null rather than failing the whole mapping. Timestamps that are not
    // numeric become null.
    return DeploymentApplication(
        id = resourceId,
        deployUnitId = appId,
        projectId = projectId?.trim().orEmpty(),
        ownerUserId = ownerUserId?.trim().orEmpty(),
        name = name?.trim().orEmpty(),
        type = projectType.toDomainApplicationType(),
        sourceRoot = sourceRoot?.trim().orEmpty(),
        status = status.toDomainApplicationStatus(),
        serviceStatus = serviceStatus.toDomainServiceStatus(),
        onlineDeployment = onlineDeployment?.toDomain(),
        latestDeployment = latestDeployment?.toDomain(),
        createdAtEpochSeconds = createdAt.toLongOrNullValue(),
        updatedAtEpochSeconds = updatedAt.toLongOrNullValue(),
        isPage = isPages,
        primaryDomain = primaryDomain?.trim()?.takeIf { it.isNotBlank() }?.takeIf { isPages }
            ?.toSafeHttpsUrlOrNull(),
    )
}

/**
 * A blank deployHistoryId gives an empty id. A blank snapshotUrl becomes null, and the snapshot
 * URL is not run through the https check.
 */
private fun PublicDeployV2DeploymentBrief.toDomain(): DeploymentBrief =
    DeploymentBrief(
        id = deployHistoryId?.trim().orEmpty(),
        version = version.toLongOrNullValue(),
        commitHash = commitHash?.trim().orEmpty(),
        commitHashShort = commitHashShort?.trim().orEmpty(),
        status = status.toDomainDeploymentStatus(),
        createdAtEpochSeconds = createdAt.toLongOrNullValue(),
        snapshotUrl = snapshotUrl?.trim()?.takeIf { it.isNotBlank() },
    )

/**
 * Returns null when neither host is present, or when the chosen value fails the https check.
 */
fun PublicDeployDomainRelated.toDomain(): DeploymentDomain? {
    val directHost = domainHost?.trim()?.takeIf { it.isNotBlank() }
    val redirectedHost = redirectTo?.trim()?.takeIf { it.isNotBlank() }
    // The redirect target wins over the direct host when both exist.
    val hostOrUrl = redirectedHost ?: directHost ?: return null
    val safeUrl = hostOrUrl.toSafeHttpsUrlOrNull() ?: return null
    return DeploymentDomain(
        url = safeUrl,
        displayUrl = domainHostDisplay?.trim()?.takeIf { it.isNotBlank() } ?: directHost ?: hostOrUrl,
        isDefault = isActiveDefaultDomain == true,
        isSystemAssignedDefault = isSystemAssignedDefaultDomain == true,
        visitStatus = visitStatus.toDomainVisitStatus(),
    )
}

/**
 * Several web-style project types all collapse into Web. The when has no else branch, so each API
 * constant needs an explicit branch here.
 */
fun CommonDeployProjectType?.toDomainApplicationType(): DeploymentApplicationType =
    when (this) {
        null -> DeploymentApplicationType.Unknown
        CommonDeployProjectType.App -> DeploymentApplicationType.App
        CommonDeployProjectType.WechatMiniProgram -> DeploymentApplicationType.MiniProgram
        CommonDeployProjectType.Agent -> DeploymentApplicationType.Agent
        CommonDeployProjectType.Automation -> DeploymentApplicationType.Workflow
        CommonDeployProjectType.WebApp,
        CommonDeployProjectType.Skill,
        CommonDeployProjectType.GeneralWeb,
        CommonDeployProjectType.Games,
        CommonDeployProjectType.General,
        -> DeploymentApplicationType.Web
    }

private fun PublicDeployV2ApplicationStatus?.toDomainApplicationStatus(): DeploymentApplicationStatus =
    when (this) {
        null -> DeploymentApplicationStatus.Unknown
        PublicDeployV2ApplicationStatus.Pending -> DeploymentApplicationStatus.Pending
        PublicDeployV2ApplicationStatus.Active -> DeploymentApplicationStatus.Active
        PublicDeployV2ApplicationStatus.Stopped -> DeploymentApplicationStatus.Stopped
        PublicDeployV2ApplicationStatus.Archived -> DeploymentApplicationStatus.Archived
        PublicDeployV2ApplicationStatus.Deleted -> DeploymentApplicationStatus.Deleted
    }

/**
 * Unlike the other status mappers, a missing service status stays null instead of becoming
 * Unknown.
 */
private fun CommonDeployServiceStatus?.toDomainServiceStatus(): DeploymentServiceStatus? =
    when (this) {
        null -> null
        CommonDeployServiceStatus.Created -> DeploymentServiceStatus.Created
        CommonDeployServiceStatus.Ready -> DeploymentServiceStatus.Ready
        CommonDeployServiceStatus.Stopped -> DeploymentServiceStatus.Stopped
        CommonDeployServiceStatus.Banned -> DeploymentServiceStatus.Banned
        CommonDeployServiceStatus.Paused -> DeploymentServiceStatus.Paused
        CommonDeployServiceStatus.OverdueShutdown -> DeploymentServiceStatus.OverdueShutdown
        CommonDeployServiceStatus.ComputerDeleted -> DeploymentServiceStatus.ComputerDeleted
    }

private fun CommonDeployDeployStatus?.toDomainDeploymentStatus(): DeploymentStatus =
    when (this) {
        null -> DeploymentStatus.Unknown
        CommonDeployDeployStatus.Pending -> DeploymentStatus.Pending
        CommonDeployDeployStatus.Running -> DeploymentStatus.Running
        CommonDeployDeployStatus.Succeeded -> DeploymentStatus.Succeeded
        CommonDeployDeployStatus.Failed -> DeploymentStatus.Failed
        CommonDeployDeployStatus.Canceled -> DeploymentStatus.Canceled
        CommonDeployDeployStatus.Interrupted -> DeploymentStatus.Interrupted
        CommonDeployDeployStatus.PreDeploy -> DeploymentStatus.PreDeploy
    }

private fun CommonDeployDomainVisitStatus?.toDomainVisitStatus(): DeploymentDomainVisitStatus =
    when (this) {
        // Both a missing value and the API's own Unknown map to the domain Unknown.
        null -> DeploymentDomainVisitStatus.Unknown
        CommonDeployDomainVisitStatus.Unknown -> DeploymentDomainVisitStatus.Unknown
        CommonDeployDomainVisitStatus.Active -> DeploymentDomainVisitStatus.Active
        CommonDeployDomainVisitStatus.Disabled -> DeploymentDomainVisitStatus.Disabled
        CommonDeployDomainVisitStatus.Redirected -> DeploymentDomainVisitStatus.Redirected
        CommonDeployDomainVisitStatus.Primary -> DeploymentDomainVisitStatus.Primary
    }

private fun String?.toLongOrNullValue(): Long? = this?.toLongOrNull()

// Accepts only https URLs (or bare hosts, which get the https prefix) with a plain ASCII host and valid port.
private fun String.toSafeHttpsUrlOrNull(): String? {
    val candidate = if (startsWith("https://", ignoreCase = true)) {
        this
    } else if (contains("://")) {
        return null
    } else {
        "https://$this"
    }

    val authorityAndRest = candidate.substringAfter("://")
    val authority = authorityAndRest.substringBeforeAny('/', '?', '#')
    // Rejects user-info forms like "user@host" and backslash tricks before the host is parsed.
    if (authority.isEmpty() || authority.contains('@') || authority.contains('\\')) return null

    // The host is lowercased only for validation, and the returned candidate keeps its original
    // case.
    val host = authority.substringBefore(':').lowercase()
    val portText = authority.substringAfter(':', "")
    // A port of 0 or 70000 is rejected. Text such as "a:b:c" yields port text "b:c", which does
    // not parse, so it is rejected too.
    if (portText.isNotEmpty()) {
        val port = portText.toIntOrNull() ?: return null
        if (port !in 1..65535) return null
    }
    if (!host.isValidAsciiHost()) return null
    return candidate
}

/**
 * Returns the whole string when none of the delimiters appear.
 */
private fun String.substringBeforeAny(vararg delimiters: Char): String {
    val index = indexOfAny(delimiters)
    return if (index >= 0) substring(0, index) else this
}

// Rejects hosts made only of digits and dots, i.e. IPv4-like addresses.
private fun String.isValidAsciiHost(): Boolean {
    // These are the DNS limits of 253 characters overall; a trailing dot is also refused.
    if (isEmpty() || length > 253 || endsWith('.')) return false
    if (all { it.isDigit() || it == '.' }) return false
    // Each label must be 1 to 63 characters of a-z, 0-9 or '-', with no hyphen at either end. So
    // "a..b", "-x.com", underscores and non-ASCII letters all fail.
    return split('.').all { label ->
        label.isNotEmpty() &&
            label.length <= 63 &&
            label.first() != '-' &&
            label.last() != '-' &&
            label.all { char -> char in 'a'..'z' || char in '0'..'9' || char == '-' }
    }
}
