package com.zalrelia.collection;

/**
 * Key of a cached object by its number.
 */
public class CacheIndex extends CacheKey
{
    private Integer value;

    public CacheIndex(int value)
    {
        this.value = new Integer(value);
    }

    public Object getValue()
    {
        return value;
    }
}
