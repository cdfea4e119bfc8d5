// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// MaxError: a failure with a message.
package com.applovin.mediation;

public class MaxError {
    private final String message;

    public MaxError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
