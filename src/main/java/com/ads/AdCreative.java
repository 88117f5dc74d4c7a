/*
 * Serializable base for a parsed ad. It holds the creative id, type, sub type, close delay,
 * container id and raw response text. Subclasses decide opt-out detection, parser choice, ad type
 * id and preparation. The static lookup finds a subclass's parser class by reflecting over its
 * public generic return types. AdRequestContext uses that lookup to build one parser per creative
 * class before a fetch.
 */
package com.ads;

import android.content.Context;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public abstract class AdCreative<P extends CreativeParser> implements Marker, Serializable {
    /**
     * Fixed so that serialized creatives stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 271343719259493143L;
    private String creativeId;
    private String type;
    private String subType;
    private long closeDelay;
    private int containerId;
    private String rawData;

    /**
     * Returns the upper bound of the first public non-static method whose return type has exactly
     * one wildcard argument bounded by a CreativeParser type. For getParser overridden to return
     * Class<? extends X>, where X is a CreativeParser, the result is X. Among several matches, the
     * order is whatever getMethods reports, which Java leaves unspecified. An unbounded wildcard
     * reports Object as its bound and is skipped. A bound that is not a plain Class fails the
     * cast, lands in the catch and gives null, as does no match.
     */
    public static Class<? extends CreativeParser> findCreativeParserClass(Class<? extends AdCreative> creativeClass) {
        try {
            Method[] methods = creativeClass.getMethods();

            for(int i=0; i < methods.length; ++i) {
                Method m = methods[i];
                Type rType = m.getGenericReturnType();
                if(rType != null && rType instanceof ParameterizedType && !Modifier.isStatic(m.getModifiers())) {
                    Type[] typeArgs = ((ParameterizedType)rType).getActualTypeArguments();
                    if(typeArgs.length == 1) {
                        Type typeArg = typeArgs[0];
                        if(typeArg instanceof WildcardType) {
                            Type[] bounds = ((WildcardType)typeArg).getUpperBounds();
                            if(bounds.length == 1 && CreativeParser.class.isAssignableFrom((Class)bounds[0])) {
                                return (Class)bounds[0];
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.getInstance();
        }

        return null;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getCreativeId() {
        // Null maps to the empty string, so callers never get null from this getter, unlike the
        // others.
        return this.creativeId == null ? "" : this.creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getSubType() {
        return this.subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCloseDelay() {
        return this.closeDelay;
    }

    public void setCloseDelay(long closeDelay) {
        this.closeDelay = closeDelay;
    }

    public int getContainerId() {
        return this.containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public abstract boolean containsOptOut();

    public abstract Class<? extends CreativeParser> getParser();

    public abstract int getAdTypeId();

    public abstract boolean prepare(Context context);
}
