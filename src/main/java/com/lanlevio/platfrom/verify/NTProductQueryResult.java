package com.lanlevio.platfrom.verify;

/**
 * One product of a product query, as YZXInitCallback.onProductQueryResult hands them over.
 * No channel of this project answers product queries, so nothing is filled in yet.
 */
public class NTProductQueryResult {
}
