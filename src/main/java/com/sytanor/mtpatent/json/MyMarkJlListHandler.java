/*
 * Same resume-row parsing as JltjListHandler, reading only the array under "shoucangResumeList".
 */
package com.sytanor.mtpatent.json;

/**
 * 我收藏的简历列表json解析 (data.shoucangResumeList): resume rows whose ID is the favourite's id
 * (used to delete it) and USER_ID the resume's owner.
 */
public class MyMarkJlListHandler extends JltjListHandler {

    public MyMarkJlListHandler() {
        super("shoucangResumeList");
    }

}
