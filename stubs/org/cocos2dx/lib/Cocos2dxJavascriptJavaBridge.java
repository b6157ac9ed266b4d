// Stand-in for the Cocos2d-x engine's JavaScript bridge: no JavaScript engine runs here, so each
// script is kept and printed.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        scripts.add(script);
        System.out.println("evalString: " + script);
        return 0;
    }
}
