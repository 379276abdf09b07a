// Stand-in for a part of the vendored analytics SDK (not served): the value instantiator of a collection.
package com.flurry.android.monolithic.sdk.impl;

import java.io.IOException;

public class th {
    private final afm type;
    private final afm delegateType;
    private final xo delegateCreator;

    /** delegateType and delegateCreator are null when there is no delegate creator. */
    public th(afm type, afm delegateType, xo delegateCreator) {
        this.type = type;
        this.delegateType = delegateType;
        this.delegateCreator = delegateCreator;
    }

    public xo o() {
        return delegateCreator;
    }

    public afm l() {
        return delegateType;
    }

    /** Builds the value from what the delegate deserializer read. */
    public Object a(Object delegate) {
        return delegateCreator.creator.apply(delegate);
    }

    /** Builds an empty value of the type. */
    public Object m() throws IOException {
        try {
            return type.p().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
