/*
 * Releasable factory that yields a card, or null.
 */
package com.bytedance.caijing.sdk.infra.base.api.container

interface ICJAnnieCardFactory: IRelease {

    /**
     * 创建cjLynxCardView
     */
    fun getLynxCard(): ICJAnnieCard?

}
