/*
 * Backend stand-in, patent search and legal status: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class SearchApi {
	static void register(StubServer s) {
	}
}
