package org.cocos2dx.javascript;

/**
 * A platform entry of SDKApi's map.
 */
public class PlatformInfo {
}
