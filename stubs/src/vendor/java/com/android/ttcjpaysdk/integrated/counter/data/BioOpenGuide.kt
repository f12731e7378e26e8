// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.BioOpenGuide:
// the counter's biometrics opening guide. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class BioOpenGuide : CJPayObject
