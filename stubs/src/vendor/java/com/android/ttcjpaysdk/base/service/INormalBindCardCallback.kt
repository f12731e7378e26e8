// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.INormalBindCardCallback: marker of a bind-card
// caller.
package com.android.ttcjpaysdk.base.service

interface INormalBindCardCallback
