/*
 * Serializable ad content identified by a numeric type id.
 */
package com.ads;

import java.io.Serializable;

public interface Creative extends Serializable {
    int getTypeId();
}
