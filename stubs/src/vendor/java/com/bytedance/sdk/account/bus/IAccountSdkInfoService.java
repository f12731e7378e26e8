// Stand-in for the account SDK's info service (com.bytedance.sdk.account.bus.IAccountSdkInfoService), not in the tree
// and not served by any registry: the members its base implementation answers.
package com.bytedance.sdk.account.bus;

import android.os.Bundle;

public interface IAccountSdkInfoService extends IAccountSdkService {
    String getVersionName();

    int getVersionCode();

    Bundle getInfo();

    boolean isLargeThanTargetVersion(String targetVersion);
}
