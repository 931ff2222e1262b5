// Stand-in for Google's Mobile Ads SDK (com.google.android.gms.ads) that loads nothing.
// Only the members this project calls.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
