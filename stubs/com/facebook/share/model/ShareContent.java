// Stand-in for the Facebook SDK's ShareContent (com.facebook:facebook-share), which cannot be had
// here: the common type of what ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
