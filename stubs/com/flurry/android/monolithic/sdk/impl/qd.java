// Stand-in for a part of the vendored analytics SDK (not served): a property.
package com.flurry.android.monolithic.sdk.impl;

import java.lang.annotation.Annotation;

public class qd {
    private final String name;
    private final afm type;
    private final Annotation[] annotations;
    private final xo member;

    public qd(String name, afm type, Annotation[] annotations, xo member) {
        this.name = name;
        this.type = type;
        this.annotations = annotations;
        this.member = member;
    }
}
