// Stand-in for the payment SDK's bean helper com.android.ttcjpaysdk.base.service.bean.toStringList: copies a JSON
// array's items, as text, into a list.
package com.android.ttcjpaysdk.base.service.bean

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.toStringList(target: MutableList<String>) {
    for (i in 0 until length()) {
        opt(i)?.takeIf { it != JSONObject.NULL }?.let { target.add(it.toString()) }
    }
}


