/*
 * Nested settings for security loading: experiment.breathe holds optional repeat GIF strings for
 * dialog and panel.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

/**
 * Both levels are created with the object, so only the two GIF fields start null.
 */
class CJPaySecurityLoadingConfig : CJPayObject, Serializable {
    @JvmField
    var experiment: CJPaySecurityLoadingExperiment = CJPaySecurityLoadingExperiment()

    class CJPaySecurityLoadingExperiment : CJPayObject, Serializable {
        @JvmField
        var breathe: CJPaySecurityLoadingExperimentObject = CJPaySecurityLoadingExperimentObject()
    }

    class CJPaySecurityLoadingExperimentObject : CJPayObject, Serializable {
        @JvmField
        var dialog_repeat_gif: String? = null

        @JvmField
        var panel_repeat_gif: String? = null
    }
}
