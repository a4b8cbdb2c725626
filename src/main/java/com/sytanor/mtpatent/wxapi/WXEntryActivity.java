/*
 * Empty subclass of Umeng's WeChat callback activity, so all its behaviour comes from that parent.
 */
package com.sytanor.mtpatent.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
