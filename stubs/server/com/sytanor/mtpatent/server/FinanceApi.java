/*
 * Backend stand-in, financing requests: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class FinanceApi {
	static void register(StubServer s) {
	}
}
