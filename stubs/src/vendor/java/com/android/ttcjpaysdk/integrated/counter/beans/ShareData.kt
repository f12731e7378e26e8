// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.beans.ShareData: the counter's state that
// its pages share. No file in the build reads one of its members.
package com.android.ttcjpaysdk.integrated.counter.beans

class ShareData
