/*
 * Declares a public final class with no fields or methods.
 */
package com.ads;

public final class UnusedPlaceholder {
}
