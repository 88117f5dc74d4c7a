package social;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

public final class NotificationService$$ExternalSyntheticApiModelOutline0 {
    public static Object lookupCachedValue(ClassValueCtorCache$cache$1 cache, Class type) {
        return cache.get(type);
    }
}
