/*
 * Adapts the skill repository into a suspend function that looks up a purchase order's status by
 * its pay-channel order number.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillPurchaseOrderStatus
import com.elroren.domain.skill.SkillRepository

internal class SkillPurchaseOrderStatusRef(
  private val repository: SkillRepository,
) : suspend (String) -> Result<SkillPurchaseOrderStatus> {
  override suspend fun invoke(payChannelOrderNo: String): Result<SkillPurchaseOrderStatus> =
      repository.getSkillPurchaseOrderStatus(payChannelOrderNo)
}
