/*
 * Tests StringCollectionDeserializer by registering it for ArrayList through a SimpleModule and
 * reading JSON with the resulting mapper, plus a few direct calls. The deser helpers always target
 * ArrayList and vary only the value deserializer and the type whose value instantiator builds the
 * result. UPPER shows whether element text went through the custom value deserializer. The cases
 * cover null elements, single values, a root null, a delegate creator and updating an existing
 * list.
 */
package com.flurry.android.monolithic.sdk.impl;

import static org.codehaus.jackson.map.DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.deser.BeanDeserializerFactory;
import org.codehaus.jackson.map.deser.StdDeserializationContext;
import org.codehaus.jackson.map.module.SimpleModule;
import org.junit.Test;

public class StringCollectionDeserializerTest {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Taken from MAPPER, and used both to find value instantiators and as the config passed to
     * resolve.
     */
    private static final DeserializationConfig CONFIG = MAPPER.getDeserializationConfig();

    /** Not a default value deserializer: it upper-cases the text. */
    private static final JsonDeserializer<String> UPPER = new JsonDeserializer<String>() {
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            // The tests expect null elements never to reach this, since they come back as null.
            return jp.getText().toUpperCase();
        }
    };

    /** Built by its delegate creator from a LinkedList. */
    public static class Sorted extends TreeSet<String> {
        @JsonCreator
        public Sorted(LinkedList<String> list) {
            // TreeSet sorts and drops duplicates, so ["b","a","b"] ends up as {a, b}.
            super(list);
        }
    }

    /** Reads ArrayList; its instantiator is the one Jackson finds for the given class. */
    private static StringCollectionDeserializer deser(JsonDeserializer<?> valueDeser, Class<?> type) throws IOException {
        return new StringCollectionDeserializer(MAPPER.constructType(ArrayList.class), valueDeser,
                BeanDeserializerFactory.instance.findValueInstantiator(CONFIG, CONFIG.introspectForCreation(MAPPER.constructType(type))));
    }

    private static StringCollectionDeserializer deser(JsonDeserializer<?> valueDeser) throws IOException {
        return deser(valueDeser, ArrayList.class);
    }

    /** A mapper reading ArrayList with the deserializer; it calls resolve as it takes it up. */
    private static ObjectMapper mapper(JsonDeserializer<?> des) {
        // The raw cast lets any deserializer be registered for ArrayList.
        return new ObjectMapper().withModule(
                new SimpleModule("t", Version.unknownVersion()).addDeserializer(ArrayList.class, (JsonDeserializer) des));
    }

    @Test
    public void readsArrayWithNullThroughDefaultDeserializer() throws IOException {
        // The deserializer class itself is marked @JacksonStdImpl, so it serves as a default one.
        assertEquals(Arrays.asList("a", null, "b"), mapper(deser(deser(null))).readValue("[\"a\",null,\"b\"]", ArrayList.class));
    }

    @Test
    public void customValueDeserializerReadsEachNonNullElement() throws IOException {
        // "a" goes through UPPER to "A"; the null element stays null.
        assertEquals(Arrays.asList("A", null), mapper(deser(UPPER)).readValue("[\"a\",null]", ArrayList.class));
    }

    @Test
    public void singleValueNeedsAcceptSingleValueAsArray() throws IOException {
        ObjectMapper on = mapper(deser(UPPER)).configure(ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        // With the feature on, a lone string is read as a one-element list: through UPPER when it
        // is set, unchanged without it.
        assertEquals(List.of("A"), on.readValue("\"a\"", ArrayList.class));
        assertEquals(List.of("a"), mapper(deser(null)).configure(ACCEPT_SINGLE_VALUE_AS_ARRAY, true).readValue("\"a\"", ArrayList.class));
        // A mapper reads a root null as null itself: a direct call.
        JsonParser jp = MAPPER.getJsonFactory().createJsonParser("null");
        // Puts the parser on the null token before the direct call; with the feature on, the root
        // null comes back as a list holding one null.
        jp.nextToken();
        assertEquals(Arrays.asList((String) null),
                deser(UPPER).deserialize(jp, new StdDeserializationContext(on.getDeserializationConfig(), jp, null, null)));

        // Without the feature, the lone string is a mapping error whose message names the
        // ArrayList type.
        Exception e = assertThrows(JsonMappingException.class, () -> mapper(deser(UPPER)).readValue("\"a\"", ArrayList.class));
        assertTrue(e.getMessage().contains(ArrayList.class.getName()));
    }

    @Test
    public void resolvedDelegateReadsAndInstantiatorBuilds() throws IOException {
        // Without a delegate creator resolve asks no provider: there is none.
        deser(UPPER).resolve(CONFIG, null);

        // Jackson's LinkedList deserializer reads the value, Sorted's creator builds the result.
        assertEquals(Set.of("a", "b"), mapper(deser(UPPER, Sorted.class)).readValue("[\"b\",\"a\",\"b\"]", ArrayList.class));
    }

    @Test
    public void deserializesIntoGivenCollection() throws IOException {
        List<String> given = new ArrayList<>(List.of("z"));
        // The update fills and returns the given list itself: "z" stays first and "A" is appended.
        assertSame(given, mapper(deser(UPPER)).readerForUpdating(given).readValue("[\"a\"]"));
        assertEquals(List.of("z", "A"), given);
    }
}
