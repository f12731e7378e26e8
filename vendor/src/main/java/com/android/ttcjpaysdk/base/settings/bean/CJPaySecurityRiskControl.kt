/*
 * A single switch for risk-control parameter upload, off by default.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPaySecurityRiskControl(
    @JvmField var risk_control_parameter_upload_enabled: Boolean = false
) : CJPayObject, Serializable {

}
