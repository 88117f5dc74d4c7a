package com.ads;

public interface CloseableListener extends VpaidCallback {
    boolean canClose();
}
