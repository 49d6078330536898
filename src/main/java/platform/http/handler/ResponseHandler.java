/*
 * onResponse is the single entry point. It checks the status, parses the envelope, branches on the
 * code and converts the data, then calls exactly one of onData, onServerError or onFailed.
 * onNetworkError also ends in onFailed. A subclass names its data type only through its generic
 * declaration, which dataType reads and convert applies.
 */
package platform.http.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Hears how a request went, on the main thread. The server answers with the envelope
 * {"code":0,"message":"…","data":…}: code 0 is success, any other code an error the server
 * reports; an HTTP status other than 200, an unreadable answer or no answer is a failure.
 */
public abstract class ResponseHandler {
    public void onStart() {
    }

    public void onFinish() {
    }

    /** The answer arrived: unwraps the envelope and passes it on. */
    public void onResponse(int status, String body) {
        // Any status but 200, 201 and 204 included, is a failure before the body is read.
        if (status != 200) {
            onFailed(status, "HTTP " + status);
            return;
        }
        JSONObject envelope;
        // Malformed JSON throws, and an empty body parses to null; both end in the "bad response"
        // failure below.
        try {
            envelope = JSON.parseObject(body);
        } catch (RuntimeException e) {
            envelope = null;
        }
        if (envelope == null) {
            onFailed(status, "bad response");
            return;
        }
        // A missing code reads as 0, so an envelope without one counts as success.
        int code = envelope.getIntValue("code");
        if (code != 0) {
            onServerError(code, envelope.getString("message"));
            return;
        }
        Object data;
        try {
            // Data that does not convert to the declared type is a failure with status 200, not a
            // server error.
            data = convert(envelope.get("data"));
        } catch (RuntimeException e) {
            onFailed(status, "bad data: " + e.getMessage());
            return;
        }
        onData(data);
    }

    /** The request could not be sent or its answer not read. */
    public void onNetworkError(Exception e) {
        // String.valueOf turns a null exception message into the text "null" instead of passing
        // null on.
        onFailed(-1, String.valueOf(e.getMessage()));
    }

    /** The envelope's data, converted to the type the handler was declared with. */
    protected abstract void onData(Object data);

    /** The server answered with a non-zero code. */
    protected abstract void onServerError(int code, String message);

    /** No usable answer: the HTTP status, or -1 when there was none. */
    protected abstract void onFailed(int status, String message);

    /** Converts the envelope's data to {@link #dataType()}; null stays null. */
    protected Object convert(Object data) {
        Type type = dataType();
        // Nothing is converted when there is no data or no specific declared type.
        if (data == null || type == null || type == Object.class) {
            return data;
        }
        // Serializes the parsed value and parses it again as the target type; e.g. {"id":3} with
        // dataType Book becomes a Book.
        return JSON.parseObject(JSON.toJSONString(data), type);
    }

    /** The first type argument that a subclass gives to its generic handler base, or Object. */
    protected Type dataType() {
        Class<?> cls = getClass();
        // Walks up from the concrete class, so an anonymous subclass of a handler declared with
        // Book gives Book at once. A type variable means that level is still generic, and the
        // search moves up one class; only the first type argument counts.
        while (cls != null && cls != ResponseHandler.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
