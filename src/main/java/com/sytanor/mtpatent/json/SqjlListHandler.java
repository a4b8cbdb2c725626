/*
 * JltjListHandler's resume parsing pointed at the "jobWantedList" array.
 */
package com.sytanor.mtpatent.json;

/**
 * 职位应聘简历列表json解析: the resumes of those who applied to a job post (data.jobWantedList).
 */
public class SqjlListHandler extends JltjListHandler {

    public SqjlListHandler() {
        super("jobWantedList");
    }

}
