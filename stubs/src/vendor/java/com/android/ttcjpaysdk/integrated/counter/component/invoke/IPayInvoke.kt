// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.component.invoke.IPayInvoke: marker of the
// pay component's pay invokers.
package com.android.ttcjpaysdk.integrated.counter.component.invoke

interface IPayInvoke
