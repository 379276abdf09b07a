// Stand-in for a part of the vendored analytics SDK (not served): a type.
package com.flurry.android.monolithic.sdk.impl;

public class afm {
    private final Class<?> rawClass;

    public afm(Class<?> rawClass) {
        this.rawClass = rawClass;
    }

    public Class<?> p() {
        return rawClass;
    }
}
