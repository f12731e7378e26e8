/*
 * Decides how an enterprise points top-up request is handled, and builds the authorize URL for the
 * Volcano edition. decideEnterprisePointsTopUp first requires an authenticated root user whose
 * trimmed organization and enterprise IDs are non-blank and match the requested scope, then picks
 * an outcome from the edition and channel. isEligibleEnterpriseTopUpScope repeats that scope check
 * as a Boolean. The URL builder percent-encodes each query key and value.
 */
package com.elroren.launcher

private const val VolcanoCreditTopUpPath = "/common-buy/veCoze_Pro%7C%7C7291580783171506476"

private const val VolcanoIdentityDomain = "https://signin-saas.volccloudidentity.com"

private const val CozeTeamEnterpriseEdition = "CozeTeam"

private const val VolcanoEnterpriseEdition = "Volcano"

internal fun decideEnterprisePointsTopUp(
    snapshot: EnterprisePointsTopUpAccountSnapshot,
    channel: EnterprisePointsTopUpManagementChannel,
): EnterprisePointsTopUpDecision {
    val organizationId = snapshot.organizationId.trim()
    val enterpriseId = snapshot.enterpriseId.trim()
    // Both sides are trimmed before comparing, so " org1 " matches "org1", but blank IDs deny even
    // when both sides are blank.
    if (!snapshot.authenticated ||
        !snapshot.isRootUser ||
        organizationId.isBlank() ||
        snapshot.accountScopeOrganizationId.trim() != organizationId ||
        enterpriseId.isBlank() ||
        snapshot.requestedEnterpriseId.trim() != enterpriseId
    ) {
        return EnterprisePointsTopUpDecision.Denied
    }
    // The edition match is exact and case-sensitive after trimming, so any other value, including
    // empty, falls through to the channel check.
    return when (snapshot.edition.trim()) {
        VolcanoEnterpriseEdition -> EnterprisePointsTopUpDecision.OpenVolcanoConsole
        CozeTeamEnterpriseEdition -> EnterprisePointsTopUpDecision.Denied
        else -> when (channel) {
            EnterprisePointsTopUpManagementChannel.LarkCrm -> EnterprisePointsTopUpDecision.BlockLarkCrm
            EnterprisePointsTopUpManagementChannel.Standard,
            EnterprisePointsTopUpManagementChannel.Unknown,
            -> EnterprisePointsTopUpDecision.OpenGlobalPanel
        }
    }
}

internal fun buildVolcanoPointsTopUpAuthorizeUrl(identity: VolcanoPointsTopUpIdentity): String? {
    val instanceId = identity.instanceId.trim()
    // Returns null instead of a URL with an empty parameter when either ID trims to empty.
    if (instanceId.isEmpty()) {
        return null
    }
    val userId = identity.userId.trim()
    if (userId.isEmpty()) {
        return null
    }
    // The console path constant is encoded again here, so each "%" in it becomes "%25".
    return listOf(
        "console_url" to VolcanoCreditTopUpPath,
        "instance_id" to instanceId,
        "new_entry" to "1",
        "scenario" to "coze",
        "user_id" to userId,
    ).joinToString(separator = "&") { (key, value) ->
        "${percentEncodeQueryComponent(key)}=${percentEncodeQueryComponent(value)}"
    }.let { query ->
        "$VolcanoIdentityDomain/authorize/apps?$query"
    }
}

internal fun EnterprisePointsTopUpAccountSnapshot.isEligibleEnterpriseTopUpScope(): Boolean {
    val organizationId = organizationId.trim()
    val enterpriseId = enterpriseId.trim()
    return authenticated &&
        isRootUser &&
        organizationId.isNotEmpty() &&
        accountScopeOrganizationId.trim() == organizationId &&
        enterpriseId.isNotEmpty() &&
        requestedEnterpriseId.trim() == enterpriseId
}

// Percent-encodes every UTF-8 byte that is not an unreserved URL character.
private fun percentEncodeQueryComponent(value: String): String {
    return buildString {
        value.encodeToByteArray().forEach { byte ->
            val character = byte.toInt().and(0xFF).toChar()
            if (character.isUnreservedUrlCharacter()) {
                append(character)
            } else {
                append('%')
                // Uppercase and padded to two digits, so byte 0x0A becomes "%0A" and a space
                // becomes "%20".
                append(byte.toInt().and(0xFF).toString(16).uppercase().padStart(length = 2, padChar = '0'))
            }
        }
    }
}

private fun Char.isUnreservedUrlCharacter(): Boolean {
    return this in 'A'..'Z' ||
        this in 'a'..'z' ||
        this in '0'..'9' ||
        this == '-' ||
        this == '_' ||
        this == '.' ||
        this == '~'
}
