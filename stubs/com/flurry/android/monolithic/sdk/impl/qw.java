// Stand-in for a part of the vendored analytics SDK (not served): the mapping exception.
package com.flurry.android.monolithic.sdk.impl;

public class qw extends oz {
    public qw(String message) {
        super(message);
    }
}
