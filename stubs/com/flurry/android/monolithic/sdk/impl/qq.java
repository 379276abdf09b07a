// Stand-in for a part of the vendored analytics SDK (not served): the provider of deserializers.
package com.flurry.android.monolithic.sdk.impl;

public interface qq {
    qu<Object> a(qk config, afm type, qd property) throws qw;
}
