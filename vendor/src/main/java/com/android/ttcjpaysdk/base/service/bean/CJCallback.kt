/*
 * Result callback; onSuccess may throw JSONException, and failures go to onError.
 */
package com.android.ttcjpaysdk.base.service.bean

import org.json.JSONException

interface CJCallback<T> {
    @Throws(JSONException::class)
    public fun onSuccess(data: T)
    public fun onError(err: CJError)
}
