/*
 * A single constant, passed to LifecycleHelper.attachLayout for pages whose content is left
 * unchanged.
 */
package com.mivorio.dev533898.app574605;

/**
 * How LifecycleHelper treats a page's content layout. With NONE it stays as the page's layout file
 * made it.
 */
public enum LayoutMode {
    NONE
}
