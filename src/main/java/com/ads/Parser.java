/*
 * Turns raw bytes into a Marker; ParserChain is one implementation.
 */
package com.ads;

public interface Parser {
    Marker parse(byte[] data);
}
