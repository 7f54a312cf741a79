/*
 * A Volley request that decodes the response body with the charset named in its headers (UTF-8
 * when none is named), reads it with simple-xml into an object of mClass, and delivers that object
 * to the listener. Any decoding or parsing failure becomes a ParseError for the error listener,
 * and a successful response is cached as the server's cache headers allow.
 */
package pebble.apps.pebbleapps.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.simpleframework.xml.core.Persister;

/**
 * A Volley request whose response body simple-xml reads into an object of the given class.
 */
public class SimpleXmlRequest<T> extends Request<T> {

    private final Class<T> mClass;
    private final Response.Listener<T> mListener;

    public SimpleXmlRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClass = clazz;
        mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Not strict: elements the classes do not map are skipped.
            T result = new Persister().read(mClass, body, false);
            // parseCacheHeaders builds the cache entry from the response headers, so Volley may
            // serve this parsed result again without a network call.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread only after parseNetworkResponse succeeded.
        mListener.onResponse(response);
    }
}
