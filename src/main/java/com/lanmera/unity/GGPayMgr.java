/*
 * Empty class in this package; MainGameActivity imports a same-named class from a different
 * package instead.
 */
package com.lanmera.unity;

public class GGPayMgr {
}
