// Stand-in for the AppLog SDK's account hook (com.bytedance.applog.IBDAccountCallback): the signed-in user's type and
// id from the account SDK; an id of 0 means nobody is signed in.
package com.bytedance.applog;

import android.util.Pair;

public interface IBDAccountCallback {
    Pair<Integer, Long> getOdinUserInfo();
}
