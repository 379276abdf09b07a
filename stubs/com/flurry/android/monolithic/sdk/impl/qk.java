// Stand-in for a part of the vendored analytics SDK (not served): the deserialization configuration.
package com.flurry.android.monolithic.sdk.impl;

public class qk {
}
