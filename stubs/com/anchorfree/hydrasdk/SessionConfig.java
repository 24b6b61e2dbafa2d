/* Stand-in for the VPN SDK's session settings (see HydraSdk). */
package com.anchorfree.hydrasdk;

public final class SessionConfig {
    public static final class Builder {
        public Builder withVirtualLocation(String virtualLocation) {
            return this;
        }

        public Builder withReason(String reason) {
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig();
        }
    }
}
