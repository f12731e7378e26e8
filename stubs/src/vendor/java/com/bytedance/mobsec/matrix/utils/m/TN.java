// Stand-in for the security SDK's request interface (com.bytedance.mobsec.matrix.utils.m.TN), not in the tree and not
// served by any registry: its HTTP methods and paths are in no file, so its methods carry none and every call made
// through the HTTP stack fails (there is no network here).
package com.bytedance.mobsec.matrix.utils.m;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import java.util.List;

public interface TN {
    Call<TypedInput> p1(String url, List<Header> headers, TypedByteArray body);

    Call<TypedInput> p2(String url, List<Header> headers);
}
