/*
 * Pairs a button label with the click handler that receives the dialog and a JSON object.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Dialog
import org.json.JSONObject

data class KeepDialogBtnConfig (
    public var btnText: String,
    public var onClick: (Dialog, JSONObject) -> Unit
)
