package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPaymentMode
import com.elroren.domain.skill.SkillPurchaseOption
import org.junit.Assert.assertEquals
import org.junit.Test

class SkillDetailRulesTest {
    private val option = SkillPurchaseOption(skuId = "sku", title = "月卡")

    @Test
    fun anExpiredSkillOffersOnlyRenewal() {
        val detail = SkillDetail(productId = "p", name = "n", free = true, installed = true, expired = true)
        assertEquals(listOf(SkillDetailFooterAction(SkillDetailPrimaryAction.Renew)), detail.footerActions())
        assertEquals("续费", detail.primaryActionText())
    }

    @Test
    fun theBindingActionFollowsInstallAndEnableState() {
        val free = SkillDetail(productId = "p", name = "n", free = true)
        assertEquals(SkillDetailPrimaryAction.Install, free.primaryAction())
        assertEquals(SkillDetailPrimaryAction.Enable, free.copy(installed = true, enabled = false).primaryAction())
        assertEquals(SkillDetailPrimaryAction.Use, free.copy(installed = true).primaryAction())
    }

    @Test
    fun subscriptionOptionsComeBeforeTheBindingActionWhichStaysPrimary() {
        val detail = SkillDetail(
            productId = "p",
            name = "n",
            free = false,
            paymentMode = SkillPaymentMode.Subscription,
            purchaseOptions = listOf(option),
        )
        assertEquals(
            listOf(SkillDetailPrimaryAction.Purchase, SkillDetailPrimaryAction.Install),
            detail.footerActions().map { it.action },
        )
    }

    @Test
    fun enterpriseAccountsCannotPayByQuota() {
        val detail = SkillDetail(productId = "p", name = "n", free = false, canPayByQuota = true)
        assertEquals(listOf(SkillDetailPrimaryAction.EnableByQuota), detail.footerActions().map { it.action })
        assertEquals(emptyList<SkillDetailFooterAction>(), detail.footerActions(isEnterpriseAccount = true))
    }
}
