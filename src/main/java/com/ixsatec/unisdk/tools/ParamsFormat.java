package com.ixsatec.unisdk.tools;

import java.io.Serializable;

/**
 * What martian.bin holds; the packer that writes it uses the same serialVersionUID.
 */
public class ParamsFormat implements Serializable {
    private static final long serialVersionUID = 1L;
    public String values;
}
