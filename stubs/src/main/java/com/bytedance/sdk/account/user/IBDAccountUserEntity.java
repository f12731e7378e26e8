// Stand-in for the vendor account SDK's user entity (com.bytedance.sdk.account.user.IBDAccountUserEntity), not in the tree
// and not served by any registry: the signed-in user's id.
package com.bytedance.sdk.account.user;

public interface IBDAccountUserEntity {
    long getUserId();
}
