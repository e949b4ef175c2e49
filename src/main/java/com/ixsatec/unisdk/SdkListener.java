package com.ixsatec.unisdk;

public interface SdkListener {
}
