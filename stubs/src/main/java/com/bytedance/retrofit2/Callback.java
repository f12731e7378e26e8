// Stand-in for the vendor HTTP stack's asynchronous callback (com.bytedance.retrofit2.Callback), not in the tree and not
// served by any registry.
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable error);
}
