package com.flurry.android.monolithic.sdk.impl;

import java.io.IOException;
import java.util.Collection;

/**
 * Reads an array from the token stream into a collection of strings. If the instantiator has a
 * delegate type, the whole value goes through the delegate deserializer and the instantiator
 * builds the collection from its result. Otherwise elements are added to an empty collection from
 * the instantiator.
 */
@rz
public final class StringCollectionDeserializer extends ug
        implements ro_2 {
    protected final afm collectionType;
    protected qu<Object> delegateDeserializer;
    protected final boolean isDefaultDeserializer;
    protected final qu<String> valueDeserializer;
    protected final th valueInstantiator;

    public StringCollectionDeserializer(afm arrayType, qu<?> valueDeser, th valueInstantiator) {
        super(arrayType.p());
        this.collectionType = arrayType;
        this.valueDeserializer = (qu<String>) valueDeser;
        this.valueInstantiator = valueInstantiator;
        this.isDefaultDeserializer = a(valueDeser);
    }

    /**
     * Resolves the delegate deserializer only when a delegate type exists. While it stays null,
     * deserializeCollection fills a fresh collection itself.
     */
    public void a(qk ctxt, qq property) throws qw {
        xo delegateType = this.valueInstantiator.o();
        if (delegateType != null) {
            afm delegateCollectionType = this.valueInstantiator.l();
            this.delegateDeserializer = a(ctxt, property, delegateCollectionType, new qd(null, delegateCollectionType, null, delegateType));
        }
    }

    public qu<Object> d() {
        return (qu<Object>) (qu) this.valueDeserializer;
    }

    public Object a(ow jp, qm ctxt) throws IOException, oz {
        return deserializeCollection(jp, ctxt);
    }

    public Object a(ow jp, qm ctxt, Object result) throws IOException, oz {
        return deserializeInto(jp, ctxt, (Collection) result);
    }

    public Object a(ow jp, qm ctxt, rw typeDeserializer) throws IOException, oz {
        return typeDeserializer.b(jp, ctxt);
    }

    public Collection<String> deserializeCollection(ow jp, qm ctxt) throws IOException, oz {
        if (this.delegateDeserializer != null) {
            return (Collection) this.valueInstantiator.a(this.delegateDeserializer.a(jp, ctxt));
        }
        return deserializeInto(jp, ctxt, (Collection) this.valueInstantiator.m());
    }

    public Collection<String> deserializeInto(ow jp, qm ctxt, Collection<String> result) throws IOException, oz {
        // A value that is not an array is treated as a single element.
        if (!jp.j()) {
            return deserializeSingleValue(jp, ctxt, result);
        }
        // The default case reads element text straight from the parser instead of going through
        // the value deserializer.
        if (this.isDefaultDeserializer) {
            return deserializeDefaults(jp, ctxt, result);
        }
        return deserializeElements(jp, ctxt, result);
    }

    private Collection<String> deserializeElements(ow jp, qm ctxt, Collection<String> result) throws IOException, oz {
        qu<String> valueDes = this.valueDeserializer;
        while (true) {
            pb token = jp.b();
            if (token == pb.END_ARRAY) {
                return result;
            }
            // Null tokens are stored as null elements without calling the value deserializer, so
            // the result may hold nulls. Duplicates are kept or dropped as the collection type
            // decides.
            result.add(token == pb.VALUE_NULL ? null : valueDes.a(jp, ctxt));
        }
    }

    private final Collection<String> deserializeDefaults(ow jp, qm ctxt, Collection<String> result) throws IOException, oz {
        while (true) {
            pb token = jp.b();
            if (token == pb.END_ARRAY) {
                return result;
            }
            result.add(token == pb.VALUE_NULL ? null : jp.k());
        }
    }

    private final Collection<String> deserializeSingleValue(ow jp, qm ctxt, Collection<String> result) throws IOException, oz {
        // Without ACCEPT_SINGLE_VALUE_AS_ARRAY a non-array value fails, with the exception built
        // from the collection's type.
        if (!ctxt.a(ql.ACCEPT_SINGLE_VALUE_AS_ARRAY)) {
            throw ctxt.b(this.collectionType.p());
        }
        String value;
        qu<String> valueDes = this.valueDeserializer;
        if (jp.e() == pb.VALUE_NULL) {
            value = null;
        } else if (valueDes == null) {
            value = jp.k();
        } else {
            value = (String) valueDes.a(jp, ctxt);
        }
        result.add(value);
        return result;
    }
}
