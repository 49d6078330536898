/*
 * Parses a URL into a DeepLinkSchema and passes it, with a Bundle of extras, to a handler that
 * SchemaHandlerFactory picks by the link's host. openSchema and openSchemaWithExtras both end in
 * openSchemaOrSilent, with silent set to false.
 */
package com.prirenix.app000005.common.push;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.schema.SchemaHandlerFactory;

/**
 * Opens in-app deep links of the "wandu" and "yirenapp" schemes.
 */
public class SchemaRouter {
	public static void openSchema(Context context,String url) {
		openSchemaWithExtras(context,url,null);
	}

	public static void openSchemaWithExtras(Context context,String url,@Nullable Bundle extra) {
		openSchemaOrSilent(context, url, extra, false);
	}

	public static void openSchemaOrSilent(Context context, String url, @Nullable Bundle extra, boolean silent) {
		DeepLinkSchema schema = null;
		// Any parse exception is swallowed and leaves schema null, so a malformed URL is dropped
		// by the check below.
		try {
			schema = DeepLinkSchema.parse(url);
		} catch (Exception e){

		}
		// Only the "wandu" and "yirenapp" schemes go on; a null schema, a null scheme or any other
		// scheme returns without doing anything.
		if (schema == null || schema.getScheme() == null || ! (schema.getScheme().equals("wandu") || schema.getScheme().equals("yirenapp")) ){
			return;
		}

		// Handlers always get a non-null Bundle, even when openSchema passed none.
		if (extra == null) {
			extra = new Bundle();
		}

		if (silent) {
			SchemaHandlerFactory.getSilentHandler(schema.getHost()).handle(context, schema, extra);
		} else {
			SchemaHandlerFactory.getHandler(schema.getHost()).handle(context, schema, extra);
		}
	}
}
