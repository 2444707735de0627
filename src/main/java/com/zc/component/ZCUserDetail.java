package com.zc.component;

/**
 * The user who created or last modified a function.
 */
public class ZCUserDetail {
}
