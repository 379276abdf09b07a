// Stand-in for a part of the vendored analytics SDK (not served): the deserialization features.
package com.flurry.android.monolithic.sdk.impl;

public enum ql {
    ACCEPT_SINGLE_VALUE_AS_ARRAY
}
