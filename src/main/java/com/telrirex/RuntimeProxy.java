/*
 * Engine-side proxy that only holds the MainActivity it is built with; it adds no methods of its
 * own.
 */
package com.telrirex;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The host side that the engine is handed.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final MainActivity mainActivity;

    public RuntimeProxy(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
