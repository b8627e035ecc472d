/*
 * Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): what a share dialog shows.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
