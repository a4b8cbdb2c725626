/*
 * Backend stand-in, news and adverts: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class NewsApi {
	static void register(StubServer s) {
	}
}
