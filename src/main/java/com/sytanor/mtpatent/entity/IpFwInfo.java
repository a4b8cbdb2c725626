/*
 * Carries no data: both constructors, including the JSON one, leave the instance empty.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

public class IpFwInfo {

    public IpFwInfo(){}

    public IpFwInfo(JSONObject obj){
    }
}
