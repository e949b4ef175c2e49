package com.morefun.unisdk;

/**
 * The example channel's application proxy, named in the manifest as ".ChannelProxy".
 */
public class ChannelProxy extends GameApplication {
}
