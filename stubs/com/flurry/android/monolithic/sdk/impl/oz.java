// Stand-in for a part of the vendored analytics SDK (not served): the processing exception.
package com.flurry.android.monolithic.sdk.impl;

import java.io.IOException;

public class oz extends IOException {
    public oz(String message) {
        super(message);
    }
}
