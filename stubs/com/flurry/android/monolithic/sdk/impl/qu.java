// Stand-in for a part of the vendored analytics SDK (not served): the base of all deserializers.
package com.flurry.android.monolithic.sdk.impl;

import java.io.IOException;

public abstract class qu<T> {
    public abstract T a(ow jp, qm ctxt) throws IOException, oz;

    /** Reads the value into an existing one. */
    public abstract T a(ow jp, qm ctxt, T intoValue) throws IOException, oz;

    /** Reads the value through a type deserializer. */
    public abstract Object a(ow jp, qm ctxt, rw typeDeserializer) throws IOException, oz;

    /** The deserializer of the contents. */
    public abstract qu<?> d();
}
