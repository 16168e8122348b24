// Stand-in for the Baidu ad SDK's RequestParameters (not served here). The plain ads do not depend
// on these parameters, so the builder only accepts them.
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {
        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
