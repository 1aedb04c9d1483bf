// Stand-in for the content-source engine: runs a definition's parse functions with Rhino (interpreted mode).
package org.noear.sited;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class JsEngine {
    private final Source source;
    private final String script;
    private ScriptableObject scope;

    JsEngine(Source source, String script) {
        this.source = source;
        this.script = script == null ? "" : script;
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    private void ensureScope(Context cx) {
        if (scope != null) {
            return;
        }
        ScriptableObject s = cx.initStandardObjects();
        s.put("print", s, new BaseFunction() {
            @Override
            public Object call(Context c, Scriptable sc, Scriptable thisObj, Object[] args) {
                String text = args.length > 0 ? Context.toString(args[0]) : "";
                Site.log(source, "JsEngine.print", text, null);
                return Undefined.instance;
            }
        });
        cx.evaluateString(s, script, "sited", 1, null);
        scope = s;
    }

    synchronized String[] call(String fn, String url, String html, Map<String, String> args) {
        Context cx = enter();
        try {
            ensureScope(cx);
            Object f = ScriptableObject.getProperty(scope, fn);
            if (!(f instanceof Function)) {
                throw new IllegalStateException("no function " + fn);
            }
            Scriptable jsArgs = cx.newObject(scope);
            if (args != null) {
                for (Map.Entry<String, String> kv : args.entrySet()) {
                    jsArgs.put(kv.getKey(), jsArgs, kv.getValue());
                }
            }
            Object r = ((Function) f).call(cx, scope, scope, new Object[]{url, html, jsArgs});
            return toStrings(cx, r);
        } finally {
            Context.exit();
        }
    }

    private String[] toStrings(Context cx, Object r) {
        if (r == null || r instanceof Undefined) {
            return new String[0];
        }
        if (r instanceof CharSequence) {
            return new String[]{r.toString()};
        }
        if (r instanceof NativeArray) {
            NativeArray arr = (NativeArray) r;
            List<String> list = new ArrayList<>();
            boolean allStrings = arr.getLength() > 0;
            for (Object o : arr.toArray()) {
                if (o instanceof CharSequence) {
                    list.add(o.toString());
                } else {
                    allStrings = false;
                    break;
                }
            }
            if (allStrings) {
                return list.toArray(new String[0]);
            }
        }
        Object s = NativeJSON.stringify(cx, scope, r, null, null);
        return new String[]{Context.toString(s)};
    }
}
