/*
 * Asks the repository to create a purchase order for a skill, pairing the chosen option's SKU with
 * the given channel, and returns its result as is.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillPurchaseOrderResult
import com.elroren.domain.skill.SkillRepository

suspend fun createSkillPurchaseOrderExecution(
    repository: SkillRepository,
    item: SkillDetail,
    option: SkillPurchaseOption,
    purchaseChannel: SkillPurchaseChannel,
): Result<SkillPurchaseOrderResult> {
    // The product id comes from getPurchaseTargetProductId rather than straight from
    // item.productId.
    return repository.createSkillPurchaseOrder(
        productId = getPurchaseTargetProductId(item),
        skuId = option.skuId,
        channel = purchaseChannel,
    )
}
