package com.zalrelia.collection;

import java.io.Serializable;

/**
 * Key of a cached object; keys of the same value are equal.
 */
public abstract class CacheKey implements Serializable
{
    public abstract Object getValue();

    public boolean equals(Object object)
    {
        return object != null && object.getClass() == getClass() &&
                getValue().equals(((CacheKey) object).getValue());
    }

    public int hashCode()
    {
        return getValue().hashCode();
    }

    public String toString()
    {
        return String.valueOf(getValue());
    }
}
