/*
 * Runs an ordered array of CreativeParser steps over one byte array and returns the first creative
 * or cache value that any step yields, or null when none does.
 */
package com.ads;

public final class ParserChain implements Parser {
    private CreativeParser[] parsers;

    public ParserChain(CreativeParser[] parsers) {
        this.parsers = parsers;
    }

    // The first parser that decodes the data supplies the decoded form for all later parsers.
    @Override
    public final Marker parse(byte[] data) {
        Object decoded = null;
        Marker result = null;

        for (CreativeParser parser : parsers) {
            if (decoded == null) {
                // decode is retried by each parser until one returns non-null; after that, later
                // parsers never call their own decode.
                decoded = parser.decode(data);
            }

            if (decoded != null) {
                // A matching parser whose toCreative returns null still gets the chance to supply
                // a CacheValue.
                if (parser.matches(decoded)) {
                    result = parser.toCreative(decoded);
                    if (result != null) {
                        return result;
                    }
                }

                CacheValue value = parser.extractValue(decoded);
                if (value != null) {
                    return value;
                }
            }
        }

        // result is non-null only when it is returned inside the loop, so this line always returns
        // null.
        return result;
    }
}
