// Part of a small replacement for AgentWeb 2.x (com.just.library): asked before a page gets a permission;
// returning true refuses it.
package com.just.library;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
