// Stand-in for the ad SDK (stubs/, see README): an ad service is not rebuilt; no network, placeholder ads only.
package com.facebook.ads;

/**
 * Empty here, while the SDK's Ad declares methods such as destroy().
 */
public interface Ad {
}
