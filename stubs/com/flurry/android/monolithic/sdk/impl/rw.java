// Stand-in for a part of the vendored analytics SDK (not served): a type deserializer.
package com.flurry.android.monolithic.sdk.impl;

import java.io.IOException;

public interface rw {
    Object b(ow jp, qm ctxt) throws IOException, oz;
}
