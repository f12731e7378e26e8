// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.FinanceRisk: the encrypted risk data, made from
// four values in order (the encrypted data, two texts and the encryption version). Their JSON names are in no file,
// so its JSON is empty, and no file reads them: they are taken, not kept.
package com.android.ttcjpaysdk.base.ui.data

import org.json.JSONObject

class FinanceRisk(encryptedData: String, value2: String, value3: String, encryptVersion: Int) {
    fun toJson(): JSONObject = JSONObject()
}
