/*
 * Service contract that builds a card factory from a card context and a card model; it may return
 * null instead of a factory.
 */
package com.bytedance.caijing.sdk.infra.base.api.container

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.caijing.sdk.infra.base.core.di.ICJService

@BdpService(
    category = "Annie Card",
    desc = "统一容器-卡片能力",
    owner = "owner.beta",
    since = "1.0.0"
)
interface ICJAnnieCardService: ICJService {
    /**
     * 返回cardFactory
     */
    fun getCJAnnieCardFactory(cardContext: CJAnnieLynxCardContext, cardModel: CJAnnieLynxCardModel):
            ICJAnnieCardFactory?

}
