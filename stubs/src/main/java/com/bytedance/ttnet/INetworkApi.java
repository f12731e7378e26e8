// Stand-in for the vendor HTTP stack (com.bytedance.ttnet.INetworkApi), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedOutput;
import java.util.List;
import java.util.Map;

/** Generic service of the transport: a GET of, or a POST of any body to, a path under the service endpoint. */
public interface INetworkApi {
    @GET
    Call<String> doGet(
        @AddCommonParam boolean addCommonParams,
        @MaxLength int maxLength,
        @Url String path,
        @QueryMap Map<String, String> query,
        @HeaderList List<Header> headers,
        @ExtraInfo Object extraInfo
    );

    @POST
    Call<String> postBody(
        @MaxLength int maxLength,
        @Url String path,
        @QueryMap Map<String, String> query,
        @Body TypedOutput body,
        @HeaderList List<Header> headers
    );
}
