// Stand-in for the payment SDK's com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback: the web page's callback for a pay
// started from it. No file shows its members, so it has none.
package com.android.ttcjpaysdk.ttcjpayapi

interface IH5PayCallback
