// Stand-in for the legacy AppLog SDK's stored row (com.ss.android.common.applog.BaseItem): the base type of the
// events kept in its database.
package com.ss.android.common.applog;

public abstract class BaseItem {
}
