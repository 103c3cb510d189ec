// Stand-in for Acp (com.mylhyl:acp): the permissions one request asks for.
package com.mylhyl.acp;

public class AcpOptions {

    private String[] mPermissions = new String[0];

    private AcpOptions() {
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public static class Builder {
        private AcpOptions mOptions = new AcpOptions();

        public Builder setPermissions(String... permissions) {
            mOptions.mPermissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return mOptions;
        }
    }
}
