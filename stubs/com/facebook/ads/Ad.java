/* Stand-in for the Facebook Audience Network's ad type (an ad service). */
package com.facebook.ads;

public interface Ad {
}
