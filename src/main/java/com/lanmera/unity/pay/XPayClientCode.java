/*
 * Groups int result codes: zero for OK, negative values otherwise.
 */
package com.lanmera.unity.pay;

public @interface XPayClientCode {
    int OK = 0;
    int SERVICE_UNAVAILABLE = -2;
    int SERVICE_PURCHASE_IN_PROGRESS = -3;
    int ITEM_UNAVAILABLE = -4;
}
