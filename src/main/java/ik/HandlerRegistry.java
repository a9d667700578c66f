/*
 * Holds a static list of URL processors, containing one OkRuAutoplayHandler, built once when the
 * class loads.
 */
package ik;

import urlproc.UrlProcessor;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.util3.CommonUtils;

public abstract class HandlerRegistry extends CommonUtils {
    public static final List<UrlProcessor> handlers;

    static {
        UrlProcessor handler = new OkRuAutoplayHandler();
        ArrayList<UrlProcessor> list = new ArrayList<>(1);
        handlers = ListUtils.addAndWrap(handler, list, handler, list);
    }
}
