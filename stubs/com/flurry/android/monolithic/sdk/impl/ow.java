// Stand-in for a part of the vendored analytics SDK (not served): the token stream over JSON text.
package com.flurry.android.monolithic.sdk.impl;

import java.io.IOException;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;

public class ow {
    private static final JsonFactory FACTORY = new JsonFactory();

    private final JsonParser parser;

    public ow(String json) throws IOException {
        this.parser = FACTORY.createJsonParser(json);
    }

    /** Moves to the next token and returns it. */
    public pb b() throws IOException {
        parser.nextToken();
        return e();
    }

    public pb e() {
        return pb.valueOf(parser.getCurrentToken().name());
    }

    /** Whether the stream stands at the start of an array. */
    public boolean j() {
        return parser.isExpectedStartArrayToken();
    }

    public String k() throws IOException {
        return parser.getText();
    }
}
