// Stand-in for the account seal SDK's page-call processor type (com.bytedance.accountseal.sdk.IProcessor): handles
// one call of the given type and tells whether it took it.
package com.bytedance.accountseal.sdk

import android.app.Activity
import com.bytedance.accountseal.methods.JsCall

interface IProcessor {
    fun process(activity: Activity, type: String, params: String?, scene: String?, uid: String?, callback: JsCall): Boolean
}
