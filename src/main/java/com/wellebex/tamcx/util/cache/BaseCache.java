/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.wellebex.tamcx.util.cache;

public interface BaseCache {

}
