// Stand-in for a part of the vendored analytics SDK (not served): a deserializer that resolves what it depends on.
package com.flurry.android.monolithic.sdk.impl;

public interface ro_2 {
    void a(qk config, qq provider) throws qw;
}
