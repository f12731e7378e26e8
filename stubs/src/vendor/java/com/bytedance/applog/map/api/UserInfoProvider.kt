// Stand-in for the event map SDK's user-info hook (com.bytedance.applog.map.api.UserInfoProvider); the map API only
// keeps it in its config.
package com.bytedance.applog.map.api

interface UserInfoProvider
