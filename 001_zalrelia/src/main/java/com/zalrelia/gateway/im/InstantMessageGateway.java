package com.zalrelia.gateway.im;

import com.zalrelia.gateway.Gateway;

/**
 * 即时消息网关。<p>
 * 
 * 即时消息类型服务网关的基类，例如 Jabber、MSN。<p>
 *
 */
public class InstantMessageGateway extends Gateway
{
    /**
     * 初始化网关名称和类别。<p>
     * 
     * @param type 网关类别
     * @param name 网关名称
     */
    protected InstantMessageGateway(int type,
        String name)
    {
        super(type,name);
    }
}
