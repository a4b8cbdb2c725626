package com.sytanor.mtpatent.activity.news;

/**
 * 新闻详情 opened from the news tab's rows (MainNewsHolder): the same screen as NewsDetailActivity,
 * which the other news lists open.
 */
public class Main_NewsDetailActivity extends NewsDetailActivity {
}
