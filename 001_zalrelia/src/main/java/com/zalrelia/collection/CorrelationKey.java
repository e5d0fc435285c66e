package com.zalrelia.collection;

/**
 * Key of a cached message by its correlation id, which pairs a report with its original.
 */
public class CorrelationKey extends CacheKey
{
    private String value;

    public CorrelationKey(String value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}
