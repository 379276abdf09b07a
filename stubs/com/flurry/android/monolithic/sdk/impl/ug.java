// Stand-in for a part of the vendored analytics SDK (not served): the base of standard deserializers.
package com.flurry.android.monolithic.sdk.impl;

public abstract class ug<T> extends qu<T> {
    protected final Class<?> valueClass;

    protected ug(Class<?> valueClass) {
        this.valueClass = valueClass;
    }

    /** Tells whether the deserializer is the default one: its class is marked @rz. */
    protected boolean a(qu<?> deserializer) {
        return deserializer != null && deserializer.getClass().isAnnotationPresent(rz.class);
    }

    protected qu<Object> a(qk config, qq provider, afm type, qd property) throws qw {
        return provider.a(config, type, property);
    }
}
