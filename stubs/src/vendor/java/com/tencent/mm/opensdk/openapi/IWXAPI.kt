// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.IWXAPI (served only as an Android library
// archive): the WeChat app's API handle a WeChat pay session holds. No file calls one of its members.
package com.tencent.mm.opensdk.openapi

interface IWXAPI
