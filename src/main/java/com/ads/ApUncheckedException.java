/*
 * Unchecked exception with no message constructor and no added fields.
 */
package com.ads;

public final class ApUncheckedException extends RuntimeException {
}
