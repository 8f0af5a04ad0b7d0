/*
 * Holds an access key and a secret key set through chained init calls, then passes both to a
 * TokenGenerator to get one token or several. Both init methods must be given non-blank values
 * before either token method is called. If a key is missing, or any exception occurs, the stack
 * trace is printed and null is returned.
 */
package com.quavodor.leonidas;

import org.json.JSONException;

public class Quavodor {
    private String secretKey;
    private String accessKey;
    /**
     * Returns this so both init calls can be chained before asking for a token.
     */
    public Quavodor initSecretKey(String secretKey){
        this.secretKey = secretKey;
        return this;
    }
    public Quavodor initAccessKey(String accessKey){
        this.accessKey = accessKey;
        return this;
    }
    public String getToken(){
        try {
            // A key made only of whitespace counts as missing because trim leaves it empty. The
            // error thrown here is caught just below, so the caller only gets null.
            if(secretKey== null|| secretKey.trim().length()==0){
                throw new MnException("invalid secretKey : Initialise secretKey using Quavodor.initSecretKey method");
            }
            if(accessKey== null|| accessKey.trim().length()==0){
                throw new MnException("invalid accessKey : Initialise accessKey using Quavodor.initAccessKey method");
            }
            TokenGenerator tokenGenerator = new TokenGenerator(accessKey, secretKey);
            return tokenGenerator.getToken();
        } catch (JSONException|MnException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public String getTokens(int tokenCount){
        try {
            if(secretKey== null|| secretKey.trim().length()==0){
                throw new MnException("invalid secretKey : Initialise secretKey using Quavodor().initSecretKey method");
            }
            if(accessKey== null|| accessKey.trim().length()==0){
                throw new MnException("invalid accessKey : Initialise accessKey using Quavodor.initAccessKey method");
            }
            TokenGenerator tokenGenerator = new TokenGenerator(accessKey, secretKey);
            return tokenGenerator.getTokens(tokenCount);
        } catch (JSONException|MnException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
