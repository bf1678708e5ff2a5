/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served here): the error reported when no
 * ad could be loaded.
 */
package com.qq.e.comm.util;

public class AdError {
}
