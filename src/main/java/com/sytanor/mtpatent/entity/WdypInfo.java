/*
 * Reuses ZwtjInfo's parsing unchanged; only the type differs.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * A job post the user applied to (我的应聘); the same keys as a recommended job.
 */
public class WdypInfo extends ZwtjInfo {

    public WdypInfo(JSONObject obj) {
        super(obj);
    }
}
