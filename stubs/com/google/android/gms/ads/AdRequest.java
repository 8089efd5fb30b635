// Stand-in for the ad SDK's AdRequest, which no registry here serves: called members only.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
