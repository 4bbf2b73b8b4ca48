/*
 * Builds preconfigured HttpURLConnection objects. One lazily created instance holds a TLS
 * SSLContext, and newConn attaches its socket factory to every HTTPS connection it opens. Every
 * get and post overload goes through newConn, which applies the connect and read timeouts
 * (InternetConstants defaults unless passed in). Each overload then sets the method, turns off
 * caching and adds form-encoded headers. Parameters always go into the URL query string; the
 * caller opens streams, reads the response and passes the connection to disconnect.
 */
package com.ixvinix.myBook.core.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixvinix.myBook.core.common.constant.InternetConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class URLConnFactory {

    private final static String TAG = URLConnFactory.class.getSimpleName();

    private static URLConnFactory instance;

    /**
     * Built once in the constructor; every HTTPS connection from newConn uses its socket factory.
     */
    private SSLContext sslContext ;

    private URLConnFactory() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);

            // TLS context using the system's default trust managers
            sslContext =SSLContext.getInstance("TLS");
            // Passing null for the key managers and the random source also selects the provider
            // defaults for those parts.
            sslContext.init(null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the instance and later calls return the same object, so every caller
     * shares one SSLContext.
     */
    public static URLConnFactory getInstance() {
        if (instance == null) {
            instance = new URLConnFactory();
        }
        return instance;
    }

    public HttpURLConnection newConn(String url) throws MalformedURLException, IOException {
        return newConn(url, InternetConstants.NETWORK_CONNECT_TIMEOUT, InternetConstants.NETWORK_SOCKET_TIMEOUT);
    }

    /**
     * Timeouts are milliseconds narrowed to int. A value above Integer.MAX_VALUE wraps:
     * 2147483648L becomes -2147483648, and setConnectTimeout rejects negative values with
     * IllegalArgumentException.
     */
    public HttpURLConnection newConn(String url, long connectTimeout, long readTimeout) throws MalformedURLException, IOException {
        // openConnection only creates the connection object; no network traffic happens until the
        // caller connects or opens a stream. The Firebase Performance wrapper records request
        // timing.
        try {
            // Create URL connection
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());

            // If the connection is HTTPS connection, associate with the factory's SSLSocketFactory
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsconn = (HttpsURLConnection) conn;
                // Replacing the socket factory makes this connection use the factory's TLS context
                // instead of the process default.
                httpsconn.setSSLSocketFactory(sslContext.getSocketFactory());
            }

            // Set connection time out and read time out
            conn.setConnectTimeout((int) connectTimeout);
            conn.setReadTimeout((int) readTimeout);

            return conn;
        } catch (MalformedURLException e) {
            // Each failure is logged with its URL and rethrown unchanged, so the caller still
            // decides how to handle it.
            Log.v(TAG, e.getMessage() + ", url => " + url);
            throw e;
        } catch (IOException e) {
            Log.v(TAG, e.getMessage() + ", url => " + url);
            throw e;
        }
    }

    public HttpURLConnection get(String url, String parameters) throws MalformedURLException, IOException {
        return get(url, parameters, InternetConstants.NETWORK_CONNECT_TIMEOUT, InternetConstants.NETWORK_SOCKET_TIMEOUT);
    }

    /**
     * A null or empty parameters string adds no query. Otherwise it is appended after "?" as it is,
     * a query string whose keys and values the caller has URL-encoded, such as "a=1&b=x+y".
     */
    public HttpURLConnection get(String url, String parameters, long connectTimeout, long readTimeout) throws MalformedURLException, IOException {
        try {
            // Create URL connection
            HttpURLConnection conn = newConn(url + (TextUtils.isEmpty(parameters) ? "" : ("?" + parameters)), connectTimeout, readTimeout);

            // With caching off, each request reaches the server instead of being answered from a
            // stored response.
            conn.setUseCaches(false);

            // Default is true
            conn.setDoInput(true);

            // Default is false
            conn.setDoOutput(false);

            // setRequestMethod can throw ProtocolException, a subclass of IOException, which the
            // catch below logs and rethrows.
            conn.setRequestMethod("GET");

            // Always add these headers
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Language", "UTF-8");

            return conn;
        } catch (MalformedURLException e) {
            // newConn has already logged the same failure at verbose level before it reaches this
            // error-level log.
            Log.e( TAG, e.getMessage() + ", url => " + url );
            throw e;
        } catch (IOException e) {
            Log.e( TAG, e.getMessage() + ", url => " + url );
            throw e;
        }
    }

    /**
     * Parameters are placed in the URL query, not in the request body.
     */
    public HttpURLConnection post(String url, String parameters) throws MalformedURLException, IOException {
        return post( url, parameters, InternetConstants.NETWORK_CONNECT_TIMEOUT, InternetConstants.NETWORK_SOCKET_TIMEOUT );
    }

    /**
     * Parameters go into the query string as given. Setting doOutput lets the caller write a
     * request body through getOutputStream before reading the response.
     */
    public HttpURLConnection post(String url, String parameters, long connectTimeout, long readTimeout) throws MalformedURLException, IOException {
        try {
            // Create URL connection
            HttpURLConnection conn = newConn(url + (TextUtils.isEmpty(parameters) ? "" : ("?" + parameters)), connectTimeout, readTimeout);

            conn.setUseCaches(false);

            // Default is true
            conn.setDoInput(true);

            // Default is false
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");

            // Always add these headers
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Language", "UTF-8");

            return conn;
        } catch (MalformedURLException e) {
            Log.e( TAG, e.getMessage() + ", url => " + url );
            throw e;
        } catch (IOException e) {
            Log.e( TAG, e.getMessage() + ", url => " + url );
            throw e;
        }
    }

    /**
     * Map variant with the default timeouts; genParameterString URL-encodes each key and value.
     */
    public HttpURLConnection post(String url, Map<String, String> parameters) throws MalformedURLException, IOException {
        return post( url, parameters, InternetConstants.NETWORK_CONNECT_TIMEOUT, InternetConstants.NETWORK_SOCKET_TIMEOUT );
    }

    public HttpURLConnection post(String url, Map<String, String> parameters, long connectTimeout, long readTimeout) throws MalformedURLException, IOException {
        try {
            // Create URL connection
            HttpURLConnection conn = newConn(url + ( (parameters == null || parameters.isEmpty()) ? "" : ("?" + genParameterString( parameters ) )), connectTimeout, readTimeout);

            conn.setUseCaches(false);

            // Default is true
            conn.setDoInput(true);

            // Default is false
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");

            // Always add these headers
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Language", "UTF-8");

            return conn;
        } catch (MalformedURLException e) {
            Log.e( TAG, e.getMessage() + ", url => " + url );
            throw e;
        } catch (IOException e) {
            Log.e( TAG, e.getMessage() + ", url => " + url );
            throw e;
        }
    }

    /**
     * Joins the entries as key=value pairs separated by "&", in the map's iteration order, UTF-8
     * URL-encoding each part. A null value yields an empty value: {"n":null,"q":"a&b"} in that
     * order gives "n=&q=a%26b".
     */
    private String genParameterString( Map<String,String> parameters ) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean firstItem = true;
        for ( Map.Entry<String,String> entry : parameters.entrySet() ) {
            if ( firstItem ) {
                firstItem = false;
            } else {
                sb.append("&");
            }

            sb.append( URLEncoder.encode(entry.getKey(),"UTF-8") ).append("=");
            sb.append( (entry.getValue() == null) ? "" : URLEncoder.encode( entry.getValue(), "UTF-8" ) );
        }

        return sb.toString();
    }

    /**
     * Accepts null, so a caller can pass a connection whose creation failed.
     */
    public void disconnect( HttpURLConnection conn ) {
        if (conn != null) {
            conn.disconnect();
        }
    }
}
