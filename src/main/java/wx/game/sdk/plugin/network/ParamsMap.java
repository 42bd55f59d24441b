package wx.game.sdk.plugin.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's method and its parameters, in the order they were put.
 */
public class ParamsMap {
    private final String method;
    private final Map<String, String> params;

    private ParamsMap(Builder builder) {
        method = builder.method;
        params = builder.params;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static class Builder {
        private final String method;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder(String method) {
            this.method = method;
        }

        /**
         * A null value is sent as an empty one.
         */
        public Builder put(String key, Object value) {
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public ParamsMap create() {
            return new ParamsMap(this);
        }
    }
}
