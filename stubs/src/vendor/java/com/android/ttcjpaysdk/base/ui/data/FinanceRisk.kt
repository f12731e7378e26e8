// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.FinanceRisk: the encrypted risk data, made from
// four values in order (the encrypted data, two texts and the encryption version). Their JSON names are in no file,
// so its JSON is empty.
package com.android.ttcjpaysdk.base.ui.data

import org.json.JSONObject

class FinanceRisk(val encryptedData: String, val value2: String, val value3: String, val encryptVersion: Int) {
    fun toJson(): JSONObject = JSONObject()
}
