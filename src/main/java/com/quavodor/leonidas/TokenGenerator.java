/*
 * Produces signed access tokens from one fixed key pair: buildToken gathers the access key, the
 * current time in seconds and a fresh random UUID, sign computes an HMAC-SHA256 over them joined
 * with colons, and getToken turns the resulting JSON into text and Base64-encodes it. getTokens
 * repeats getToken, so each token in a batch gets its own nonce and timestamp. Nothing changes
 * after construction, so one instance serves any number of calls.
 */
package com.quavodor.leonidas;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds signed access tokens: a JSON object with the access key, the time, a one-time nonce and
 * the HMAC-SHA256 signature of those three under the secret key, sent Base64 encoded.
 */
public class TokenGenerator {

    private final String accessKey;
    private final String secretKey;

    public TokenGenerator(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String getToken() throws JSONException, GeneralSecurityException {
        // NO_WRAP keeps the output on one line with no trailing newline, so it can be placed in a
        // header or a JSON string as is.
        return Base64.encodeToString(buildToken().toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * tokenCount tokens as a JSON array of their encoded forms.
     */
    public String getTokens(int tokenCount) throws JSONException, GeneralSecurityException {
        JSONArray tokens = new JSONArray();
        // A tokenCount of 0 or less skips the loop and gives "[]".
        for (int i = 0; i < tokenCount; i++) {
            tokens.put(getToken());
        }
        return tokens.toString();
    }

    private JSONObject buildToken() throws JSONException, GeneralSecurityException {
        // Integer division truncates to whole seconds, e.g. 1234567890123 ms becomes 1234567890.
        long timestamp = System.currentTimeMillis() / 1000L;
        String nonce = UUID.randomUUID().toString();
        JSONObject token = new JSONObject();
        token.put("accessKey", accessKey);
        token.put("timestamp", timestamp);
        token.put("nonce", nonce);
        // A verifier must rebuild exactly this colon-joined text, e.g. "key:1234567890:nonce",
        // from the three stored fields to check the signature.
        token.put("signature", sign(accessKey + ":" + timestamp + ":" + nonce));
        return token;
    }

    private String sign(String payload) throws GeneralSecurityException {
        // A new Mac is made on every call; Mac instances keep state between init and doFinal, so
        // sharing one across threads would mix their inputs.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
