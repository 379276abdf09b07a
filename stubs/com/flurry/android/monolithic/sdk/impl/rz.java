// Stand-in for a part of the vendored analytics SDK (not served): the marker of a default deserializer.
package com.flurry.android.monolithic.sdk.impl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface rz {
}
