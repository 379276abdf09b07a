// Stand-in for a part of the vendored analytics SDK (not served): the deserialization context.
package com.flurry.android.monolithic.sdk.impl;

import java.util.Set;

public class qm {
    private final Set<ql> features;

    /** A context with the given features on. */
    public qm(ql... features) {
        this.features = Set.of(features);
    }

    public boolean a(ql feature) {
        return features.contains(feature);
    }

    /** The mapping exception for a value that cannot be read as the given class. */
    public qw b(Class<?> type) {
        return new qw("Can not deserialize instance of " + type.getName());
    }
}
