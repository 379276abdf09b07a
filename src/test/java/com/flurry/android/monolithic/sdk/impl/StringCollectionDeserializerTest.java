package com.flurry.android.monolithic.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;

public class StringCollectionDeserializerTest {
    private static final afm LIST = new afm(ArrayList.class);
    private static final th PLAIN = new th(LIST, null, null);

    /** A value deserializer that is not the default one: it upper-cases the text. */
    private static final qu<String> UPPER = new qu<String>() {
        public String a(ow jp, qm ctxt) throws IOException {
            return jp.k().toUpperCase();
        }

        public String a(ow jp, qm ctxt, String intoValue) {
            throw new UnsupportedOperationException();
        }

        public Object a(ow jp, qm ctxt, rw typeDeserializer) {
            throw new UnsupportedOperationException();
        }

        public qu<?> d() {
            return null;
        }
    };

    private static StringCollectionDeserializer deser(qu<?> valueDeser, th instantiator) {
        return new StringCollectionDeserializer(LIST, valueDeser, instantiator);
    }

    /** A token stream standing on the first token of the JSON text. */
    private static ow at(String json) throws IOException {
        ow jp = new ow(json);
        jp.b();
        return jp;
    }

    @Test
    public void readsArrayWithNullThroughDefaultDeserializer() throws IOException {
        // The deserializer class itself is marked @rz, so it serves as a default one.
        StringCollectionDeserializer des = deser(deser(null, PLAIN), PLAIN);
        assertEquals(Arrays.asList("a", null, "b"), des.a(at("[\"a\",null,\"b\"]"), new qm()));
    }

    @Test
    public void customValueDeserializerReadsEachNonNullElement() throws IOException {
        assertEquals(Arrays.asList("A", null), deser(UPPER, PLAIN).a(at("[\"a\",null]"), new qm()));
    }

    @Test
    public void singleValueNeedsAcceptSingleValueAsArray() throws IOException {
        qm on = new qm(ql.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        assertEquals(List.of("A"), deser(UPPER, PLAIN).a(at("\"a\""), on));
        assertEquals(List.of("a"), deser(null, PLAIN).a(at("\"a\""), on));
        assertEquals(Arrays.asList((String) null), deser(UPPER, PLAIN).a(at("null"), on));

        qw e = assertThrows(qw.class, () -> deser(UPPER, PLAIN).a(at("\"a\""), new qm()));
        assertTrue(e.getMessage().contains(ArrayList.class.getName()));
    }

    @Test
    public void resolvedDelegateReadsAndInstantiatorBuilds() throws IOException {
        // Without a delegate creator resolve asks the provider for nothing.
        deser(UPPER, PLAIN).a(new qk(), (c, t, p) -> {
            throw new AssertionError();
        });

        afm linked = new afm(LinkedList.class);
        StringCollectionDeserializer des = deser(UPPER,
                new th(LIST, linked, new xo(v -> new TreeSet<>((LinkedList<String>) v))));
        des.a(new qk(), (c, t, p) -> new StringCollectionDeserializer(t, UPPER, new th(t, null, null)));
        assertEquals(new TreeSet<>(List.of("A", "B")), des.a(at("[\"b\",\"a\",\"b\"]"), new qm()));
    }

    @Test
    public void deserializesIntoGivenCollection() throws IOException {
        List<String> given = new ArrayList<>(List.of("z"));
        assertSame(given, deser(UPPER, PLAIN).a(at("[\"a\"]"), new qm(), given));
        assertEquals(List.of("z", "A"), given);
    }
}
