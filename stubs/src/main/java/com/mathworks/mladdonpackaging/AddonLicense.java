// Stand-in for the host's package reader: the license agreement of a toolbox package.
package com.mathworks.mladdonpackaging;

public class AddonLicense {

    private final String fText;

    AddonLicense(String text) {
        fText = text;
    }

    public String getText() {
        return fText;
    }
}
