// Stand-in for the account seal SDK's verification answer (com.bytedance.accountseal.sdk.ProcessResult): made from
// the code, token, mobile and type of a verification; the keys of its JSON form are in no file, so it gives the page
// an empty object, from which no page reads a pass.
package com.bytedance.accountseal.sdk

import org.json.JSONObject

class ProcessResult(code: Int, token: String?, mobile: String?, type: String) {
    fun toJson(): JSONObject = JSONObject()
}
