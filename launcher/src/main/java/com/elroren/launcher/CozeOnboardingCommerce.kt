/*
 * Builds the onboarding upgrade card from commerce settings and the upgrade offer, with defaults
 * when either lookup fails. The enterprise flag picks the headline and button texts and adds one
 * benefit line. Each text has its userLevel token replaced by the offer's level name.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.AgentTemplateUpgradeDialogConfig
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.ui.components.commerce.BenefitUpgradeCard

suspend fun resolveCozeOnboardingUpgradePresentation(
    commerceRepository: CommerceRepository,
    appSettingsRepository: AppSettingsRepository?,
    enterprise: Boolean,
): CozeOnboardingUpgradePresentation {
    // With no repository or a failed result, settings is null and a default dialog config is used.
    val settings: CommerceSettings? = appSettingsRepository?.getCommerceSettings()?.getOrNull()
    val dialog = settings?.agentTemplateUpgradeDialog ?: AgentTemplateUpgradeDialogConfig()
    // On failure, the offer uses the default level and takes its name from the settings map, or a
    // fixed label when that name is missing or blank.
    val offer = commerceRepository.getAgentTemplateUpgradeOffer().getOrNull()
        ?: AgentTemplateUpgradeOffer(
            level = DefaultAgentTemplateUpgradeLevel,
            levelName = settings?.userLevelTextSimple?.get(DefaultAgentTemplateUpgradeLevel)
                .orEmpty()
                .ifBlank { "高阶版" },
        )
    val headline = if (enterprise) dialog.enterpriseAvailable else dialog.availableFrom
    // The headline comes first, then the configured benefits, then the enterprise line.
    val benefits = buildList {
        add(headline.formatOnboardingCommerceText(offer.levelName))
        addAll(dialog.benefits.map { it.formatOnboardingCommerceText(offer.levelName) })
        if (enterprise) add(dialog.enterpriseUpgrade.formatOnboardingCommerceText(offer.levelName))
    }
    val buttonText = if (enterprise) dialog.confirmButton else dialog.upgradeButton
    return CozeOnboardingUpgradePresentation(
        card = BenefitUpgradeCard(
            title = dialog.title.formatOnboardingCommerceText(offer.levelName),
            benefits = benefits,
            buttonText = buttonText.formatOnboardingCommerceText(offer.levelName),
            headerImageUrl = dialog.headerImageUrl,
        ),
        recommendLevel = offer.level,
        enterpriseOnly = enterprise,
    )
}

/**
 * The backslash makes this the literal ${userLevel} token rather than a template.
 */
private fun String.formatOnboardingCommerceText(levelName: String): String =
    replace("\${userLevel}", levelName)

private const val DefaultAgentTemplateUpgradeLevel = 114
