/*
 * Step contract ParserChain uses: decode bytes, test, extract value, build creative.
 */
package com.ads;

public interface CreativeParser<PD> {
    boolean matches(Object decoded);

    CacheValue extractValue(Object decoded);

    PD decode(byte[] data);

    AdCreative toCreative(PD decoded);
}
