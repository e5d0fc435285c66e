package com.zalrelia.session.jdbc;

/**
 * A service of the provisioning records: its code, which the message addresses start with, and
 * its feature string, the content of its messages (may be null).
 */
public class ServiceInfo
{
    private String serviceCode;
    private String featureStr;

    public ServiceInfo(String serviceCode, String featureStr)
    {
        this.serviceCode = serviceCode;
        this.featureStr = featureStr;
    }

    public String getServiceCode()
    {
        return serviceCode;
    }

    public String getFeatureStr()
    {
        return featureStr;
    }
}
