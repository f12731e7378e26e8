// Stand-in for the vendor token SDK (com.ss.android.token.ITokenService), not in the tree and not served by any
// registry. Sign-in stand-in: the token manager holds the x-tt-token issued at sign-in (AccountStandIn).
package com.ss.android.token;

/** Token requests answer through a Callback with a Response. */
public interface ITokenService {

    interface Callback {
        void onSuccess(Response response);

        void onError(Response response);
    }

    class Response {
        public final boolean success;
        public final Object data;
        public final String errorMessage;

        public Response(boolean success, Object data, String errorMessage) {
            this.success = success;
            this.data = data;
            this.errorMessage = errorMessage;
        }

        static Response refusal() {
            return new Response(false, null, "Account service is unavailable: not logged in");
        }
    }
}
