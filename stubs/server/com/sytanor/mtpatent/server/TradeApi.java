/*
 * Backend stand-in, IP trade items, stores, contacts, trades and the sale agreement: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class TradeApi {
	static void register(StubServer s) {
	}
}
