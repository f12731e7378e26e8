/*
 * Supplies built-in defaults for the commerce upgrade dialog. These cover fallback texts for when
 * no upgrade can be offered, header images keyed by content scene and by benefit type, and a check
 * that tells whether a URL is one of those default images. The builder functions return fresh
 * objects on every call. isIonicDefaultUpgradeDialogHeaderImage rebuilds the header config to
 * compare against it, and every image URL here comes from upgradeDialogImage.
 */
package com.elroren.domain.settings

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogHeaderConfig
import com.elroren.domain.commerce.UpgradeUnavailableDefaults
import com.elroren.domain.commerce.UpgradeUnavailablePresentation
import com.elroren.domain.commerce.UpgradeUnavailableText

/**
 * Default page for the account cancellation web view; as a public const it is inlined at compile
 * time wherever it is referenced.
 */
const val DefaultCancelAccountWebViewUrl: String =
    "https://code.app.example/h5/cancel-account?fe_env=app_cancel_account"

/**
 * A new instance is built on every call. teamPermissionDenied and unknownPermissionDenied share
 * one text object, so both cases always show the same wording.
 */
internal fun defaultUpgradeUnavailableDefaults(): UpgradeUnavailableDefaults {
    val teamCopy = UpgradeUnavailableText(
        message = "请前往app.example升级至企业标准版及以上",
        confirmText = "我知道了",
    )
    // Only the enterprise denial and the no-plan case get their own messages, and all four
    // variants use the same confirm label.
    return UpgradeUnavailableDefaults(
        enterprisePermissionDenied = UpgradeUnavailableText(
            message = "请联系管理员升级团队版套餐",
            confirmText = "我知道了",
        ),
        teamPermissionDenied = teamCopy,
        unknownPermissionDenied = teamCopy,
        noUpgradeablePlan = UpgradeUnavailableText(
            message = "当前暂无可升级的套餐",
            confirmText = "我知道了",
        ),
    )
}

/**
 * Builds the default header images for the upgrade dialog; nothing is cached, so each call
 * allocates new maps.
 */
internal fun defaultUpgradeDialogHeaderConfig(): UpgradeDialogHeaderConfig {
    // Image values are not unique: types 376, 377 and 379 all point at paypanel-device-spec.png,
    // and two scene keys share that file too. Only benefit type 381 gets a custom unavailable
    // presentation. Its quota text escapes the dollar sign, so the literal ${quota} stays in the
    // string instead of being interpolated by Kotlin.
    return UpgradeDialogHeaderConfig(
        contentSceneImages = mapOf(
            "cloud-agent" to upgradeDialogImage("paypanel-cloud-agent.png"),
            "agent-profession-template" to upgradeDialogImage("paypanel-agent-template.png"),
            "cloud-device-allocation" to upgradeDialogImage("paypanel-device-spec.png"),
            "cloud-computer-upgrade" to upgradeDialogImage("paypanel-device-spec.png"),
            "usage-based-skill-install" to upgradeDialogImage("paypanel-plugin-skill.png"),
            "158642380800258" to upgradeDialogImage("paypanel-plugin-158642380800258.png"),
            "163081113653250" to upgradeDialogImage("paypanel-plugin-163081113653250.png"),
            "163142092814338" to upgradeDialogImage("paypanel-plugin-163142092814338.png"),
            "seedance2.5_pro" to upgradeDialogImage("paypanel-seedance25.png"),
            "doubao-seedream-5-0-pro" to upgradeDialogImage("paypanel-Seedream5.0Pro.png"),
        ),
        benefitTypeImages = mapOf(
            UpgradeBenefitType(385) to upgradeDialogImage("paypanel-cloud-agent.png"),
            UpgradeBenefitType(379) to upgradeDialogImage("paypanel-device-spec.png"),
            UpgradeBenefitType(376) to upgradeDialogImage("paypanel-device-spec.png"),
            UpgradeBenefitType(377) to upgradeDialogImage("paypanel-device-spec.png"),
            UpgradeBenefitType(380) to upgradeDialogImage("paypanel-cloud-phone.png"),
            UpgradeBenefitType(383) to upgradeDialogImage("paypanel-cloud-phone.png"),
            UpgradeBenefitType(384) to upgradeDialogImage("paypanel-cloud-phone-upgrade.png"),
            UpgradeBenefitType(352) to upgradeDialogImage("paypanel-service-spec.png"),
            UpgradeBenefitType(353) to upgradeDialogImage("paypanel-service-spec.png"),
            UpgradeBenefitType(354) to upgradeDialogImage("paypanel-service-spec.png"),
            UpgradeBenefitType(355) to upgradeDialogImage("paypanel-service-spec.png"),
            UpgradeBenefitType(630) to upgradeDialogImage("paypanel-drive-storage.png"),
            UpgradeBenefitType(635) to upgradeDialogImage("paypanel-drive-storage.png"),
            UpgradeBenefitType(388) to upgradeDialogImage("paypanel-video-watermark.png"),
            UpgradeBenefitType(220) to upgradeDialogImage("paypanel-video-watermark.png"),
            UpgradeBenefitType(271) to upgradeDialogImage("paypanel-custom-model.png"),
            UpgradeBenefitType(272) to upgradeDialogImage("paypanel-model-access.png"),
            UpgradeBenefitType(276) to upgradeDialogImage("paypanel-model-quota.png"),
            UpgradeBenefitType(387) to upgradeDialogImage("paypanel-video-speed-up.png"),
            UpgradeBenefitType(389) to upgradeDialogImage("paypanel-capcat-edit.png"),
            UpgradeBenefitType(393) to upgradeDialogImage("paypanel-video-asset-pre-review.png"),
            UpgradeBenefitType(391) to upgradeDialogImage("paypanel-media-edit.png"),
            UpgradeBenefitType(346) to upgradeDialogImage("paypanel-domain.png"),
            UpgradeBenefitType(350) to upgradeDialogImage("paypanel-coze-domain.png"),
            UpgradeBenefitType(351) to upgradeDialogImage("paypanel-ddos-protect.png"),
            UpgradeBenefitType(381) to upgradeDialogImage("paypanel-collaboration.png"),
            UpgradeBenefitType(386) to upgradeDialogImage("paypanel-local-agent.png"),
            UpgradeBenefitType(390) to upgradeDialogImage("paypanel-seedance20.png"),
            UpgradeBenefitType(395) to upgradeDialogImage("paypanel-plguin.png"),
        ),
        benefitTypeUnavailablePresentations = mapOf(
            UpgradeBenefitType(381) to UpgradeUnavailablePresentation(
                permissionDenied = UpgradeUnavailableText("团队版说明"),
                noUpgradeablePlan = UpgradeUnavailableText(
                    "项目内最多支持添加 \${quota} 人",
                    "已达到示例项目最多添加人数的上限",
                ),
            ),
        ),
    )
}

/**
 * Returns true only when the trimmed url exactly equals a value in either image map. Matching is
 * case-sensitive and ignores surrounding whitespace. For example, the URL built from
 * paypanel-domain.png with a trailing space matches, while a blank string never does, because
 * every default value is a nonempty URL.
 */
fun isIonicDefaultUpgradeDialogHeaderImage(url: String): Boolean {
    // The whole config is rebuilt on each check, so every call pays for allocating both maps.
    val defaults = defaultUpgradeDialogHeaderConfig()
    val normalized = url.trim()
    return normalized in defaults.contentSceneImages.values ||
        normalized in defaults.benefitTypeImages.values
}

/**
 * Appends fileName unchanged, without escaping, to one fixed base URL; every default header image
 * in this file is built here, so changing the base moves them all at once.
 */
private fun upgradeDialogImage(fileName: String): String {
    return "https://cdn.app.example/obj/eden-cn/lm-lgvj/ljhwZthlaukjlkulzlp/app/commerce/$fileName"
}
