// Stand-in for the payment infra SDK's container types that the first commit's card interfaces name:
// IRelease (something that frees its resources) and CJAnnieLynxCardContext (where a Lynx card is shown).
package com.bytedance.caijing.sdk.infra.base.api.container

import android.content.Context

interface IRelease {
    fun release()
}

open class CJAnnieLynxCardContext(val context: Context)
