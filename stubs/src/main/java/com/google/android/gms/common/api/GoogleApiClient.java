package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services' client, which no registry serves: it connects at once,
 * locally, with no account.
 */
public class GoogleApiClient {

	private boolean connected;

	public void connect() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
