package com.ixsatec.unisdk;

/**
 * A module that events reach by its class's simple name; SdkEventRouter finds its functions by name.
 */
public interface IPlugin {
}
