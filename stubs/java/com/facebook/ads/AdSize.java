// Stand-in for Facebook Audience Network's AdSize: only the banner size the adapter asks for.
package com.facebook.ads;

public enum AdSize {
	BANNER_320_50
}
