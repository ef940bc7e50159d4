/* Stand-in for the Facebook Audience Network's error (an ad service); the stand-ins report none. */
package com.facebook.ads;

public class AdError {
}
