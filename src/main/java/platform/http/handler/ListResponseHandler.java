/*
 * Overrides convert to turn the envelope's data into an ArrayList of the element type, then casts
 * that list back in onData. The element type is the subclass's type argument as found by dataType.
 */
package platform.http.handler;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * Hears a request whose data is a list of T: success with the list (empty when the data is
 * null). A server error or a failure is left unheard unless a subclass overrides it.
 */
public abstract class ListResponseHandler<T> extends ResponseHandler {
    public abstract void onSuccess(@NonNull ArrayList<T> data);

    @SuppressWarnings("unchecked")
    @Override
    protected void onData(Object data) {
        onSuccess((ArrayList<T>) data);
    }

    /**
     * Left empty here, so for this handler a server error or a failure ends with only onFinish.
     */
    @Override
    protected void onServerError(int code, String message) {
    }

    @Override
    protected void onFailed(int status, String message) {
    }

    /** The data as an ArrayList of the element type the subclass was declared with. */
    @Override
    protected Object convert(Object data) {
        ArrayList<Object> list = new ArrayList<>();
        if (data != null) {
            // Goes through a JSON string so any parsed shape can be read again element by element.
            // [{"id":1},{"id":2}] with T = Book gives two Book objects.
            JSONArray array = JSON.parseArray(JSON.toJSONString(data));
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getObject(i, dataType()));
            }
        }
        return list;
    }
}
