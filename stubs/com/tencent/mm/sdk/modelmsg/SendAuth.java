/*
 * Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg), which no registry here serves: the login
 * request and its reply, whose code the app exchanges for an access token.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        /** The access asked for, e.g. "snsapi_userinfo"; WeChat denies a request without one. */
        public String scope;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        /** The one-time code for the token exchange. */
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
