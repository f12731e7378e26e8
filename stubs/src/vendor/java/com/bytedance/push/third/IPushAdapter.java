// Stand-in for the push SDK's push channel adapter (com.bytedance.push.third.IPushAdapter), not in the tree and not
// served by any registry: registers a sender's push channel.
package com.bytedance.push.third;

import android.content.Context;

public interface IPushAdapter {
    void registerPush(Context context, int type);
}
