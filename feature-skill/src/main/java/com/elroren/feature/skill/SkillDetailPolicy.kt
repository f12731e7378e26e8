/*
 * Turns a SkillDetail, plus whether the account is an enterprise one, into the skill detail
 * screen's footer buttons, labels, notices and blocking messages. footerActions builds an ordered
 * list of actions. primaryAction takes the last entry of that list, and both primaryActionText and
 * primaryActionBlockedMessage read it. executeSkillDetailMutation checks mutationBlockedMessage
 * before running the suspended block, so a blocked mutation never calls it.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPaymentMode
import com.elroren.domain.skill.SkillProductStatus
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillSummary

internal val SkillDetail.isUnlisted: Boolean
    get() = productStatus == SkillProductStatus.Unlisted

/**
 * The branch order sets priority: expired first, then package or free, then an existing payment
 * mode, then what can be bought. For example, an expired free skill yields only Renew.
 */
internal fun SkillDetail.footerActions(
    isEnterpriseAccount: Boolean = false,
): List<SkillDetailFooterAction> {
    // Enterprise accounts never get the quota-enabling offer here.
    val canPurchase = canPayByQuota && !isEnterpriseAccount

    if (expired) {
        return listOf(SkillDetailFooterAction(SkillDetailPrimaryAction.Renew))
    }

    if (isSkillPackage || free) {
        return listOf(SkillDetailFooterAction(agentBindingAction()))
    }

    // The binding action is added last so primaryAction picks it. Purchase is placed before it
    // only for a subscription that has options.
    if (paymentMode != null) {
        return buildList {
            if (paymentMode == SkillPaymentMode.Subscription && purchaseOptions.isNotEmpty()) {
                add(
                    SkillDetailFooterAction(
                        SkillDetailPrimaryAction.Purchase,
                        secondary = false,
                    ),
                )
            }
            add(SkillDetailFooterAction(agentBindingAction()))
        }
    }

    // With nothing to buy, an installed skill still gets its binding action, and any other skill
    // gets no buttons.
    if (!canPurchase && purchaseOptions.isEmpty()) {
        return if (installed) {
            listOf(SkillDetailFooterAction(agentBindingAction()))
        } else {
            emptyList()
        }
    }

    // Example: canPayByQuota on a personal account with one option gives [EnableByQuota,
    // Purchase], so the primary action is Purchase.
    return buildList {
        if (canPurchase) {
            add(
                SkillDetailFooterAction(
                    SkillDetailPrimaryAction.EnableByQuota,
                    secondary = false,
                ),
            )
        }
        if (purchaseOptions.isNotEmpty()) {
            add(SkillDetailFooterAction(SkillDetailPrimaryAction.Purchase))
        }
    }
}

/**
 * Use requires the skill to be both installed and enabled. Installed but disabled gives Enable.
 */
private fun SkillDetail.agentBindingAction(): SkillDetailPrimaryAction =
    if (installed && enabled) {
        SkillDetailPrimaryAction.Use
    } else if (installed) {
        SkillDetailPrimaryAction.Enable
    } else {
        SkillDetailPrimaryAction.Install
    }

/**
 * Calls footerActions with its default non-enterprise flag.
 */
internal fun SkillDetail.primaryAction(): SkillDetailPrimaryAction =
    footerActions().last().action

internal fun SkillDetail.primaryActionText(): String = when (primaryAction()) {
    SkillDetailPrimaryAction.Use -> if (isSkillPackage) {
        "立即使用"
    } else if (paymentMode == SkillPaymentMode.Quota) {
        "按次消耗积分使用"
    } else {
        "使用"
    }

    SkillDetailPrimaryAction.Enable -> "重新启用"
    SkillDetailPrimaryAction.Install -> if (isSkillPackage) {
        "一键添加"
    } else {
        "添加"
    }

    SkillDetailPrimaryAction.EnableByQuota -> "按次消耗积分"
    // During an active subscription, Purchase means switching plans. Otherwise it means
    // subscribing.
    SkillDetailPrimaryAction.Purchase -> if (paymentMode == SkillPaymentMode.Subscription) {
        "切换为其它订阅模式"
    } else {
        "订阅"
    }

    SkillDetailPrimaryAction.Renew -> "续费"
}

internal val SkillDetail.hasPaidEntitlement: Boolean
    get() = paymentMode == SkillPaymentMode.Quota ||
        paymentMode == SkillPaymentMode.Subscription

/**
 * True when quota payment is the only offer and the enterprise account removes it, which leaves
 * footerActions with nothing purchasable.
 */
internal fun SkillDetail.quotaUnavailableForEnterprise(
    isEnterpriseAccount: Boolean,
): Boolean =
    isEnterpriseAccount &&
        !free &&
        paymentMode == null &&
        canPayByQuota &&
        purchaseOptions.isEmpty()

/**
 * The subscription notice shows whether or not the skill is installed. The quota notice needs the
 * skill installed.
 */
internal fun SkillDetail.paymentModeNotice(): String? = when {
    paymentMode == SkillPaymentMode.Subscription ->
        "* 当前正在订阅该技能，到期后可切换为「按次付费」"

    paymentMode == SkillPaymentMode.Quota && installed ->
        "* 已选择按次消耗积分使用"

    else -> null
}

internal fun SkillDetail.memberBenefitPresentation(
    isEnterpriseAccount: Boolean,
    available: Boolean?,
): SkillMemberBenefitPresentation? {
    // Returns null when the tag is hidden or availability is null. The action stays enabled only
    // while the benefit is not yet available.
    if (!memberBenefitTagVisible(isEnterpriseAccount) || available == null) return null
    return SkillMemberBenefitPresentation(
        description = if (available) {
            "当前账号已解锁会员权益，每日限额内免费调用。"
        } else {
            "升级至个人/团队旗舰版及以上套餐，享每日限额内免费调用。"
        },
        actionText = if (available) "权益已解锁" else "升级",
        actionEnabled = !available,
    )
}

internal fun SkillDetail.memberBenefitTagVisible(isEnterpriseAccount: Boolean): Boolean =
    memberLimitedFree && !isEnterpriseAccount

internal fun SkillSummary.memberBenefitTagVisible(isEnterpriseAccount: Boolean): Boolean =
    memberLimitedFree && !isEnterpriseAccount

/**
 * An expired skill gets no default option, so a renewal starts without a selection unless the
 * caller supplies one.
 */
internal fun SkillDetail.initialPurchaseOption(): SkillPurchaseOption? =
    purchaseOptions.firstOrNull().takeIf { !expired }

internal fun SkillDetail.resolvePurchaseOption(
    selected: SkillPurchaseOption?,
): SkillPurchaseOption? =
    selected ?: initialPurchaseOption()

internal fun SkillDetail.primaryActionBlockedMessage(): String? =
    actionBlockedMessage(primaryAction())

internal fun SkillDetail.actionBlockedMessage(
    action: SkillDetailPrimaryAction,
): String? {
    // Renew checks renewProductStatus instead of productStatus. An unlisted skill can therefore
    // still renew while its renew product is listed.
    if (action == SkillDetailPrimaryAction.Renew) {
        return if (renewProductStatus == SkillProductStatus.Unlisted) {
            "技能已被下架，无法续费"
        } else {
            null
        }
    }
    if (!isUnlisted) return null

    return when (action) {
        SkillDetailPrimaryAction.EnableByQuota,
        SkillDetailPrimaryAction.Purchase -> "技能已被下架，无法购买"

        SkillDetailPrimaryAction.Install -> "技能已被下架，无法添加"
        SkillDetailPrimaryAction.Use,
        SkillDetailPrimaryAction.Enable,
        SkillDetailPrimaryAction.Renew -> null
    }
}

internal fun SkillDetail.mutationBlockedMessage(
    mutation: SkillDetailMutation,
): String? {
    // On an expired skill a purchase order is a renewal, so it is checked like Renew above.
    if (mutation == SkillDetailMutation.CreatePurchaseOrder && expired) {
        return if (renewProductStatus == SkillProductStatus.Unlisted) {
            "技能已被下架，无法续费"
        } else {
            null
        }
    }
    if (!isUnlisted) return null

    return when (mutation) {
        SkillDetailMutation.Install -> "技能已被下架，无法添加"
        SkillDetailMutation.EnableByQuota,
        SkillDetailMutation.CreatePurchaseOrder -> "技能已被下架，无法购买"
    }
}

/**
 * Returns Blocked without invoking block when a message exists. Otherwise it wraps block's Result
 * in Executed.
 */
internal suspend fun <T> executeSkillDetailMutation(
    detail: SkillDetail,
    mutation: SkillDetailMutation,
    block: suspend () -> Result<T>,
): SkillDetailMutationExecution<T> {
    detail.mutationBlockedMessage(mutation)?.let {
        return SkillDetailMutationExecution.Blocked(it)
    }
    return SkillDetailMutationExecution.Executed(block())
}
