/*
 * Turns a JSON array into a Collection<String> for the Jackson 1.x data binder, or a lone value
 * when ACCEPT_SINGLE_VALUE_AS_ARRAY is on. deserialize goes through deserializeCollection. That
 * method either hands the whole input to a delegate deserializer and wraps the result through the
 * ValueInstantiator, or asks the instantiator for an empty collection and fills it in
 * deserializeInto. The delegate path can only be taken after resolve has run, since only resolve
 * sets delegateDeserializer. Array elements are read as raw parser text or through
 * valueDeserializer, and JSON nulls become null entries.
 */
package com.flurry.android.monolithic.sdk.impl;

import java.io.IOException;
import java.util.Collection;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.BeanProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.DeserializerProvider;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ResolvableDeserializer;
import org.codehaus.jackson.map.TypeDeserializer;
import org.codehaus.jackson.map.annotate.JacksonStdImpl;
import org.codehaus.jackson.map.deser.ValueInstantiator;
import org.codehaus.jackson.map.deser.std.StdDeserializer;
import org.codehaus.jackson.map.introspect.AnnotatedWithParams;
import org.codehaus.jackson.type.JavaType;

@JacksonStdImpl
public final class StringCollectionDeserializer extends StdDeserializer<Collection<String>>
        implements ResolvableDeserializer {
    /**
     * Declared collection type. Only its raw class is used here, to name the target in the mapping
     * exception for a rejected single value.
     */
    protected final JavaType collectionType;
    /**
     * Not final because resolve sets it after construction. Null means there is no delegate
     * creator, and deserializeCollection then builds and fills the collection itself.
     */
    protected JsonDeserializer<Object> delegateDeserializer;
    /**
     * Fixed at construction from the element deserializer. When true, array elements are taken as
     * parser text and valueDeserializer is bypassed.
     */
    protected final boolean isDefaultDeserializer;
    protected final JsonDeserializer<String> valueDeserializer;
    protected final ValueInstantiator valueInstantiator;

    public StringCollectionDeserializer(JavaType arrayType, JsonDeserializer<?> valueDeser,
            ValueInstantiator valueInstantiator) {
        super(arrayType.getRawClass());
        this.collectionType = arrayType;
        // Unchecked cast: each non-null element read through this deserializer is added to the
        // result as a String.
        this.valueDeserializer = (JsonDeserializer<String>) valueDeser;
        this.valueInstantiator = valueInstantiator;
        this.isDefaultDeserializer = isDefaultSerializer(valueDeser);
    }

    /**
     * Resolves the delegate deserializer only when a delegate creator exists. While it stays null,
     * deserializeCollection fills a fresh collection itself.
     */
    public void resolve(DeserializationConfig config, DeserializerProvider provider) throws JsonMappingException {
        AnnotatedWithParams delegateCreator = this.valueInstantiator.getDelegateCreator();
        if (delegateCreator != null) {
            JavaType delegateCollectionType = this.valueInstantiator.getDelegateType();
            // The delegate creator and its type are wrapped as a property so the lookup finds a
            // deserializer for the delegate's declared type.
            this.delegateDeserializer = findDeserializer(config, provider, delegateCollectionType,
                    new BeanProperty.Std(null, delegateCollectionType, null, delegateCreator));
        }
    }

    public JsonDeserializer<Object> getContentDeserializer() {
        // Cast through the raw type because a JsonDeserializer<String> cannot be cast directly to
        // JsonDeserializer<Object>.
        return (JsonDeserializer<Object>) (JsonDeserializer) this.valueDeserializer;
    }

    public Collection<String> deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        return deserializeCollection(jp, ctxt);
    }

    /**
     * Adds to whatever the caller's collection already holds; nothing is cleared first.
     */
    public Collection<String> deserialize(JsonParser jp, DeserializationContext ctxt, Collection<String> result)
            throws IOException, JsonProcessingException {
        return deserializeInto(jp, ctxt, result);
    }

    public Object deserializeWithType(JsonParser jp, DeserializationContext ctxt, TypeDeserializer typeDeserializer)
            throws IOException, JsonProcessingException {
        // Type information is expected around an array, and the TypeDeserializer reads both the
        // type id and the content.
        return typeDeserializer.deserializeTypedFromArray(jp, ctxt);
    }

    public Collection<String> deserializeCollection(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        if (this.delegateDeserializer != null) {
            // The delegate reads the whole JSON value into the delegate type, and the instantiator
            // turns that into the collection, so no element loop runs here.
            return (Collection) this.valueInstantiator.createUsingDelegate(this.delegateDeserializer.deserialize(jp, ctxt));
        }
        // createUsingDefault supplies the empty collection that deserializeInto fills.
        return deserializeInto(jp, ctxt, (Collection) this.valueInstantiator.createUsingDefault());
    }

    public Collection<String> deserializeInto(JsonParser jp, DeserializationContext ctxt, Collection<String> result)
            throws IOException, JsonProcessingException {
        // Any current token other than START_ARRAY goes to the single-value path, which may throw.
        if (!jp.isExpectedStartArrayToken()) {
            return deserializeSingleValue(jp, ctxt, result);
        }
        if (this.isDefaultDeserializer) {
            return deserializeDefaults(jp, ctxt, result);
        }
        return deserializeElements(jp, ctxt, result);
    }

    private Collection<String> deserializeElements(JsonParser jp, DeserializationContext ctxt, Collection<String> result)
            throws IOException, JsonProcessingException {
        JsonDeserializer<String> valueDes = this.valueDeserializer;
        // Each pass moves to the next token, and END_ARRAY ends the loop. For ["a", null, "b"] the
        // result gains a, null and b in that order.
        while (true) {
            JsonToken token = jp.nextToken();
            if (token == JsonToken.END_ARRAY) {
                return result;
            }
            result.add(token == JsonToken.VALUE_NULL ? null : valueDes.deserialize(jp, ctxt));
        }
    }

    private final Collection<String> deserializeDefaults(JsonParser jp, DeserializationContext ctxt, Collection<String> result)
            throws IOException, JsonProcessingException {
        while (true) {
            JsonToken token = jp.nextToken();
            if (token == JsonToken.END_ARRAY) {
                return result;
            }
            // getText gives the token's text, so a number element 5 is stored as the string "5"
            // with no type check.
            result.add(token == JsonToken.VALUE_NULL ? null : jp.getText());
        }
    }

    private final Collection<String> deserializeSingleValue(JsonParser jp, DeserializationContext ctxt, Collection<String> result)
            throws IOException, JsonProcessingException {
        // With the feature off, non-array input fails with a mapping exception naming the
        // collection class. With it on, "x" becomes the one-element collection [x].
        if (!ctxt.isEnabled(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)) {
            throw ctxt.mappingException(this.collectionType.getRawClass());
        }
        String value;
        JsonDeserializer<String> valueDes = this.valueDeserializer;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            value = null;
        } else if (valueDes == null) {
            value = jp.getText();
        } else {
            value = valueDes.deserialize(jp, ctxt);
        }
        result.add(value);
        return result;
    }
}
