/*
 * Empty interface with no methods, so any class can implement it.
 */
package com.ads;

public interface Marker {
}
