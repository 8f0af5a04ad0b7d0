// Stand-in for the Singular SDK settings (not served).
package com.singular.sdk;

public class SingularConfig {

    private final String apiKey;
    private final String secret;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

}
