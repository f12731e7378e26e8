// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.fragment.CJPayIndependentCompleteFragment:
// the counter's own success page. A plain page: it draws nothing and holds no lynx cards to release.
package com.android.ttcjpaysdk.integrated.counter.fragment

import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData

class CJPayIndependentCompleteFragment : Fragment() {
    var shareData: ShareData? = null

    fun releaseLynxCards() {}
}
