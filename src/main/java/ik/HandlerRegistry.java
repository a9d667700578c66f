package ik;

import dk.EmbedHandler;

import j4.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.util3.CommonUtils;

public abstract class HandlerRegistry extends CommonUtils {
    /**
     * Built once when the class loads; this is where the ok.ru autoplay handler is registered.
     */
    public static final List<EmbedHandler> handlers;

    static {
        EmbedHandler handler = new OkRuAutoplayHandler();
        ArrayList<EmbedHandler> list = new ArrayList<>(1);
        handlers = ListUtils.appendAll(handler, list, handler, list);
    }
}
