package com.valtano.share;

/**
 * 分享结果; the ordinal is the code that IShareListener reports.
 */
public enum ShareResult {
    success, cancel, fail
}
