// Stand-in for the account SDK's service bus marker (com.bytedance.sdk.account.bus.IAccountSdkService), not in the tree
// and not served by any registry: the type the bus services extend.
package com.bytedance.sdk.account.bus;

public interface IAccountSdkService {
}
