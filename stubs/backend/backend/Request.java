/*
 * Stand-in for the app's backend server: one parsed request as the handlers see it (path, method,
 * query, JSON body, multipart file parts, the user of the `token` header).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Request {

    /** One part of a multipart/form-data body. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    public final Store store;
    /** Path below /beautychat/, e.g. "api/login.do". */
    public final String path;
    public final String method;
    public final Map<String, String> query = new HashMap<>();
    /** Parsed JSON body; empty when the request had none. */
    public JsonObject body = new JsonObject();
    public final List<Part> parts = new ArrayList<>();
    /** Value of the `token` header ("" when absent). */
    public String token = "";
    /** The user the token belongs to (set for every api/author/ path), else null. */
    public Store.UserRec user;

    Request(Store store, String path, String method) {
        this.store = store;
        this.path = path;
        this.method = method;
    }

    /** The signed-in caller. */
    public Store.UserRec me() throws Refused {
        if (user == null) {
            throw new Refused("请先登录");
        }
        return user;
    }

    public String query(String key) {
        String v = query.get(key);
        return v == null ? "" : v;
    }

    public String str(String key) {
        return Store.s(body, key);
    }

    public int integer(String key, int def) {
        return Store.i(body, key, def);
    }

    public double dbl(String key, double def) {
        return Store.d(body, key, def);
    }

    public JsonObject obj(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public JsonArray arr(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The body's searchBean (empty when not sent). */
    public JsonObject search() {
        return obj("searchBean");
    }

    public int pageIndex() {
        return Math.max(0, integer("pageIndex", 0));
    }

    public int pageSize() {
        int size = integer("pageSize", 10);
        return size <= 0 ? 10 : size;
    }

    /** Parts named `file`. */
    public List<Part> files() {
        List<Part> list = new ArrayList<>();
        for (Part p : parts) {
            if ("file".equals(p.name) && p.filename != null) {
                list.add(p);
            }
        }
        return list;
    }

    /** A PageData of the items for the body's {pageIndex, pageSize}, each rendered by the function; the whole list when neither is sent. */
    public <T> JsonObject page(List<T> all, Function<T, Object> render) {
        boolean paged = body.has("pageIndex") || body.has("pageSize");
        return Store.page(all, pageIndex(), paged ? pageSize() : Math.max(1, all.size()), render);
    }
}
