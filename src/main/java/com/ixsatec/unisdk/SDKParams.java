/*
 * Read-only lookups over a map of string parameters, which is held as given rather than copied.
 */
package com.ixsatec.unisdk;

import java.util.Map;

/**
 * The game's parameters, as read from the asset martian.bin.
 */
public class SDKParams {
    private Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean contains(String key)
    {
        return this.params.containsKey(key);
    }

    public String getString(String key)
    {
        return this.params.get(key);
    }

    public int getInt(String key)
    {
        // parseInt throws NumberFormatException when the key is absent or its value is not an int,
        // so check contains first.
        return Integer.parseInt(this.params.get(key));
    }
}
