// Stand-in for a part of the vendored analytics SDK (not served): a creator.
package com.flurry.android.monolithic.sdk.impl;

import java.util.function.Function;

public class xo {
    final Function<Object, ?> creator;

    public xo(Function<Object, ?> creator) {
        this.creator = creator;
    }
}
