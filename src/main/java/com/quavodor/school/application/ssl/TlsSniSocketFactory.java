/*
 * Opens a plain TCP socket, connects it with the HTTP client's timeouts, then wraps it in TLS.
 * connectSocket binds and connects the socket from createSocket() and passes it to
 * createSocket(socket, host, port, true). That method sets the server name, completes the
 * handshake and checks the host name before the client gets the socket. The client calls isSecure
 * to tell open TLS sockets from plain ones.
 */
package com.quavodor.school.application.ssl;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS sockets for the Apache HTTP client that send the host name (SNI) in the TLS handshake,
 * so servers that host several sites pick the right certificate, and that check the certificate
 * against the host name.
 */
public class TlsSniSocketFactory implements LayeredSocketFactory {

    /**
     * Taken once at construction, so later changes to the default factory do not reach this
     * instance.
     */
    private final SSLSocketFactory sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Override
    public Socket createSocket() throws IOException {
        return new Socket();
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
                                HttpParams params) throws IOException {
        Socket plain = socket != null ? socket : createSocket();
        if (localAddress != null || localPort > 0) {
            // Binds only when a local address or port is asked for. A negative port becomes 0,
            // which means any free port.
            plain.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
        }
        try {
            plain.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        } catch (SocketTimeoutException e) {
            // Turns the socket timeout into the HTTP client's connect-timeout type. The original
            // exception is not attached.
            throw new ConnectTimeoutException("Connect to " + host + " timed out");
        }
        plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        // With autoClose true, closing the TLS socket also closes the plain socket beneath it.
        return createSocket(plain, host, port, true);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(socket, host, port, autoClose);
        SSLParameters parameters = ssl.getSSLParameters();
        // Must be set before startHandshake, because the server name travels in the first
        // handshake message.
        parameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
        ssl.setSSLParameters(parameters);
        ssl.startHandshake();
        // The handshake checks only that the certificate chain is trusted. This step checks that
        // the certificate names host, and it closes the socket on a mismatch.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ssl.getSession())) {
            ssl.close();
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
        }
        return ssl;
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        return socket instanceof SSLSocket && !socket.isClosed();
    }
}
