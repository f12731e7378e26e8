/*
 * Declares the service contract for invitation-code fission: filling codes into landing-page URLs,
 * consuming codes for fission counting, obtaining codes by token, running attribution, and
 * exposing the internal API.
 */
package com.bytedance.ug.sdk.deeplink.api

import android.content.ClipData

import com.bytedance.ug.sdk.deeplink.api.internal.IFissionInternalApi

interface IFissionHandler : IService {

    /**
     * 落地页的invitationCode回填，返回可能变化的url
     */
    fun processUrl(url: String?, invitationCode: String?, extra: Any?): String?

    /**
     * 消耗invitationCode，实现裂变计数
     */
    fun checkFission(token: String?, invitationCode: String?)

    fun obtainInvitationCode(token: String?)

    fun getFissionInternalApi(): IFissionInternalApi

    fun doAttribution()

    /**
     * Attribution overload that takes clipboard data, which may be null.
     */
    fun doAttribution(clipData: ClipData?)
}
