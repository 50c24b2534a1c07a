/*
 * Three provider constants, listed in their declaration order.
 */
package com.lordafen.aepssdk.data;

public enum Provider {
    INSTANTPAY,
    FINGPAY,
    EKO
}
