package com.zalrelia.collection;

/**
 * An object taken back from a cache, with the key it is still stored under there.
 */
public class CacheElement
{
    private CacheKey index;
    private Object object;

    public CacheElement(CacheKey index, Object object)
    {
        this.index = index;
        this.object = object;
    }

    public CacheKey getIndex()
    {
        return index;
    }

    public Object getObject()
    {
        return object;
    }
}
