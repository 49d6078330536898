/*
 * Maps a link host to the handler that opens it, using two static tables filled once when the
 * class loads: one for links the user opened and one for links routed without a tap. Both lookups
 * return the shared do-nothing NONE instead of null, so callers can call handle on the result
 * without a check.
 */
package com.prirenix.app000005.common.utils.schema;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.comic.ComicReaderSchemaHandler;
import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.noveldetail.DetailSchemaHandlers;
import com.prirenix.app000005.reader.ReaderSchemaHandler;
import com.prirenix.app000005.search.SearchSchemaHandler;
import com.prirenix.app000005.novelcatalog.CatalogSchemaHandler;
import com.prirenix.app000005.personalcenter.AccountSchemaHandlers;

import java.util.HashMap;
import java.util.Map;

/**
 * The handler of each link host. An unknown host gets a handler that does nothing, so a link
 * from a newer server is ignored. The silent handlers serve links routed without a tap of the
 * user's; a host with no silent form does nothing then.
 */
public class SchemaHandlerFactory {
    /**
     * Shared by both lookups; it ignores all its arguments.
     */
    private static final SchemaHandler NONE = new SchemaHandler() {
        @Override
        public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
        }
    };
    /**
     * Keys are exact host strings, so case and spelling must match the link. A put with an
     * existing key replaces the earlier handler.
     */
    private static final Map<String, SchemaHandler> HANDLERS = new HashMap<>();
    private static final Map<String, SchemaHandler> SILENT_HANDLERS = new HashMap<>();

    static {
        HANDLERS.put("search", new SearchSchemaHandler());
        HANDLERS.put("read", new ReaderSchemaHandler());
        HANDLERS.put("login", AccountSchemaHandlers.LOGIN);
        HANDLERS.put("sys_msg", AccountSchemaHandlers.SYSTEM_MESSAGES);
        HANDLERS.put("share_invite", AccountSchemaHandlers.SHARE_INVITE);
        HANDLERS.put("personal_setting", AccountSchemaHandlers.PERSONAL_SETTING);
        HANDLERS.put("personal", AccountSchemaHandlers.PERSONAL);
        HANDLERS.put("charge_record", AccountSchemaHandlers.CHARGE_RECORD);
        HANDLERS.put("charge", AccountSchemaHandlers.CHARGE);
        HANDLERS.put("catalog", new CatalogSchemaHandler());
        HANDLERS.put("h5", new H5SchemaHandler());
        HANDLERS.put("dialog", new DialogSchemaHandler());
        HANDLERS.put("comic_reader", new ComicReaderSchemaHandler());
        HANDLERS.put("book_detail", DetailSchemaHandlers.BOOK_DETAIL);
        HANDLERS.put("comment", DetailSchemaHandlers.COMMENT);
    }

    /**
     * A null host is looked up like any other key, since HashMap allows it, and having no entry it
     * gets NONE. For example, "h5" gives the H5SchemaHandler and an unlisted host gives NONE.
     */
    public static SchemaHandler getHandler(String host) {
        SchemaHandler handler = HANDLERS.get(host);
        return handler == null ? NONE : handler;
    }

    /**
     * Looks only in SILENT_HANDLERS, so a host found only in HANDLERS gets NONE here.
     */
    public static SchemaHandler getSilentHandler(String host) {
        SchemaHandler handler = SILENT_HANDLERS.get(host);
        return handler == null ? NONE : handler;
    }
}
