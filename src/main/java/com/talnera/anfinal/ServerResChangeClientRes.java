package com.talnera.anfinal;

/**
 * 服务端资源和客户端资源映射处理<br/>
 * 通过此回调将服务端的资源id 映射 客户端的资源id<br/>
 */
public interface ServerResChangeClientRes {
    /**
     * Takes a server-side id and returns the matching client resource id.
     */
    int change(int serverRes);
}
